/*
 * Click handlers for a service entry: one toggles selection within a list, one opens the entry
 * from an activity.
 */
package me.digi.app.screens.login

import android.app.Activity
import android.view.View
import me.digi.app.screens.onboarding.SourceSelectedListener

interface ViewActions {

    fun onClicked(container: View, currentSelection: MutableList<SingleServiceVM>, listener: SourceSelectedListener?)

    fun onClicked(activity: Activity)
}
