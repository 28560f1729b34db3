/*
 * Dialog listing every FlashbackMode as a radio row, with the mode stored in shared preferences
 * pre-selected. Checking a different row updates the adapter's selection, dismisses the dialog and
 * passes the mode to a listener installed by show(). For any mode other than NO_FLASHBACKS, that
 * listener first shows an alert about notifications and applies the mode when the alert is
 * dismissed. NO_FLASHBACKS is applied at once. Applying a mode saves it to preferences and
 * schedules the flashback notification job.
 */
package me.digi.app.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Arrays;
import java.util.List;

import me.digi.app.state.FlashbackMode;
import me.digi.app.state.FlashbackModeSharedPrefRepository;
import me.digi.app.state.NotificationUtils;
import me.digi.app.state.SharedPrefs;
import me.digi.app3.R;

public class FlashbackSettingsDialog extends DialogFragment {

    @BindView(R.id.flashback_setting_dialog_recycler_view)
    RecyclerView recyclerView;

    /**
     * Set only in show() and cleared in onDetach. A dialog not opened through show(), for example
     * one recreated by the fragment manager, has no listener, so optionSelected then does nothing.
     */
    private FlashbackSettingsDialogListener flashbackSettingsDialogListener;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.flashback_setting_dialog, container, false);
        // Binding must happen before setUpRecyclerView, which uses recyclerView.
        ButterKnife.bind(this, rootView);

        Activity activity = getActivity();
        if (activity != null) {
            setUpRecyclerView();

            getDialog().setTitle(activity.getResources().getString(R.string.settingsFlashback));
        }
        return rootView;
    }

    private void setUpRecyclerView() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            SharedPreferences sharedPrefs = SharedPrefs.get(activity);
            // Reads the saved mode once; from then on the adapter tracks the selection itself.
            FlashbackMode currentFlashbackMode = new FlashbackModeSharedPrefRepository(sharedPrefs).get();

            FlashbackSettingsDialog.Adapter adapter = new FlashbackSettingsDialog.Adapter(currentFlashbackMode);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void show(
            FragmentManager fragmentManager,
            String tag
    ) {
        // The lambda looks up the activity only when a mode is chosen and returns early if the
        // fragment is no longer attached.
        flashbackSettingsDialogListener = selectedFlashbackMode -> {
            Context context = FlashbackSettingsDialog.this.getActivity();
            if (context == null) {
                return;
            }

            if (selectedFlashbackMode != FlashbackMode.NO_FLASHBACKS) {
                NotificationManagerCompat notificationManagerCompat =
                        NotificationManagerCompat.from(context);
                if (notificationManagerCompat.areNotificationsEnabled()) {
                    // The mode is applied from the dismiss listener, so it is saved however the
                    // alert closes, whether by its button, by back or by an outside touch.
                    new AlertDialog.Builder(context)
                            .setMessage(R.string.settingsNotificationsEnabled)
                            .setPositiveButton(R.string.actionGotIt, (dialog, which) -> dialog.dismiss())
                            .setOnDismissListener(dialog ->
                                    applyNewFlashbackSetting(context, selectedFlashbackMode))
                            .create()
                            .show();
                } else {
                    new AlertDialog.Builder(context)
                            .setMessage(R.string.settingsNotificationsDisabled)
                            .setPositiveButton(R.string.actionGoToSettings, (dialog, which) -> {
                                dialog.dismiss();

                                // Opens the settings page; the dismiss listener still saves the
                                // mode, even if notifications stay off.
                                goToDeviceApplicationSettings(context);
                            })
                            .setNegativeButton(R.string.settingsLeaveNotificationsDisabled, (dialog, which) -> {
                                dialog.dismiss();
                            })
                            .setOnDismissListener(dialog ->
                                    applyNewFlashbackSetting(context, selectedFlashbackMode))
                            .create().show();
                }
            } else {
                applyNewFlashbackSetting(context, selectedFlashbackMode);
            }
        };

        // The listener is installed before super.show, so it is in place before any row can be
        // tapped.
        super.show(fragmentManager, tag);
    }

    private void applyNewFlashbackSetting(Context context, FlashbackMode flashbackModeSetting) {
        // Uses the context captured by the listener, because this runs from the alert after the
        // dialog itself has been dismissed.
        new FlashbackModeSharedPrefRepository(SharedPrefs.get(context)).set(flashbackModeSetting);

        NotificationUtils.scheduleFlashbackNotificationJob(context);
    }

    private void goToDeviceApplicationSettings(Context context) {
        // Targets this app's details page in system settings, identified by a package URI built
        // from the app's own package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener keeps a late selection from running its callback after the
        // fragment is detached.
        flashbackSettingsDialogListener = null;
    }

    private void optionSelected(FlashbackMode flashbackMode) {
        // Dismisses before notifying, so any follow-up alert appears on its own.
        dismiss();
        if (getActivity() != null && flashbackSettingsDialogListener != null) {
            flashbackSettingsDialogListener.newFlashbackSettingSelected(flashbackMode);
        }
    }

    interface FlashbackSettingsDialogListener {
        void newFlashbackSettingSelected(FlashbackMode newFlashbackModeSetting);
    }

    public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

        private final List<FlashbackMode> settings;
        private FlashbackMode selection;

        Adapter(FlashbackMode initialSetting) {
            // Rows follow the enum's declaration order, and adapter positions index into this
            // list.
            this.settings = Arrays.asList(FlashbackMode.values());
            this.selection = initialSetting;
        }

        @Override
        public Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            return new Adapter.ViewHolder(layoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(Adapter.ViewHolder holder, int position) {
            FlashbackMode setting = settings.get(position);
            holder.fillView(setting, setting == selection);

            // Only a change to checked triggers selection; unchecking, as when the old row is
            // rebound as unselected, is ignored.
            holder.radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    flashbackSettingSelected(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return settings.size();
        }

        private void flashbackSettingSelected(int clickedOnAdapterPosition) {
            FlashbackMode newSelection = settings.get(clickedOnAdapterPosition);
            // Re-checking the current row is ignored, so the dialog stays open.
            if (selection != newSelection) {
                FlashbackMode oldSelection = selection;
                selection = newSelection;
                // Both rows are rebound, so the old radio button clears and the new one shows as
                // checked.
                notifyItemChanged(settings.indexOf(oldSelection));
                notifyItemChanged(settings.indexOf(selection));

                // Reaches the outer fragment's optionSelected because Adapter is an inner class.
                optionSelected(selection);
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.flashback_setting_radio_button)
            RadioButton radioButton;

            @BindView(R.id.flashback_setting_name)
            TextView name;

            ViewHolder(LayoutInflater inflater, ViewGroup parent) {
                super(inflater.inflate(R.layout.flashback_setting_view, parent, false));
                ButterKnife.bind(this, itemView);
            }

            @OnClick(R.id.flashback_setting_clickable_area)
            void flashbackSettingClicked() {
                // Tapping anywhere on the row checks its radio button, which fires the listener
                // set in onBindViewHolder. An already checked button reports no change, so nothing
                // fires.
                radioButton.setChecked(true);
            }

            void fillView(FlashbackMode setting, boolean selected) {
                Context context = name.getContext();
                name.setText(setting.name(context));
                radioButton.setChecked(selected);
            }

        }
    }


}
