package me.digi.app.screens.settings

import android.app.Activity

/**
 * Implementations may ignore sideEffect, so callers cannot rely on it running after a click.
 */
interface ViewActions {
    /**
     * Handles a click on a setting.
     *
     * @param activity the activity the setting is shown in.
     * @param viewHolder the viewHolder for the specific view type.
     * @param sideEffect a separate part of code that may be run along with the click logic; does nothing by default.
     */
    fun onClicked(activity: Activity, viewHolder: SettingVMHolder, sideEffect: () -> Unit = {})
}
