/*
 * Binds one health-and-fitness content item into a grid cell. fillView reads the item's type and
 * returns at once unless its sub group is ACTIVITY or DAY_SUMMARY_COMPONENT. An activity shows its
 * text and active duration. Each day-summary kind reads its own details class and hands a
 * formatted value, plus an optional goal proportion, to a local helper; that helper sets the texts
 * and sizes a grey overlay on the type icon. After that, the date, service icon and type icon are
 * set for both sub groups.
 */
package me.digi.app.screens.contents.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import kotlin.math.roundToInt
import me.digi.app.BaseApplication
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.HealthAndFitnessItemType
import me.digi.app.screens.contents.model.AccountDisplayImage
import me.digi.app.service.health_and_fitness.HealthAndFitness
import me.digi.app.util.DateUtils
import me.digi.app.util.ResourceUtil
import me.digi.app3.R
import me.digi.jfsmodels.health_and_fitness.Activity
import me.digi.jfsmodels.health_and_fitness.DaySummaryActiveMinutes
import me.digi.jfsmodels.health_and_fitness.DaySummaryCalories
import me.digi.jfsmodels.health_and_fitness.DaySummaryDistance
import me.digi.jfsmodels.health_and_fitness.DaySummaryFloorsClimbed
import me.digi.jfsmodels.health_and_fitness.DaySummaryHeartRate
import me.digi.jfsmodels.health_and_fitness.DaySummarySleep
import me.digi.jfsmodels.health_and_fitness.DaySummarySteps

class ActivityItemViewHolder(inflater: LayoutInflater, parent: ViewGroup, layoutSize: Int) : ContentGridItemViewHolder<ContentItem>(inflater, parent, R.layout.health_and_fitness_activity_item_view, layoutSize) {
    companion object {
        /**
         * Any sub group outside this set makes fillView return before it touches a view.
         */
        private val validSubGroups = setOf(HealthAndFitnessItemType.SubGroup.ACTIVITY, HealthAndFitnessItemType.SubGroup.DAY_SUMMARY_COMPONENT)
        private val isValidSubGroup: (HealthAndFitnessItemType.SubGroup) -> Boolean = validSubGroups::contains

        /**
         * Turns milliseconds into whole minutes with Math.rint, which rounds a half to the even
         * neighbour; a null duration counts as 0. For example, 90,000 ms is 1.5 minutes and
         * becomes 2. 5,430,000 ms is 90.5 minutes and becomes 90, shown as 1 hour and 30 mins.
         * From one hour up, the plural is chosen by the hour count; below that, by the minute
         * count.
         */
        private fun durationText(context: Context, durationMs: Int?): String  {
            val durationMinutes = (durationMs?.let { Math.rint(it / 1000.0 / 60.0).toInt() }) ?: 0
            val hours = durationMinutes / 60
            return if (hours > 0) {
                val mins = durationMinutes % 60
                context.resources.getQuantityString(R.plurals.contentDurationHoursMins, hours, hours, mins)
            } else {
                context.resources.getQuantityString(R.plurals.contentDurationMins, durationMinutes, durationMinutes)
            }
        }
    }

    override fun fillView(entity: ContentItem, connectedAccounts: List<AccountDisplayImage>?) {
        // Items without a HealthAndFitnessItemType leave every view as it was, including the date
        // and the icons.
        val type = entity.getType(HealthAndFitnessItemType::class.java) ?: return
        if (!isValidSubGroup(type.subGroup)) {
            return
        }
        val context = itemView.context

        when (type.subGroup) {
            HealthAndFitnessItemType.SubGroup.ACTIVITY -> {
                // When Activity details are missing, the title and subtitle stay INVISIBLE, which
                // keeps their layout space.
                var hideTitleAndSubtitle = true
                entity.getDetails(Activity::class.java)?.let {
                    hideTitleAndSubtitle = false

                    itemView.findViewById<TextView>(R.id.title).text = entity.text1
                    itemView.findViewById<TextView>(R.id.subtitle).text = durationText(context, it.durations?.active)
                }
                // Visibility is set after the let block so that both outcomes overwrite whatever a
                // recycled view showed for an earlier item.
                itemView.findViewById<TextView>(R.id.title).visibility = if (hideTitleAndSubtitle) View.INVISIBLE else View.VISIBLE
                itemView.findViewById<TextView>(R.id.subtitle).visibility = if (hideTitleAndSubtitle) View.INVISIBLE else View.VISIBLE
                // Activities have no goal, so the grey overlay is always removed.
                itemView.findViewById<FrameLayout>(R.id.type_icon_greyed_out_container).visibility = View.GONE
            }
            HealthAndFitnessItemType.SubGroup.DAY_SUMMARY_COMPONENT -> {
                // The value text goes in the title and the type's own title resource goes in the
                // subtitle; both are made visible.
                fun setSummary(summaryText: String, proportionOfGoal: Float?) {
                    itemView.findViewById<TextView>(R.id.title).text = summaryText
                    itemView.findViewById<TextView>(R.id.subtitle).setText(type.titleResId)
                    itemView.findViewById<TextView>(R.id.title).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.subtitle).visibility = View.VISIBLE
                    // The overlay appears only when a goal proportion exists and is below 1. A
                    // missing goal, or a goal that is met or exceeded, hides it.
                    if (proportionOfGoal != null && proportionOfGoal < 1) {
                        // Grey out the share of the icon that stands for the part of the goal not yet reached
                        itemView.findViewById<ImageView>(R.id.type_icon_greyed_out).setImageResource(type.greyedOutIconResId)
                        val greyedOutContainer = itemView.findViewById<FrameLayout>(R.id.type_icon_greyed_out_container)
                        greyedOutContainer.visibility = View.VISIBLE
                        val maxHeight = context.resources.getDimensionPixelSize(R.dimen.content_item_large_icon_size)
                        val params = greyedOutContainer.layoutParams
                        // The grey height is the unreached share of the icon size. For example, a
                        // proportion of 0.25 with a 96 px icon gives (1 - 0.25) * 96 = 72 px.
                        params.height = ((1 - proportionOfGoal) * maxHeight).roundToInt()
                        // Assigning the params back, rather than only mutating them, makes the
                        // view request a new layout with the new height.
                        greyedOutContainer.layoutParams = params
                    } else {
                        itemView.findViewById<FrameLayout>(R.id.type_icon_greyed_out_container).visibility = View.GONE
                    }

                }

                when (type) {
                    HealthAndFitnessItemType.DAY_SUMMARY_ACTIVE_MINUTES -> {
                        entity.getDetails(DaySummaryActiveMinutes::class.java)?.let {
                            // The rounded active minutes serve as both the plural quantity and the
                            // formatted number.
                            setSummary(
                                context.resources.getQuantityString(R.plurals.contentDurationMins,
                                    it.activeMinutes().roundToInt(),
                                    it.activeMinutes().roundToInt()
                                ),
                                it.proportionOfGoal()
                            )
                        }
                    }
                    HealthAndFitnessItemType.DAY_SUMMARY_CALORIES -> {
                        entity.getDetails(DaySummaryCalories::class.java)?.let {
                            setSummary(
                                context.getString(R.string.whole_number_with_commas, it.caloriesOut?.roundToInt()),
                                it.proportionOfGoal()
                            )
                        }
                    }
                    HealthAndFitnessItemType.DAY_SUMMARY_HEART_RATE -> {
                        entity.getDetails(DaySummaryHeartRate::class.java)?.let {
                            setSummary(
                                context.getString(R.string.contentBmp, (it.restingHeartRate?.takeIf { it > 0 } ?: it.heartrate?.takeIf { it > 0 } ?: 0.0f).roundToInt()),
                                null
                            )
                        }
                    }
                    HealthAndFitnessItemType.DAY_SUMMARY_STEPS -> {
                        entity.getDetails(DaySummarySteps::class.java)?.let {
                            setSummary(
                                context.getString(R.string.whole_number_with_commas, it.steps),
                                it.proportionOfGoal()
                            )
                        }
                    }
                    HealthAndFitnessItemType.DAY_SUMMARY_FLOORS_CLIMBED -> {
                        entity.getDetails(DaySummaryFloorsClimbed::class.java)?.let {
                            setSummary(
                                context.getString(R.string.whole_number_with_commas, it.floors?.takeIf { it > 0 } ?: 0),
                                it.proportionOfGoal()
                            )
                        }
                    }
                    HealthAndFitnessItemType.DAY_SUMMARY_DISTANCE -> {
                        entity.getDetails(DaySummaryDistance::class.java)?.let {
                            // Distance units come from the credentials of the item's account. A
                            // null anywhere in this chain passes null units on to distanceText.
                            val units = BaseApplication.getInstance().databaseHelper?.accountHelper?.queryById(entity.accountId)?.credentials?.distanceUnits
                            // The returned pair supplies two separate format arguments for the
                            // distance string.
                            val distance = HealthAndFitness.distanceText(units, context.resources, it.totalDistance)
                            setSummary(
                                context.getString(R.string.day_summary_distance, distance.first, distance.second),
                                it.proportionOfGoal()
                            )
                        }
                    }
                    HealthAndFitnessItemType.DAY_SUMMARY_SLEEP -> {
                        entity.getDetails(DaySummarySleep::class.java)?.let {
                            // Sleep reuses the millisecond-to-minutes formatting and has no goal,
                            // so its overlay is hidden.
                            setSummary(durationText(context, it.duration), null)
                        }
                    }
                    else -> {}
                }
            }
            else -> {

            }
        }

        // The date is set for both handled sub groups, after the type-specific branch.
        itemView.findViewById<TextView>(R.id.date).text = DateUtils.defaultDateString(context, entity.date)

        val serviceIcon = itemView.findViewById<ImageView>(R.id.service_icon)
        // The service icon is visible only when connectedAccounts yields an image for this item's
        // account. Otherwise it becomes INVISIBLE, which keeps its space.
        serviceIcon.visibility = AccountDisplayImage.accountImage(connectedAccounts, entity.accountId)?.let {
            itemView.findViewById<ImageView>(R.id.service_icon).setImageResource(it.drawableResId)
            View.VISIBLE
        } ?: View.INVISIBLE

        val typeImageView = itemView.findViewById<ImageView>(R.id.type_icon)
        // The type icon is shown only when ResourceUtil.isValid accepts the type's icon id;
        // otherwise it is hidden but keeps its space.
        type.iconResId.takeIf { ResourceUtil.isValid(it) }?.let {
            itemView.findViewById<ImageView>(R.id.type_icon).setImageResource(it)
            typeImageView.visibility = View.VISIBLE
        } ?: run {
            typeImageView.visibility = View.INVISIBLE
        }

    }

    /**
     * Long clicks are turned off for these cells.
     */
    override fun isLongClickable(): Boolean = false

}
