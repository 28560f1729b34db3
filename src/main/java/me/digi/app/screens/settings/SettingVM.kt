/*
 * Contract for settings list rows, nested sections included.
 */
package me.digi.app.screens.settings

interface SettingVM : ViewActions {
    fun size(): Int
    fun values(): List<SettingVM>
    fun display(viewHolder: SettingVMHolder)
    fun type(): Int
    fun nestedLevel(): Int
}
