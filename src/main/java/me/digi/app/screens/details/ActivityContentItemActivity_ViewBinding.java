/*
 * Binds the activity's view fields by looking up each id under a source view, which defaults to
 * the window's decor view, and releases them on unbind. The superclass binding runs first, so
 * inherited fields are set before these. Every lookup is required and fails if a view is missing
 * or of the wrong type. unbind may run only once: it clears the stored target, nulls every field
 * here, then lets the superclass clear its own.
 */
package me.digi.app.screens.details;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.R;

import me.digi.app.screens.widgets.HorizontalBarChart;

public class ActivityContentItemActivity_ViewBinding extends ContentItemDraggableActivity_ViewBinding {
  /**
   * Holds the bound activity until unbind. It is null afterwards, which is how a second unbind is
   * detected.
   */
  private ActivityContentItemActivity target;

  @UiThread
  public ActivityContentItemActivity_ViewBinding(ActivityContentItemActivity target) {
    // Uses the whole window as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityContentItemActivity_ViewBinding(ActivityContentItemActivity target, View source) {
    // Binds the superclass's own fields before this class looks up its views.
    super(target, source);

    this.target = target;

    // This id comes from the imported material library R class, while every other lookup uses the
    // app's R.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.activityIcon = Utils.findRequiredViewAsType(source, me.digi.app3.R.id.activity_icon, "field 'activityIcon'", ImageView.class);
    target.barChart = Utils.findRequiredViewAsType(source, me.digi.app3.R.id.chart, "field 'barChart'", HorizontalBarChart.class);
    target.chartTitle = Utils.findRequiredViewAsType(source, me.digi.app3.R.id.chart_title, "field 'chartTitle'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, me.digi.app3.R.id.stat1, "field 'duration'", TextView.class);
    target.durationLabel = Utils.findRequiredViewAsType(source, me.digi.app3.R.id.stat1_label, "field 'durationLabel'", TextView.class);
    target.steps = Utils.findRequiredViewAsType(source, me.digi.app3.R.id.stat2, "field 'steps'", TextView.class);
    target.stepslabel = Utils.findRequiredViewAsType(source, me.digi.app3.R.id.stat2_label, "field 'stepslabel'", TextView.class);
    target.averageBpm = Utils.findRequiredViewAsType(source, me.digi.app3.R.id.stat3, "field 'averageBpm'", TextView.class);
    target.averageBpmLabel = Utils.findRequiredViewAsType(source, me.digi.app3.R.id.stat3_label, "field 'averageBpmLabel'", TextView.class);
    target.elevationGain = Utils.findRequiredViewAsType(source, me.digi.app3.R.id.stat4, "field 'elevationGain'", TextView.class);
    target.elevationGainLabel = Utils.findRequiredViewAsType(source, me.digi.app3.R.id.stat4_label, "field 'elevationGainLabel'", TextView.class);
    target.calories = Utils.findRequiredViewAsType(source, me.digi.app3.R.id.stat5, "field 'calories'", TextView.class);
    target.caloriesLabel = Utils.findRequiredViewAsType(source, me.digi.app3.R.id.stat5_label, "field 'caloriesLabel'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, me.digi.app3.R.id.stat6, "field 'distance'", TextView.class);
    target.distanceLabel = Utils.findRequiredViewAsType(source, me.digi.app3.R.id.stat6_label, "field 'distanceLabel'", TextView.class);
    target.serviceIcon = Utils.findRequiredViewAsType(source, me.digi.app3.R.id.serviceIcon, "field 'serviceIcon'", ImageView.class);
    target.footer = Utils.findRequiredViewAsType(source, me.digi.app3.R.id.txtFooter, "field 'footer'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityContentItemActivity target = this.target;
    // A second call throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails at the check above.
    this.target = null;

    target.container = null;
    target.activityIcon = null;
    target.barChart = null;
    target.chartTitle = null;
    target.duration = null;
    target.durationLabel = null;
    target.steps = null;
    target.stepslabel = null;
    target.averageBpm = null;
    target.averageBpmLabel = null;
    target.elevationGain = null;
    target.elevationGainLabel = null;
    target.calories = null;
    target.caloriesLabel = null;
    target.distance = null;
    target.distanceLabel = null;
    target.serviceIcon = null;
    target.footer = null;

    // Superclass unbind runs last, after all of this class's fields are nulled.
    super.unbind();
  }
}
