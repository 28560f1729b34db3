/*
 * An expandable menu row whose children are shown only while it is expanded. Each click flips
 * expanded, and values() and size() then include or drop the children, recursing into nested menus
 * so that both counts agree. equals and hashCode use only id, so two menus with the same id match
 * whatever their state or children.
 */
package me.digi.app.screens.settings

import android.app.Activity

/**
 * Base SubMenu class which implements required methods defined in [SettingVM].
 *
 */
open class SubMenuVM(val id: String, val nestedLevel: Int, private val settingVMs: List<SettingVM>?, private val display: SettingVMHolder.() -> Unit) : SettingVM {
    override fun nestedLevel(): Int = nestedLevel

    /**
     * Starts collapsed and is changed only by onClicked.
     */
    var expanded = false
    override fun display(viewHolder: SettingVMHolder) = display.invoke(viewHolder)

    override fun values() = if (expanded) {
        if (settingVMs != null) {
            listOf(this) + (settingVMs.flatMap { it.values() })
        } else {
            listOf(this)
        }
    } else if (!expanded) {
        listOf(this)
    } else {
        throw NoWhenBranchMatchedException()
    }

    override fun onClicked(activity: Activity, viewHolder: SettingVMHolder, sideeffect: () -> Unit) {
        expanded = !expanded
    }

    /**
     * Example: if expanded with children of sizes 1 and 3, the result is 1 + 4 = 5; with a null
     * child list it is 1.
     */
    override fun size(): Int = if (expanded) {
        if (settingVMs != null) {
            var count = 0
            settingVMs.forEach { count += it.size() }
            1 + count
        } else {
            1
        }
    } else if (!expanded) {
        1
    } else {
        throw NoWhenBranchMatchedException()
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is SubMenuVM) return false
        return other.id == id
    }

    override fun hashCode(): Int = id.hashCode()

    override fun type() = 1
}
