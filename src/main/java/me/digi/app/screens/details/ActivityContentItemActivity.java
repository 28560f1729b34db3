/*
 * Shows one health-and-fitness activity item. init rejects any item that is not of the ACTIVITY
 * subgroup. fillView sets the toolbar title and service icon, then either hides the content or
 * fills six stats, a footer and a bar chart. The chart waits for the first global layout so it can
 * be sized from the measured chart view. It shows heart-rate zone minutes when more than one zone
 * exists, and activity-level minutes otherwise. Distance and elevation units follow the account's
 * credentials. Flip, native-app and item-click actions do nothing here.
 */
package me.digi.app.screens.details;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import me.digi.app.database.entity.ContentItem;
import me.digi.app.database.subentity.Credentials;
import me.digi.app.database.subentity.HealthAndFitnessItemType;
import me.digi.app.screens.details.fitnesshealth.ActivityVM;
import me.digi.app.screens.widgets.HorizontalBarChart;
import me.digi.app.service.health_and_fitness.HealthAndFitness;
import me.digi.app.util.DateUtils;
import me.digi.app.util.StringUtils;
import me.digi.app.util.UnitConverter;
import me.digi.app3.R;
import me.digi.jfsmodels.health_and_fitness.Activity;
import me.digi.jfsmodels.health_and_fitness.HeartRateZone;
import me.digi.jfsmodels.health_and_fitness.LengthUnit;
import me.digi.jfsmodels.health_and_fitness.Level;

public class ActivityContentItemActivity extends ContentItemDraggableActivity {

    /**
     * Bound through the material library's container id rather than the app's. fillEmptyView hides
     * it.
     */
    @BindView(com.google.android.material.R.id.container)
    ViewGroup container;

    @BindView(R.id.activity_icon)
    ImageView activityIcon;

    @BindView(R.id.chart)
    HorizontalBarChart barChart;

    @BindView(R.id.chart_title)
    TextView chartTitle;

    @BindView(R.id.stat1)
    TextView duration;

    @BindView(R.id.stat1_label)
    TextView durationLabel;

    @BindView(R.id.stat2)
    TextView steps;

    @BindView(R.id.stat2_label)
    TextView stepslabel;

    @BindView(R.id.stat3)
    TextView averageBpm;

    @BindView(R.id.stat3_label)
    TextView averageBpmLabel;

    @BindView(R.id.stat4)
    TextView elevationGain;

    @BindView(R.id.stat4_label)
    TextView elevationGainLabel;

    @BindView(R.id.stat5)
    TextView calories;

    @BindView(R.id.stat5_label)
    TextView caloriesLabel;

    @BindView(R.id.stat6)
    TextView distance;

    @BindView(R.id.stat6_label)
    TextView distanceLabel;

    @BindView(R.id.serviceIcon)
    ImageView serviceIcon;
    @BindView(R.id.txtFooter)
    TextView footer;

    @Override
    protected void addMainContent(@IdRes int container, Bundle savedInstanceState) {
        // Content is inflated on every creation, including when state is restored.
        ViewGroup containerViewGroup = findViewById(container);
        // The parent supplies layout params only, and the view is added explicitly on the next
        // step.
        View contentView = LayoutInflater.from(this).inflate(R.layout.health_and_fitness_activity_item_detail, containerViewGroup, false);
        containerViewGroup.addView(contentView);
    }

    @Override
    protected void flipActionSelected() {
        // do nothing
    }

    @Override
    protected void openNativeAppActionSelected() {
        // do nothing
    }

    @Override
    protected void contentItemClicked(ContentItem contentItem) {
        // do nothing
    }

    @Override
    protected void init(ContentItem contentItem) {
        // The type must resolve and belong to the ACTIVITY subgroup; anything else fails fast with
        // IllegalStateException.
        HealthAndFitnessItemType type = contentItem.getType(HealthAndFitnessItemType.class);

        if (type == null) {
            throw new IllegalStateException("non null type expected!");
        }

        if (type.subGroup != HealthAndFitnessItemType.SubGroup.ACTIVITY) {
            throw new IllegalStateException(HealthAndFitnessItemType.SubGroup.ACTIVITY.name() + "expected!");
        }

        // Turns off the go-to-native path for these items.
        contentItemCanGoToNative = false;
    }

    @Override
    protected void fillView(ContentItem contentItem) {
        // Details and type may each be null, and the full view is filled only when both are
        // present.
        Activity details = contentItem.getDetails(Activity.class);


        HealthAndFitnessItemType type = contentItem.getType(HealthAndFitnessItemType.class);

        // The title and service icon are set before the null check, so they still appear when
        // details are missing.
        setToolbarTitle(toolbarTitle(details, type));

        serviceIcon.setImageResource(contentItem.getServiceType().overlayIconResId);

        if (details == null || type == null) {
            fillEmptyView();
        } else {
            fillActivityView(details, contentItem, type);
        }
    }

    private void fillEmptyView() {
        // INVISIBLE keeps the layout's space reserved, unlike GONE.
        container.setVisibility(View.INVISIBLE);
    }

    private void fillActivityView(final Activity activity, ContentItem contentItem, HealthAndFitnessItemType healtItemType) {
        // The chart view has no size until it is laid out, so filling waits for the first global
        // layout pass.
        barChart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int maxHeight = getResources().getDimensionPixelSize(R.dimen.activity_detail_chart_max_height);
                // Caps the height at the configured maximum. For example, a 900px view with a
                // 600px maximum gives a 600px chart.
                int chartHeight = Math.min(maxHeight, barChart.getHeight());
                fillBarChart(activity, barChart.getWidth(), chartHeight);

                // Removed after the first pass so later layouts do not rebuild the chart.
                barChart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        activityIcon.setImageResource(healtItemType.iconResId);

        // For each optional stat, a null value hides only its value view; the label is still set.
        if (activity.steps != null) {
            steps.setText(getString(R.string.activity_detail_steps_stat, activity.steps));
        } else {
            steps.setVisibility(View.INVISIBLE);
        }
        stepslabel.setText(R.string.contentSteps);

        if (activity.averageHeartRate != null) {
            // Rounded to the nearest whole number, so 72.5 shows as 73.
            averageBpm.setText(String.valueOf(Math.round(activity.averageHeartRate.floatValue())));
        } else {
            averageBpm.setVisibility(View.INVISIBLE);
        }
        averageBpmLabel.setText(R.string.contentAvgBpm);

        if (activity.calories != null) {
            calories.setText(String.valueOf(Math.round(activity.calories.floatValue())));
        } else {
            calories.setVisibility(View.INVISIBLE);
        }
        caloriesLabel.setText(R.string.contentCalories);

        Credentials credentials = getAccount().getCredentials();

        // The pair's first element goes to the value view and the second to the label, chosen from
        // the account's distance unit setting.
        Pair<String, String> distancePair = HealthAndFitness.distanceText(credentials.distanceUnits, getResources(),
                activity.distance);
        distance.setText(distancePair.first);
        distanceLabel.setText(distancePair.second);

        // Hour or minute text is picked by whether active time exceeds an hour, and the label is
        // set to match.
        if (activity.activeDurationGreaterThanHour()) {
            duration.setText(activity.activeDurationHrs());
            durationLabel.setText(R.string.contentActivityDurationHr);

        } else {
            duration.setText(activity.activeDurationMins());
            durationLabel.setText(R.string.contentMin);
        }

        if (activity.elevationGain != null) {
            int elevationGainRounded;
            String unit;
            // Elevation is held in meters. INCHES length units convert it to feet; any other unit
            // shows meters unchanged.
            if (credentials.lengthUnits == LengthUnit.INCHES) {
                elevationGainRounded = Math.round(UnitConverter.metersToFeet(activity.elevationGain.floatValue()));
                unit = getString(R.string.unitFeet);
            } else {
                elevationGainRounded = Math.round(activity.elevationGain.floatValue());
                unit = getString(R.string.unitMeters);
            }
            elevationGain.setText(getString(R.string.activity_detail_elevation_gain_stat, elevationGainRounded, unit));
        } else {
            elevationGain.setVisibility(View.INVISIBLE);
        }
        elevationGainLabel.setText(R.string.contentClimbed);

        // The footer comes from a view model built from the item's text1 and the activity.
        ActivityVM vm = new ActivityVM(this, contentItem.getText1(), activity);
        footer.setText(vm.footerText);
    }

    private void fillBarChart(Activity activity, int availableWidth, int availableHeight) {

        // Nothing is drawn unless both zones and levels are non-null, even though each branch uses
        // only one of them.
        final List<HeartRateZone> zones = activity.getHeartRateZones();

        if (zones == null || activity.levels == null) {
            return;
        }

        final List<HorizontalBarChart.BarSpec> bars = new ArrayList<>();
        final int zoneSize = zones.size();

        // More than one zone selects the heart-rate chart. One zone or none falls back to activity
        // levels.
        if (zoneSize > 1) {

            chartTitle.setText(R.string.contentHeartRateZoneTime);

            final List<String> verticalAxisLabels = new ArrayList<>();
            // Axis labels are zone boundaries from the top down: the last non-null zone's max, then
            // each drawn zone's min. For example, 4 zones give 5 labels. A skipped zone also drops
            // its min label.
            for (int i = zoneSize - 1; i >= 0; i--) {
                if (zones.get(i) != null) {
                    verticalAxisLabels.add(String.valueOf(zones.get(i).max));
                    break;
                }
            }

            // Walks the zones from the last index down, in the same order as the axis labels built
            // above.
            for (int i = zoneSize - 1; i >= 0; i--) {
                final HeartRateZone zone = zones.get(i);
                // A zone missing minutes or a name is skipped but keeps its index, so each bar's
                // colour stays tied to its zone's position.
                if (zone == null || zone.minutes == null || zone.name == null) {
                    continue;
                }
                HorizontalBarChart.BarSpec bar = new HorizontalBarChart.BarSpec(
                        zone.minutes.floatValue(),
                        barColor(i)
                );
                // Minutes are rounded for the plural label. For example, 12.6 gives 13 and picks
                // the plural form for 13.
                int totalMins = Math.round(zone.minutes.floatValue());
                bar.setLabel1(getApplicationContext().getResources().getQuantityString(
                        R.plurals.contentDurationMins, totalMins, totalMins), R.color.black, R.dimen.content_item_detail_text_regular, true);
                bar.setLabel2(zone.name.toLowerCase(), R.color.lightGrey, R.dimen.text_size_medium, false);
                bars.add(bar);
                verticalAxisLabels.add(String.valueOf(zone.min));
            }

            HorizontalBarChart.VerticalAxisSpec verticalAxisSpec = new HorizontalBarChart.VerticalAxisSpec(verticalAxisLabels,
                    R.dimen.text_size_medium, true);

            // make chart 40% wide
            int chartWidth = (int) (availableWidth * 0.4);
            barChart.initWithAxis(verticalAxisSpec, bars, chartWidth, availableHeight);
        } else {

            chartTitle.setText(R.string.contentActivityLevels);

            // Levels are drawn in index order, and skipped levels still advance the colour index.
            for (int i = 0; i < activity.levels.size(); i++) {
                final Level level = activity.levels.get(i);

                if (level == null || level.minutes == null || level.name == null) {
                    continue;
                }

                HorizontalBarChart.BarSpec bar = new HorizontalBarChart.BarSpec(level.minutes.floatValue(), barColor(i));
                int totalMins = Math.round(level.minutes.floatValue());
                bar.setLabel1(getApplicationContext().getResources().getQuantityString(
                        R.plurals.contentDurationMins, totalMins, totalMins), R.color.black, R.dimen.content_item_detail_text_regular, true);
                // The first level shows its bare lower-cased name, and later ones are wrapped in
                // the contentActivityLabel format.
                String label2 = i == 0 ? level.name.toLowerCase() : getString(R.string.contentActivityLabel, level.name.toLowerCase());
                bar.setLabel2(label2, R.color.lightGrey, R.dimen.text_size_medium, false);
                bars.add(bar);
            }
            // make chart 55% wide
            int chartWidth = (int) (availableWidth * 0.55);
            barChart.init(bars, chartWidth, availableHeight);
        }
    }

    /**
     * Without a start date the title is the type's title alone. Otherwise the formatted date is
     * joined to the type's title, or to the activity's own name when the type's title string is
     * empty.
     */
    private String toolbarTitle(Activity details, HealthAndFitnessItemType type) {
        if (details == null || details.getStartDate() == null) {
            return getString(type.toolbarTitleResId);
        }
        Long start = details.getStartDate();
        String title;
        if (!StringUtils.isEmpty(getString(type.toolbarTitleResId))) {
            title = getString(R.string.activity_detail_toolbar_split_title, getString(type.toolbarTitleResId),
                    DateUtils.defaultTimeAndDateString(this, start));
        } else {
            title = getString(R.string.activity_detail_toolbar_split_title, details.activityName,
                    DateUtils.defaultTimeAndDateString(this, start));
        }
        return title;
    }

    /**
     * Bar colour for the given activity level/heart rate zone index.
     */
    @ColorRes
    private int barColor(int level) {
        // Indices 0 to 2 each get their own colour, and 3 and above share the fourth. For example,
        // index 5 uses zone4.
        switch (level) {
            case 0:
                return R.color.activity_detail_chart_zone1;
            case 1:
                return R.color.activity_detail_chart_zone2;
            case 2:
                return R.color.activity_detail_chart_zone3;
            default:
                return R.color.activity_detail_chart_zone4;
        }
    }
}
