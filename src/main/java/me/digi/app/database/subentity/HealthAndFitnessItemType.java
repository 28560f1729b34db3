/*
 * Catalogues the health and fitness content types: each constant carries a numeric id, a SubGroup
 * that buckets it as an activity, a day-summary component, the daily aggregate, a badge or unset,
 * plus Android resource ids for its strings, icons and colour and a string array of names it is
 * matched against. mapActivityNameToType turns free-text activity names into a constant by reading
 * those arrays through a Context, and typesInSubgroup lists the constants of one bucket. A value
 * of -1 in a resource slot marks that the constant has no such resource.
 */
package me.digi.app.database.subentity;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import me.digi.app.database.ContentItemType;
import me.digi.app3.R;

public enum HealthAndFitnessItemType implements ContentItemType{
    /**
     * Fallback for an unset id; it still takes part in name matching like any other constant,
     * through its names array.
     */
    NOT_SET(0, SubGroup.NOT_SET, R.string.empty_string, R.string.contentAllHealthAndFitness, R.string.empty_string, -1, -1, -1, R.array.empty_array),
    ACTIVITY_AEROBICS(1, SubGroup.ACTIVITY, R.string.contentAerobics, R.string.contentAerobics, R.string.contentAerobicsActivity, R.drawable.vector_ic_fitness_activity_aerobics, -1, R.color.fitness_activity_icon, R.array.activity_names_aerobics),
    ACTIVITY_BOXING(2, SubGroup.ACTIVITY, R.string.contentBoxing, R.string.contentBoxing, R.string.contentBoxingActivity, R.drawable.vector_ic_fitness_activity_boxing, -1, R.color.fitness_activity_icon, R.array.activity_names_boxing),
    ACTIVITY_CALISTHENICS(3, SubGroup.ACTIVITY, R.string.contentCalisthenics, R.string.contentCalisthenics, R.string.contentCalisthenicsWorkoutActivity, R.drawable.vector_ic_fitness_activity_calisthenics, -1, R.color.fitness_activity_icon, R.array.activity_names_calisthenics),
    ACTIVITY_CIRCUIT_TRAINING(4, SubGroup.ACTIVITY, R.string.contentCircuitTraining, R.string.contentCircuitTraining, R.string.contentCircuitTraining, R.drawable.vector_ic_fitness_activity_circuit_training, -1, R.color.fitness_activity_icon, R.array.activity_names_circuit_training),
    ACTIVITY_CYCLING(5, SubGroup.ACTIVITY, R.string.contentBikeRide, R.string.contentBikeRide, R.string.contentBikeRideActivity, R.drawable.vector_ic_fitness_activity_cycling, -1, R.color.fitness_activity_icon, R.array.activity_names_cycling),
    ACTIVITY_ELLIPTICAL(6, SubGroup.ACTIVITY, R.string.contentElliptical, R.string.contentElliptical, R.string.contentElliptical, R.drawable.vector_ic_fitness_activity_elliptical, -1, R.color.fitness_activity_icon, R.array.activity_names_elliptical),
    ACTIVITY_GARDENING(7, SubGroup.ACTIVITY, R.string.contentGardening, R.string.contentGardening, R.string.contentGardeningActivity, R.drawable.vector_ic_fitness_activity_gardening, -1, R.color.fitness_activity_icon, R.array.activity_names_gardening),
    ACTIVITY_GOLF(8, SubGroup.ACTIVITY, R.string.contentGolf, R.string.contentGolf, R.string.contentGolfActivity, R.drawable.vector_ic_fitness_activity_golf, -1, R.color.fitness_activity_icon, R.array.activity_names_golf),
    ACTIVITY_HIKING(9, SubGroup.ACTIVITY, R.string.contentHiking, R.string.contentHiking, R.string.contentWalkActivity, R.drawable.vector_ic_fitness_activity_hiking, -1, R.color.fitness_activity_icon, R.array.activity_names_hiking),
    ACTIVITY_HOCKEY(10, SubGroup.ACTIVITY, R.string.contentHockey, R.string.contentHockey, R.string.contentHockeyActivity, R.drawable.vector_ic_fitness_activity_hockey, -1, R.color.fitness_activity_icon, R.array.activity_names_hockey),
    ACTIVITY_INDOOR_CYCLING(11, SubGroup.ACTIVITY, R.string.contentIndoorCycling, R.string.contentIndoorCycling, R.string.contentIndoorCycling, R.drawable.vector_ic_fitness_activity_indoor_cycling, -1, R.color.fitness_activity_icon, R.array.activity_names_indoor_cycling),
    ACTIVITY_PILATES(12, SubGroup.ACTIVITY, R.string.contentPilates, R.string.contentPilates, R.string.contentPilatesActivity, R.drawable.vector_ic_fitness_activity_pilates, -1, R.color.fitness_activity_icon, R.array.activity_names_pilates),
    ACTIVITY_ROWING(13, SubGroup.ACTIVITY, R.string.contentRowing, R.string.contentRowing, R.string.contentRowing, R.drawable.vector_ic_fitness_activity_rowing, -1, R.color.fitness_activity_icon, R.array.activity_names_rowing),
    ACTIVITY_RUNNING(14, SubGroup.ACTIVITY, R.string.contentRun, R.string.contentRun, R.string.contentRunActivity, R.drawable.vector_ic_fitness_activity_running, -1, R.color.fitness_activity_icon, R.array.activity_names_running),
    ACTIVITY_SHOVELLING_SNOW(15, SubGroup.ACTIVITY, R.string.contentShovellingSnow, R.string.contentShovellingSnow, R.string.contentShovelledActivity, R.drawable.vector_ic_fitness_activity_shovelling_snow, -1, R.color.fitness_activity_icon, R.array.activity_names_shovelling_snow),
    ACTIVITY_SKIING(16, SubGroup.ACTIVITY, R.string.contentSkiing, R.string.contentSkiing, R.string.contentSkiingActivity, R.drawable.vector_ic_fitness_activity_skiing, -1, R.color.fitness_activity_icon, R.array.activity_names_skiing),
    ACTIVITY_SOCCER(17, SubGroup.ACTIVITY, R.string.contentSoccer, R.string.contentSoccer, R.string.contentSoccerActivity, R.drawable.vector_ic_fitness_activity_soccer, -1, R.color.fitness_activity_icon, R.array.activity_names_soccer),
    ACTIVITY_STAIR_CLIMBING(18, SubGroup.ACTIVITY, R.string.contentStairClimbing, R.string.contentStairClimbing, R.string.contentStairClimbing, R.drawable.vector_ic_fitness_activity_stair_climbing, -1, R.color.fitness_activity_icon, R.array.activity_names_stair_climbing),
    ACTIVITY_STRENGTH_TRAINING(19, SubGroup.ACTIVITY, R.string.contentStrengthTraining, R.string.contentStrengthTraining, R.string.contentStrengthTraining, R.drawable.vector_ic_fitness_activity_strength_training, -1, R.color.fitness_activity_icon, R.array.activity_names_strength_training),
    ACTIVITY_SWIMMING(20, SubGroup.ACTIVITY, R.string.contentSwim, R.string.contentSwim, R.string.contentSwimActivity, R.drawable.vector_ic_fitness_activity_swimming, -1, R.color.fitness_activity_icon, R.array.activity_names_swimming),
    ACTIVITY_YOGA(21, SubGroup.ACTIVITY, R.string.contentYoga, R.string.contentYoga, R.string.contentYoga, R.drawable.vector_ic_fitness_activity_yoga, -1, R.color.fitness_activity_icon, R.array.activity_names_yoga),
    /**
     * Returned by mapActivityNameToType when no single type matches a name.
     */
    ACTIVITY_GENERIC(22, SubGroup.ACTIVITY, R.string.contentCustom, R.string.contentCustom, R.string.empty_string, R.drawable.vector_ic_fitness_activity_generic, -1, R.color.fitness_activity_icon, R.array.empty_array),
    /**
     * Day-summary components are the only constants whose greyed-out icon is set, reusing the
     * normal tile icon; activities, the aggregate and badges leave it at -1.
     */
    DAY_SUMMARY_CALORIES(23, SubGroup.DAY_SUMMARY_COMPONENT, R.string.contentCalories, R.string.contentCalories, R.string.empty_string, R.drawable.vector_ic_fitness_tile_calories, R.drawable.vector_ic_fitness_tile_calories, R.color.fitness_calories_icon, R.array.empty_array),
    DAY_SUMMARY_HEART_RATE(24, SubGroup.DAY_SUMMARY_COMPONENT, R.string.contentRestingHeartRate, R.string.summaryHeartRate, R.string.empty_string, R.drawable.vector_ic_fitness_tile_heart_rate, R.drawable.vector_ic_fitness_tile_heart_rate, R.color.fitness_heart_rate_icon, R.array.empty_array),
    DAY_SUMMARY_STEPS(25, SubGroup.DAY_SUMMARY_COMPONENT, R.string.contentSteps, R.string.contentSteps, R.string.empty_string, R.drawable.vector_ic_fitness_tile_steps, R.drawable.vector_ic_fitness_tile_steps, R.color.fitness_steps_icon, R.array.empty_array),
    DAY_SUMMARY_FLOORS_CLIMBED(26, SubGroup.DAY_SUMMARY_COMPONENT, R.string.contentFloorsClimbed, R.string.contentFloorsClimbed, R.string.empty_string, R.drawable.vector_ic_fitness_tile_floors, R.drawable.vector_ic_fitness_tile_floors, R.color.fitness_floors_climbed_icon, R.array.empty_array),
    DAY_SUMMARY_DISTANCE(27, SubGroup.DAY_SUMMARY_COMPONENT, R.string.contentDistance, R.string.summaryDistance, R.string.empty_string, R.drawable.vector_ic_fitness_tile_distance, R.drawable.vector_ic_fitness_tile_distance, R.color.fitness_distance_icon, R.array.empty_array),
    DAY_SUMMARY_SLEEP(28, SubGroup.DAY_SUMMARY_COMPONENT, R.string.contentSleep, R.string.summarySleep, R.string.empty_string, R.drawable.vector_ic_fitness_tile_sleep, R.drawable.vector_ic_fitness_tile_sleep, R.color.fitness_sleep_icon, R.array.empty_array),
    /**
     * Id 29 is skipped in this run because it belongs to BADGE_GENERIC, declared last; ids are
     * neither ordinals nor in declaration order, so look constants up by typeId.
     */
    DAY_SUMMARY_ACTIVE_MINUTES(30, SubGroup.DAY_SUMMARY_COMPONENT, R.string.contentActiveMinutes, R.string.summaryActiveMinutes, R.string.empty_string, R.drawable.vector_ic_fitness_tile_active_minutes, R.drawable.vector_ic_fitness_tile_active_minutes, R.color.fitness_active_minutes_icon, R.array.empty_array),
    DAY_SUMMARY_AGGREGATE(31, SubGroup.DAY_SUMMARY, R.string.contentDailySummary, R.string.contentDailySummary, R.string.contentDailySummary, R.drawable.vector_ic_fitness_tile_day_summaries, -1, R.color.fitness_daily_summaries, R.array.empty_array),
    /**
     * The only constant whose toolbar title is -1 rather than a string resource, so toolbar code
     * must handle it before resolving the title.
     */
    BADGE_GENERIC(29, SubGroup.BADGE, R.string.empty_string, R.string.empty_string, -1, -1, -1, R.color.light_gray, R.array.empty_array);

    public final int typeId;
    public final SubGroup subGroup;
    public final int titleResId;
    public final int searchLabelResId;
    public final int toolbarTitleResId;
    public final int iconResId;
    public final int greyedOutIconResId;
    public final int colorResId;
    /**
     * Resource id of a string array, not the names themselves; names() resolves it on every call.
     */
    public final int namesArray;

    HealthAndFitnessItemType(
            int typeId,
            SubGroup subGroup,
            int titleResId,
            int searchLabelResId,
            int toolbarTitleResId,
            int iconResId,
            int greyedOutIconResId,
            int colorResId,
            int namesArray) {
        this.typeId = typeId;
        this.subGroup = subGroup;
        this.titleResId = titleResId;
        this.searchLabelResId = searchLabelResId;
        this.toolbarTitleResId = toolbarTitleResId;
        this.iconResId = iconResId;
        this.greyedOutIconResId = greyedOutIconResId;
        this.colorResId = colorResId;
        this.namesArray = namesArray;
    }

    /**
     * Reads the array fresh from resources each time, so it follows the current locale
     * configuration; a single mapActivityNameToType lookup calls it up to twice per constant.
     */
    public String[] names(Context context) {
        return context.getResources().getStringArray(namesArray);
    }

    @Override
    public int typeId() {
        return typeId;
    }

    /**
     * Matches a free-text activity name in two passes over values() in declaration order: first an
     * exact match against each constant's names, then a substring search that succeeds only if
     * exactly one constant matches. Only the input is lowercased; array entries are compared as
     * stored, so an entry with capitals can never match. A null name throws NullPointerException.
     */
    public static HealthAndFitnessItemType mapActivityNameToType(Context context, String activityName) {
        // toLowerCase() uses the default locale, so casing follows the device's locale rules.
        String lowerCaseActivityName = activityName.toLowerCase();

        // The first exact hit wins, so if two constants list the same name the earlier declared
        // one is returned.
        for (HealthAndFitnessItemType item: HealthAndFitnessItemType.values()) {
            String[] names = item.names(context);
            for (String name: names) {
                if (lowerCaseActivityName.equals(name))
                    return item;
            }
        }

        // Example: if only the running array had an entry contained in "evening run", that
        // constant is the sole match and is returned; if the cycling array also had an entry
        // inside the text, two matches would send the result to ACTIVITY_GENERIC.
        List<HealthAndFitnessItemType> matches = new ArrayList<>();
        for (HealthAndFitnessItemType item: HealthAndFitnessItemType.values()) {
            String[] names = item.names(context);
            for (String name: names) {
                // The contains check stops a constant from being counted twice when several of its
                // own names occur in the text, so only distinct constants make the match
                // ambiguous.
                if (lowerCaseActivityName.contains(name) && !matches.contains(item)) {
                    matches.add(item);
                }
            }
        }

        // Zero matches and ambiguous matches both fall back to ACTIVITY_GENERIC, so the method
        // never returns null.
        if (matches.size() == 1)
            return matches.get(0);
        else
            return ACTIVITY_GENERIC;
    }

    /**
     * Collects constants whose subGroup is the given one, in declaration order, into a new list
     * each call; a group no constant carries, including null, gives an empty list. For example
     * DAY_SUMMARY yields only DAY_SUMMARY_AGGREGATE, while DAY_SUMMARY_COMPONENT yields the seven
     * per-metric tiles.
     */
    public static List<HealthAndFitnessItemType> typesInSubgroup(SubGroup subGroup) {
        List<HealthAndFitnessItemType> results = new ArrayList<>();

        for (HealthAndFitnessItemType item: values()) {
            // Enum constants are singletons, so identity comparison is exact here.
            if (item.subGroup == subGroup)
                results.add(item);
        }

        return results;
    }

    /**
     * Gives each group its own icon and colour; only ACTIVITY and BADGE have real resources, the
     * other three hold -1 in both slots.
     */
    public enum SubGroup {
        NOT_SET(-1, -1),
        ACTIVITY(R.drawable.vector_ic_fitness_activity_generic, R.color.fitness_activity_icon),
        DAY_SUMMARY(-1, -1),
        DAY_SUMMARY_COMPONENT(-1, -1),
        BADGE(R.drawable.vector_ic_fitness_tile_achievements, R.color.fitness_badges_icon);

        public final int iconResId;
        public final int colorResId;

        SubGroup(int iconResId, int colorResId) {
            this.iconResId = iconResId;
            this.colorResId = colorResId;
        }
    }
}
