/*
 * A heading row that writes its text into the subheading view, flattens to itself alone, ignores
 * clicks and reports view type 2 where item rows report 1.
 */
package me.digi.app.screens.settings

import android.app.Activity
import android.widget.TextView
import me.digi.app3.R

class SubHeadingVM(private val subHeading: String) : SettingVM {
    override fun display(viewHolder: SettingVMHolder) {
        viewHolder.itemView.findViewById<TextView>(R.id.subheading).text = subHeading
    }

    override fun values() = listOf(this)
    override fun nestedLevel() = 0
    override fun onClicked(activity: Activity, viewHolder: SettingVMHolder, sideeffect: () -> Unit) {}

    override fun size() = 1

    override fun type() = 2

}
