/*
 * Shows a fitness day summary content item on a detail screen that cannot be dragged, flipped or
 * opened natively. init rejects anything that is not a health and fitness DAY_SUMMARY item, and
 * addMainContent inflates the summary layout. fillView then fills the header, icons and metric
 * values from the item's DailyActivitySummary details. The header counts the goals met across five
 * metrics and picks a matching emoji.
 */
package me.digi.app.screens.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import me.digi.app.BaseApplication
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.HealthAndFitnessItemType
import me.digi.app.screens.widgets.emoji.EmojiTextView
import me.digi.app.screens.widgets.emoji.EmojiType
import me.digi.app.service.health_and_fitness.HealthAndFitness
import me.digi.app.util.DateUtils
import me.digi.app3.R
import me.digi.jfsmodels.health_and_fitness.DailyActivitySummary
import java.util.Locale
import kotlin.math.roundToInt

class FitnessDaySummaryDetailsActivity : ContentItemDraggableActivity() {
    override fun init(contentItem: ContentItem) {
        val type = contentItem.getType(HealthAndFitnessItemType::class.java)
        if(type == null) {
            throw IllegalStateException("non null type expected!")
        }

        if(type.subGroup != HealthAndFitnessItemType.SubGroup.DAY_SUMMARY) {
            throw IllegalStateException(HealthAndFitnessItemType.SubGroup.DAY_SUMMARY.name + "expected!")
        }

        // Day summaries never offer the native app action.
        contentItemCanGoToNative = false
    }

    override fun addMainContent(containerResId: Int, savedInstanceState: Bundle?) {
        // The layout is added on every start, including recreation with saved state, as the
        // plain view is not restored.
        val container = findViewById<ViewGroup>(containerResId)
        container.addView(LayoutInflater.from(this).inflate(R.layout.health_and_fitness_day_summary_detail, container, false))
    }

    override fun fillView(contentItem: ContentItem) {
        val dailyActivitySummary = contentItem.getDetails(DailyActivitySummary::class.java)
        val type = contentItem.getType(HealthAndFitnessItemType::class.java)

        // Hides the tap-or-drag hint and removes this screen's drag listener from the layout.
        tapOrDrag.visibility = View.GONE
        draggableLinearLayout.setDraggableLinearLayoutListener(null)

        if(type != null) {
            setToolbarTitle(toolbarTitle(contentItem.date, type))
        }

        // When goals are missing, including when there is no summary at all, the header falls back
        // to the plain daily summary text.
        if(dailyActivitySummary?.goals != null) {
            // The order is calories, active minutes, steps, distance, floors. Its size of five is
            // what NUMBER_OF_GOALS expects for the all-goals case.
            val goalsProportions = mutableListOf(
                dailyActivitySummary.proportionOfCaloriesGoal(),
                dailyActivitySummary.proportionOfActiveMinutesGoal(),
                dailyActivitySummary.proportionOfStepsGoal(),
                dailyActivitySummary.proportionOfDistanceGoal(),
                dailyActivitySummary.proportionOfFloorsClimbedGoal()
            )
            val goalsCompletedNumber = numberOfGoalsCompleted(goalsProportions)
            val emoji = goalsCompletedEmoji(goalsCompletedNumber)
            // For example, proportions 1.2, 0.5, null, 1.0, 0.9 give 2 completed. That selects the
            // CLAPPING emoji and the some-goals text for 2, with ' %1$s' appended as the slot the
            // emoji fills. A count of 0 or 5 uses its own string instead.
            when(goalsCompletedNumber) {
                0 -> findViewById<EmojiTextView>(R.id.header)?.setTextWithEmojis(R.string.contentNoGoals, emoji.value)
                NUMBER_OF_GOALS -> findViewById<EmojiTextView>(R.id.header)?.setTextWithEmojis(R.string.contentAllGoals, emoji.value)
                else -> findViewById<EmojiTextView>(R.id.header)?.setTextWithEmojis(getString(R.string.contentSomeGoals, goalsCompletedNumber) + " %1\$s", emoji.value)
            }
        } else {
            findViewById<EmojiTextView>(R.id.header)?.text = getString(R.string.contentDailySummary)
        }

        // Icons are set whatever the data; the calories icon may be hidden right after.
        findViewById<ImageView>(R.id.calories_icon_view)?.setImageResource(HealthAndFitnessItemType.DAY_SUMMARY_CALORIES.iconResId)
        findViewById<ImageView>(R.id.active_minutes_icon_view)?.setImageResource(HealthAndFitnessItemType.DAY_SUMMARY_ACTIVE_MINUTES.iconResId)
        findViewById<ImageView>(R.id.steps_icon_view)?.setImageResource(HealthAndFitnessItemType.DAY_SUMMARY_STEPS.iconResId)
        findViewById<ImageView>(R.id.distance_icon_view)?.setImageResource(HealthAndFitnessItemType.DAY_SUMMARY_DISTANCE.iconResId)
        findViewById<ImageView>(R.id.floors_climbed_icon_view)?.setImageResource(HealthAndFitnessItemType.DAY_SUMMARY_FLOORS_CLIMBED.iconResId)

        // Without calories, the number, label and icon are all hidden. With calories they are made
        // visible again, and a value such as 2345.6 is rounded to 2346 before formatting.
        if(dailyActivitySummary?.caloriesOut == null) {
            findViewById<TextView>(R.id.calories_number)?.visibility = View.GONE
            findViewById<TextView>(R.id.calories_label)?.visibility = View.GONE
            findViewById<ImageView>(R.id.calories_icon_view)?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.calories_number)?.text = getString(R.string.whole_number_with_commas, dailyActivitySummary.caloriesOut?.roundToInt())
            findViewById<TextView>(R.id.calories_number)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.calories_label)?.visibility = View.VISIBLE
            findViewById<ImageView>(R.id.calories_icon_view)?.visibility = View.VISIBLE
        }

        // With no summary at all, this block is skipped and the remaining metric views keep their
        // layout defaults.
        dailyActivitySummary?.let { summary ->
            findViewById<TextView>(R.id.active_minutes_number)?.text = getString(R.string.whole_number_with_commas, summary.activeMinutes().roundToInt())
            // Missing steps or floors show 0.
            findViewById<TextView>(R.id.steps_number)?.text = getString(R.string.whole_number_with_commas, summary.steps?.toFloat()?.roundToInt() ?: 0)
            // distanceText returns a pair of value text and unit label. The label is lowercased
            // with a fixed locale so the result does not change with the device language.
            HealthAndFitness.distanceText(account.credentials.distanceUnits, resources, summary.totalDistance()).let { result ->
                findViewById<TextView>(R.id.distance_number)?.text = result.first
                findViewById<TextView>(R.id.distance_label)?.text = result.second.lowercase(Locale.UK)
            }
            findViewById<TextView>(R.id.floors_climbed_number)?.text = getString(R.string.whole_number_with_commas, summary.floors?.toFloat()?.roundToInt() ?: 0)
            // A missing resting heart rate shows the unknown-field text instead of a number.
            findViewById<TextView>(R.id.heart_rate)?.text = summary.restingHeartRate?.let { heartRate ->
                getString(
                    R.string.contentBmp,
                    heartRate.roundToInt()
                )
            } ?: getString(R.string.field_unknown)
        }
    }

    /**
     * Maps 0 to 5 completed goals to emojis. The else branch covers counts outside that range,
     * which numberOfGoalsCompleted cannot return for the five-entry list.
     */
    private fun goalsCompletedEmoji(numberCompleted: Int) = when(numberCompleted) {
        0 -> EmojiType.SCREAM
        1 -> EmojiType.THUMBS_UP
        2 -> EmojiType.CLAPPING
        3 -> EmojiType.BICEP_FLEX
        4 -> EmojiType.PUNCH
        5 -> EmojiType.PARTY_POPPER
        else ->  EmojiType.PUNCH
    }

    /**
     * A goal counts as met only when its proportion is present and at least 1, so both null and
     * 0.99 count as not met.
     */
    private fun numberOfGoalsCompleted(proportions: List<Float?>) = proportions.count { it != null && it >= 1f }

    /**
     * With a date, the type's title and the formatted date are combined into one split title;
     * without a date, only the type's title is used.
     */
    private fun toolbarTitle(dateMillis: Long?, type: HealthAndFitnessItemType) =
        if(dateMillis != null) {
            getString(R.string.activity_detail_toolbar_split_title, getString(type.toolbarTitleResId), DateUtils.defaultDateString(this, dateMillis))
        } else {
            getString(type.toolbarTitleResId)
        }

    /**
     * Clicks, the native action and flipping are all disabled on this screen.
     */
    override fun contentItemClicked(contentItem: ContentItem) {
        // No-Op
    }

    override fun openNativeAppActionSelected() {
        // No-Op
    }

    override fun flipActionSelected() {
        // No-Op
    }

    /**
     * Each user interaction is reported to the application instance through setSubject(true).
     */
    override fun onUserInteraction() {
        super.onUserInteraction()

        BaseApplication.getInstance().setSubject(true)
    }

    companion object {
        /**
         * Must equal the number of proportions built in fillView, or the all-goals header never
         * shows.
         */
        private const val NUMBER_OF_GOALS = 5
    }
}
