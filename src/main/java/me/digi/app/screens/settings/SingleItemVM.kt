/*
 * A single leaf setting row that flattens to just itself and counts as one row, handing drawing
 * and clicks to the lambdas it was built with.
 */
package me.digi.app.screens.settings

import android.app.Activity

class SingleItemVM(private val nestedLevel: Int, private val display: SettingVMHolder.() -> Unit, private val onClicked: (Activity, SettingVMHolder, () -> Unit) -> Unit) : SettingVM {
    /**
     * Fixes nesting at 0 and wraps a two-argument click handler, so the side effect is dropped and
     * never run.
     */
    constructor(display: (SettingVMHolder) -> Unit, onClicked: (Activity, SettingVMHolder) -> Unit) : this(0, display, { activity, holder, _ -> onClicked(activity, holder) })
    override fun nestedLevel() = nestedLevel
    override fun values() = listOf(this)
    override fun size() = 1
    override fun display(viewHolder: SettingVMHolder) = display.invoke(viewHolder)
    override fun onClicked(activity: Activity, viewHolder: SettingVMHolder, sideEffect: () -> Unit) = onClicked.invoke(activity, viewHolder, sideEffect)

    override fun type() = 1
}
