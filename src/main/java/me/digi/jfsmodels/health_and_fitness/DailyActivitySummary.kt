/*
 * Holds one day's activity totals and goals as Gson reads them. Every parameter has a default, so
 * missing keys keep those defaults. Each method builds a fresh DaySummary helper, copies this
 * summary into it with populate, and asks it for a total or for a fraction of that day's goal.
 * Nothing is cached, so every call reflects the current field values.
 */
package me.digi.jfsmodels.health_and_fitness

import com.google.gson.annotations.SerializedName

/*
 *  This class represents the totals of one day: calories, steps, distances, floors, active
 *  minutes and heart rate, with the goals set for that day.
 */
data class DailyActivitySummary(

        @SerializedName("accountentityid")
        var accountEntityId: String = "",

        @SerializedName("entityid")
        var entityId: String = "",

        @SerializedName("createddate")
        var createdDate: Long? = null,

        @SerializedName("goals")
        var goals: Goals? = null,

        @JvmField
        @SerializedName("caloriesout")
        var caloriesOut: Float? = null,

        @SerializedName("activitycalories")
        var activityCalories: Float? = null,

        @SerializedName("caloriesbmr")
        var caloriesBmr: Float? = null,

        @SerializedName("steps")
        var steps: Int? = null,

        @SerializedName("floors")
        var floors: Int? = null,

        @SerializedName("distances")
        var distances: List<Distance>? = null,

        @SerializedName("sedentaryminutes")
        var sedentaryMinutes: Float? = null,

        @SerializedName("lightlyactiveminutes")
        var lightlyActiveMinutes: Float? = null,

        @SerializedName("fairlyactiveminutes")
        var fairlyActiveMinutes: Float? = null,

        @SerializedName("veryactiveminutes")
        var veryActiveMinutes: Float? = null,

        @SerializedName("restingheartrate")
        var restingHeartRate: Float? = null,

        @SerializedName("heartrate")
        var heartrate: Float? = null,

        @SerializedName("heartratezones")
        var heartRateZones: List<HeartRateZone>? = null
) {

    fun activeMinutes(): Float = DaySummaryActiveMinutes().populate(this).activeMinutes()

    /**
     * The distance of the "total" entry, 0 when there is none.
     */
    fun totalDistance(): Float = DaySummaryDistance().populate(this).totalDistance ?: 0f

    /**
     * Divides caloriesOut by goals.calories, so 1500 against a goal of 2000 gives 0.75. The result
     * is null when goals, the calorie goal or caloriesOut is missing, or when the goal is 0.
     */
    fun proportionOfCaloriesGoal(): Float? = DaySummaryCalories().populate(this).proportionOfGoal()

    fun proportionOfActiveMinutesGoal(): Float? = DaySummaryActiveMinutes().populate(this).proportionOfGoal()

    fun proportionOfStepsGoal(): Float? = DaySummarySteps().populate(this).proportionOfGoal()

    fun proportionOfDistanceGoal(): Float? = DaySummaryDistance().populate(this).proportionOfGoal()

    fun proportionOfFloorsClimbedGoal(): Float? = DaySummaryFloorsClimbed().populate(this).proportionOfGoal()
}
