/*
 * Shows a search filter's date period on a button and lets the user change it. A click opens a
 * calendar dialog seeded with the last period shown. The chosen period goes straight to the
 * listener as a new DatePeriodFilterItem, and the button text changes only when fillView later
 * receives that item. fillView writes either a date with a range label or an all-time label, and
 * skips the work when nothing has changed.
 */
package me.digi.app.screens.contents.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import me.digi.app.compat.ConfigurationCompat;
import me.digi.app.screens.DatePeriod;
import me.digi.app.screens.EventUtils;
import me.digi.app.screens.search.CalendarDialog;
import me.digi.app.screens.search.filter.DatePeriodFilterItem;
import me.digi.app.util.AnimationUtils;
import me.digi.app3.R;

import org.apache.commons.lang3.StringUtils;

public class DatePeriodFilterViewHolder extends SearchFilterViewHolder<DatePeriodFilterItem> {

    @BindView(R.id.date_periods)
    Button datePeriods;
    @BindView(R.id.date_periods_background)
    View datePeriodsBackground;

    /**
     * The last period written to the button; it seeds the dialog and lets fillView skip a repeat.
     * It stays null until the first fillView.
     */
    private DatePeriod currentDatePeriod;

    public DatePeriodFilterViewHolder(LayoutInflater inflater, ViewGroup viewGroup, Listener listener) {
        super(inflater.inflate(R.layout.date_period_filter_view, viewGroup, false), listener);
    }

    @OnClick(R.id.date_periods)
    public void datePeriodsClicked() {
        // Returns early unless the context is a FragmentActivity, because the dialog is shown
        // through its support FragmentManager.
        if (!(context instanceof FragmentActivity)) {return;}
        AnimationUtils.wobbleView(datePeriodsBackground);
        EventUtils.sendClearFocusEvent();
        FragmentActivity contextAct = (FragmentActivity) context;
        CalendarDialog calendarDialog = CalendarDialog.newInstance(currentDatePeriod);
        calendarDialog.show(contextAct.getSupportFragmentManager(), "dialog", period -> {
            listener().filterItemChanged(
                    new DatePeriodFilterItem(period),
                    getAdapterPosition(),
                    true
            );
        });
    }

    @Override
    public void fillView(DatePeriodFilterItem item) {
        DatePeriod datePeriod = item.getDatePeriod();
        if (context == null) {return;}
        // An empty button forces a redraw even when the period matches the stored one.
        if (currentDatePeriod != null
                && currentDatePeriod.getRangeUnit() == datePeriod.getRangeUnit()
                && currentDatePeriod.getDateTime() == datePeriod.getDateTime()
                && !TextUtils.isEmpty(datePeriods.getText().toString())) {
            return;
        }
        currentDatePeriod = datePeriod;
        String[] rangeArray = context.getResources().getStringArray(R.array.range_array);

        String contentOverAllTime = context.getResources().getString(R.string.contentOverAllTime);
        // For ALL the text is the all-time string. Otherwise it is the formatted date, a space and
        // the range_array entry at the unit's value; a unit whose value is 2 takes the array's
        // third entry.
        String datePeriodViewText = datePeriod.getRangeUnit() != DatePeriod.RangeUnit.ALL
            ? StringUtils.join(new String[]{
                datePeriod.getDateTime().format("D MMM YYYY", ConfigurationCompat.locale(context)),
                " ",
				rangeArray[datePeriod.getRangeUnit().value]
			})
			: contentOverAllTime;

        datePeriods.setText(datePeriodViewText);
    }

}
