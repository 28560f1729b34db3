package me.digi.app.screens.search;

import androidx.recyclerview.widget.RecyclerView;

import hirondelle.date4j.DateTime;

import java.util.Arrays;
import java.util.TimeZone;

import me.digi.app.screens.DatePeriod;

/**
 * Lists the days of the period's month: position = day - 1.
 */
public class DaysAdapter extends DateUnitAdapter {

    public DaysAdapter(CalendarDialog calendarDialog, RecyclerView recyclerView, DatePeriod datePeriod) {
        super(calendarDialog, recyclerView, CalendarDialog.DataUnit.DAY, datePeriod);

        centeredItemPosition = datePeriod.getDateTime().getDay() - 1;

        selectItemIfPossible(datePeriod);
    }

    @Override
    protected void initDataSet() {
        DateTime dateTime = period.getDateTime();
        types = Arrays.asList(new NumbersRangeSet(1, daysInMonth(dateTime.getYear(), dateTime.getMonth())).strings());
    }

    /**
     * The month may have changed, so the days are listed again before the rows are rebound.
     */
    @Override
    public void updatePeriod(DatePeriod datePeriod) {
        this.period = datePeriod;
        initDataSet();
        centeredItemPosition = period.getDateTime().getDay() - 1;

        selectItemIfPossible(this.period);
        notifyDataSetChanged();
    }

    /**
     * An ALL range is narrowed to DAY, so the result names a single day.
     */
    @Override
    protected DatePeriod newPeriod(int position) {
        return new DatePeriod(
                getSafeDateTimeForPosition(period.getDateTime(), position),
                period.getRangeUnit() == DatePeriod.RangeUnit.ALL ? DatePeriod.RangeUnit.DAY : period.getRangeUnit()
        );
    }

    /**
     * Keeps year and month; a position past the end of the month gives its last day.
     */
    @Override
    protected DateTime getSafeDateTimeForPosition(DateTime dateTime, int position) {
        int days = daysInMonth(dateTime.getYear(), dateTime.getMonth());

        return copy(dateTime, dateTime.getYear(), dateTime.getMonth(), Math.min(position + 1, days));
    }

    /**
     * Days after today are disabled.
     */
    @Override
    protected boolean isEnabled(int position) {
        return !getSafeDateTimeForPosition(period.getDateTime(), position).isInTheFuture(TimeZone.getDefault());
    }
}
