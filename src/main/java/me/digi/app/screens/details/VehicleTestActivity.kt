/*
 * Shows one vehicle test content item as a two-sided card with a front and a back fragment.
 * fillView sets the flip icon, the hint text and a toolbar title made from the pass or fail label
 * plus the item's date, and every user interaction calls setSubject(true) on the application
 * instance.
 */
package me.digi.app.screens.details

import me.digi.app.BaseApplication
import me.digi.app.database.entity.ContentItem
import me.digi.app.service.government.Government
import me.digi.app.util.DateUtils
import me.digi.app3.R

class VehicleTestActivity : FlippableContentItemActivity() {
    override fun init(contentItem: ContentItem) {
        this.contentItemCanGoToNative = false
    }

    override fun createFrontFragment(): FlipTriggerFragment? {
        return VehicleTestDetailsFrontFragment.get()
    }

    override fun createBackFragment(): FlipTriggerFragment? {
        return VehicleTestDetailsBackFragment.get()
    }

    override fun fillView(entity: ContentItem) {
        super.fillView(contentItem)

        actionFlip.setImageResource(R.drawable.ic_dvla_more_info)

        tapOrDrag.setTextWithEmojis(R.string.actionMoreOptions, resources.getInteger(R.integer.touch))

        // show test result and date as title
        val testPassed = entity.areFlagsSet(Government.Flag.PASSED)
        // Any item without the PASSED flag gets the fail label. Example: a passed item's title is
        // the pass label, a space, then its date as formatted by DateUtils.defaultDateString.
        val contentTypeString = if (testPassed) R.string.contentMOTPass else R.string.contentMOTFail
        val resultString = "${getString(contentTypeString)} ${DateUtils.defaultDateString(this, entity.date)}"
        setToolbarTitle(resultString)
    }

    override fun openNativeAppActionSelected() {
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        BaseApplication.getInstance().setSubject(true)
    }
}
