/*
 * Butter Knife binding for a flashback settings row holder. The constructor looks up the radio
 * button and name views in the row, stores them in the holder, and routes a debounced click on the
 * clickable area to flashbackSettingClicked. unbind clears those references and the click
 * listener, and it can run only once.
 */
package me.digi.app.screens;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.digi.app3.R;

public class FlashbackSettingsDialog$Adapter$ViewHolder_ViewBinding implements Unbinder {
  private FlashbackSettingsDialog.Adapter.ViewHolder target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View view7f0a017b;

  public FlashbackSettingsDialog$Adapter$ViewHolder_ViewBinding(final FlashbackSettingsDialog.Adapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.flashback_setting_radio_button, "field 'radioButton'", RadioButton.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.flashback_setting_name, "field 'name'", TextView.class);
    // findRequiredView throws when the id is absent from the row, and its message names the bound
    // method.
    view = Utils.findRequiredView(source, R.id.flashback_setting_clickable_area, "method 'flashbackSettingClicked'");
    view7f0a017b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.flashbackSettingClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FlashbackSettingsDialog.Adapter.ViewHolder target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioButton = null;
    target.name = null;

    view7f0a017b.setOnClickListener(null);
    view7f0a017b = null;
  }
}
