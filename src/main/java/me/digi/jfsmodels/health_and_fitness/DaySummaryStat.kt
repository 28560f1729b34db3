package me.digi.jfsmodels.health_and_fitness

/**
 * populate returns a DaySummaryStat so implementations can return themselves, as DaySummarySteps
 * does.
 */
interface DaySummaryStat {
    /**
     * Populate data for the given day summary stat from the provided activity summary.
     * This should set whatever member varaibles need set on the day summary stat instance to display data.
     *
     * @param dailyActivitySummary   [DailyActivitySummary] of the date this day summary stat represents
     */
    fun populate(dailyActivitySummary: DailyActivitySummary): DaySummaryStat
}
