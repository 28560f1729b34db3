/*
 * Draws one day's activity summary as a grid cell: a date title, a calories subtitle, five
 * goal-progress icons and the account's service icon. fillView does nothing unless the item's type
 * is in the DAY_SUMMARY subgroup, so any other item leaves the views as they were. The details are
 * read as a DailyActivitySummary. A missing summary hides the subtitle and leaves the icons as
 * they were, and a missing account image hides the service icon.
 */
package me.digi.app.screens.contents.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import me.digi.app.database.entity.ContentItem;
import me.digi.app.database.subentity.HealthAndFitnessItemType;
import me.digi.app.screens.contents.model.AccountDisplayImage;
import me.digi.app.screens.widgets.MultiColorTextView;
import me.digi.app.util.DateUtils;
import me.digi.app3.R;
import me.digi.jfsmodels.health_and_fitness.DailyActivitySummary;

public class DaySummaryItemViewHolder extends ContentGridItemViewHolder<ContentItem> {

	/**
	 * Placeholders for the five goal icons; on every fillView that has a summary, each one is
	 * wrapped in a new IconContainer.
	 */
	@BindView(R.id.caloriesIcon) View caloriesIconView;
	@BindView(R.id.stepsIcon) View stepsIconView;
	@BindView(R.id.distanceIcon) View distanceIconView;
	@BindView(R.id.activeMinutesIcon) View activeMinutesIconView;
	@BindView(R.id.floorsClimbedIcon) View floorsClimbedIconView;
	@BindView(R.id.icons_container) View iconsContainer;

	@BindView(R.id.title) public TextView title;
	@BindView(R.id.subtitle) public MultiColorTextView subtitle;

	@BindView(R.id.serviceIcon) public ImageView serviceIcon;

	public DaySummaryItemViewHolder(LayoutInflater inflater, ViewGroup parent, int listWidth) {
		super(inflater, parent, R.layout.health_and_fitness_day_summary_item_view, listWidth);
		ButterKnife.bind(this, itemView);
	}

	@Override
	public void fillView(ContentItem item, List<AccountDisplayImage> fragmentAccountDisplayImages) {
		HealthAndFitnessItemType healthAndFitnessType = item.getType(HealthAndFitnessItemType.class);
		if (healthAndFitnessType != null && healthAndFitnessType.subGroup == HealthAndFitnessItemType.SubGroup.DAY_SUMMARY) {
			Context context = itemView.getContext();

			DailyActivitySummary summary = item.getDetails(DailyActivitySummary.class);

			try {
				// Any failure while formatting the date, including a null date, leaves an empty
				// title instead of aborting the bind.
				title.setText(DateUtils.dateStringWithoutThisYear(context, item.getDate().longValue()));
			} catch (Exception e) {
				title.setText("");
			}

			// Calories are rounded to a whole number before formatting, so 1234.6 becomes 1235 and
			// is passed to the whole_number_with_commas string.
			if (summary != null && summary.caloriesOut != null) {
				subtitle.setVisibility(View.VISIBLE);
				subtitle.setTextWithArgs(
					context.getString(R.string.day_summary_subtitle),
					context.getString(R.string.whole_number_with_commas, Math.round(summary.caloriesOut.floatValue())),
					context.getString(R.string.contentCalories)
				);
			} else {
				// INVISIBLE rather than GONE keeps the cell layout the same whether or not a
				// subtitle is shown.
				subtitle.setVisibility(View.INVISIBLE);
			}

			if (summary != null) {
				// All five icons share one pixel size. Each gets its image first and then the
				// proportion of its goal from the summary.
				int iconSize = context.getResources().getDimensionPixelSize(R.dimen.content_item_icon_size);
				IconContainer caloriesIcon = new IconContainer(caloriesIconView);
				caloriesIcon.setImage(HealthAndFitnessItemType.DAY_SUMMARY_CALORIES);
				caloriesIcon.configureGreyIcon(summary.proportionOfCaloriesGoal(), iconSize);
				IconContainer activeMinutesIcon = new IconContainer(activeMinutesIconView);
				activeMinutesIcon.setImage(HealthAndFitnessItemType.DAY_SUMMARY_ACTIVE_MINUTES);
				activeMinutesIcon.configureGreyIcon(summary.proportionOfActiveMinutesGoal(), iconSize);
				IconContainer stepsIcon = new IconContainer(stepsIconView);
				stepsIcon.setImage(HealthAndFitnessItemType.DAY_SUMMARY_STEPS);
				stepsIcon.configureGreyIcon(summary.proportionOfStepsGoal(), iconSize);
				IconContainer distanceIcon = new IconContainer(distanceIconView);
				distanceIcon.setImage(HealthAndFitnessItemType.DAY_SUMMARY_DISTANCE);
				distanceIcon.configureGreyIcon(summary.proportionOfDistanceGoal(), iconSize);
				IconContainer floorsClimbedIcon = new IconContainer(floorsClimbedIconView);
				floorsClimbedIcon.setImage(HealthAndFitnessItemType.DAY_SUMMARY_FLOORS_CLIMBED);
				floorsClimbedIcon.configureGreyIcon(summary.proportionOfFloorsClimbedGoal(), iconSize);
			}

			// A null result hides the service icon but keeps its space in the layout.
			AccountDisplayImage accountDisplayImage = AccountDisplayImage.accountImage(fragmentAccountDisplayImages, item.getAccountId());

			if (accountDisplayImage != null) {
				serviceIcon.setImageResource(accountDisplayImage.getDrawableResId());
				serviceIcon.setVisibility(View.VISIBLE);
			} else {
				serviceIcon.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public boolean isLongClickable() {
		// Day summaries opt out of long-click handling.
		return false;
	}
}
