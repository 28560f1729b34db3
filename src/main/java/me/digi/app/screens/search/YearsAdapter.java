/*
 * Year picker for the calendar dialog, where position p stands for the year p years before the
 * current one, so position 0 is this year. Choosing a position keeps the period's month and day,
 * clamped to that month's length, and never yields a time in the future.
 */
package me.digi.app.screens.search;

import androidx.recyclerview.widget.RecyclerView;

import hirondelle.date4j.DateTime;

import java.util.Arrays;
import java.util.Collections;
import java.util.TimeZone;

import me.digi.app.screens.DatePeriod;

public class YearsAdapter extends DateUnitAdapter {

    public YearsAdapter(CalendarDialog calendarDialog, RecyclerView rvDates, DatePeriod datePeriod) {
        super(calendarDialog, rvDates, CalendarDialog.DataUnit.YEAR, datePeriod);

        centeredItemPosition = DateTime.now(TimeZone.getDefault()).getYear() - datePeriod.getDateTime().getYear();

        selectItemIfPossible(datePeriod);
    }

    @Override
    protected void initDataSet() {
        // Reversed so that index 0 holds the current year, as the position arithmetic in this
        // class expects.
        types = Arrays.asList(new NumbersRangeSet((1990), DateTime.now(TimeZone.getDefault()).getYear()).strings());
        Collections.reverse(types);
    }

    @Override
    public void updatePeriod(DatePeriod datePeriod) {
        this.period = datePeriod;
        centeredItemPosition = DateTime.now(TimeZone.getDefault()).getYear() - period.getDateTime().getYear();

        selectItemIfPossible(this.period);
        notifyItemRangeChanged(0, types.size());
    }

    @Override
    protected DatePeriod newPeriod(int position) {
        DateTime newDateTime = getSafeDateTimeForPosition(period.getDateTime(), position);

        if (newDateTime.isInTheFuture(TimeZone.getDefault())) {
            newDateTime = now;
        }

        // A period spanning ALL is narrowed to DAY around the chosen date; other range units carry
        // over unchanged.
        return new DatePeriod(
                newDateTime,
                period.getRangeUnit() == DatePeriod.RangeUnit.ALL ? DatePeriod.RangeUnit.DAY : period.getRangeUnit()
        );
    }

    @Override
    protected DateTime getSafeDateTimeForPosition(DateTime dateTime, int position) {
        int year = DateTime.now(TimeZone.getDefault()).getYear() - position;
        int days = daysInMonth(year, dateTime.getMonth());

        // Clamps the day to the month's length, so day 29 moved into a 28-day month becomes day
        // 28. When the day equals the month length, the else branch gives the same date.
        if (days > dateTime.getDay()) {
            return copy(dateTime, year);
        } else {
            return copy(dateTime, year, dateTime.getMonth(), days);
        }
    }

    @Override
    protected boolean isEnabled(int position) {
        return true;
    }
}
