/*
 * Builds the footer text for a fitness activity detail from the activity name, log type and source
 * name. When neither source nor log type is present, it falls back to the content item label.
 */
package me.digi.app.screens.details.fitnesshealth

import android.content.Context
import me.digi.app.util.StringUtils
import me.digi.app3.R
import me.digi.jfsmodels.health_and_fitness.Activity

class ActivityVM(val context: Context, contentItemLabel: String, val activity: Activity) {
    @JvmField
    val footerText: String

    init {
        // Set the footer text
        var footerText = contentItemLabel
        // With both a source and a log type, the footer uses name, log type and source. With a
        // source only, it uses the label and source. With a log type only, it uses name and log
        // type.
        if (!StringUtils.isEmpty(activity.source?.name)) {
            footerText = if (!StringUtils.isEmpty(activity.logType)) {
                context.getString(R.string.contentActivitySource, activity.activityName, activity.logType, activity.source!!.name)
            } else {
                context.getString(R.string.contentActivitySourceGarmin, contentItemLabel, activity.source?.name)
            }
        } else if (!StringUtils.isEmpty(activity.logType)) {
            footerText = context.getString(R.string.activity_detail_footer_name, activity.activityName, activity.logType)
        }
        this.footerText = footerText
    }
}
