/*
 * Header row for a settings section that holds its child settings.
 */
package me.digi.app.screens.settings

import android.app.Activity
import android.widget.TextView
import me.digi.app3.R

data class SectionVM(val section: Section, val settings: List<SettingVM>) : SettingVM {

    /**
     * Counts the header plus every child row. For example, three single-row children give 4, and
     * an empty section gives 0, so it shows nothing.
     */
    override fun size() = if (settings.isNotEmpty()) 1 + settings.sumBy { it.size() } else 0

    /**
     * Flattened in display order: the header first, then each child's rows.
     */
    override fun values(): List<SettingVM> = if (settings.isNotEmpty()) listOf(this) + settings.map { it.values() }
            .flatten()
            .toList()
    else listOf()

    override fun display(viewHolder: SettingVMHolder) {
        viewHolder.itemView.run { findViewById<TextView>(R.id.settings_section_title).setText(section.titleResId) }
    }

    override fun type() = 0

    override fun nestedLevel() = 0

    override fun onClicked(activity: Activity, viewHolder: SettingVMHolder, sideEffect: () -> Unit) {
        /*
        no-op
         */
    }
}
