package me.digi.app.screens.search;

import androidx.recyclerview.widget.RecyclerView;

import hirondelle.date4j.DateTime;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.TimeZone;

import me.digi.app.compat.ConfigurationCompat;
import me.digi.app.screens.DatePeriod;

/**
 * Position 0 is January and position 11 is December: position = month - 1.
 */
public class MonthsAdapter extends DateUnitAdapter {

    private static final int MONTHS_IN_YEAR = 12;

    public MonthsAdapter(CalendarDialog calendarDialog, RecyclerView recyclerView, DatePeriod datePeriod) {
        super(calendarDialog, recyclerView, CalendarDialog.DataUnit.MONTH, datePeriod);

        centeredItemPosition = datePeriod.getDateTime().getMonth() - 1;

        selectItemIfPossible(datePeriod);
    }

    /**
     * Short month names in the user's language. DateFormatSymbols adds a 13th, empty, name that is
     * left out.
     */
    @Override
    protected void initDataSet() {
        String[] months = new DateFormatSymbols(ConfigurationCompat.locale(recyclerView.getContext())).getShortMonths();
        types = Arrays.asList(months).subList(0, MONTHS_IN_YEAR);
    }

    @Override
    public void updatePeriod(DatePeriod datePeriod) {
        this.period = datePeriod;
        centeredItemPosition = period.getDateTime().getMonth() - 1;

        selectItemIfPossible(this.period);
        // Rebinds every row: the highlight moves and a change of year enables other months.
        notifyItemRangeChanged(0, types.size());
    }

    /**
     * Dates later than now are clamped to now, and an ALL range is narrowed to DAY, as in
     * YearsAdapter.
     */
    @Override
    protected DatePeriod newPeriod(int position) {
        DateTime newDateTime = getSafeDateTimeForPosition(period.getDateTime(), position);

        if (newDateTime.isInTheFuture(TimeZone.getDefault())) {
            newDateTime = now;
        }

        return new DatePeriod(
                newDateTime,
                period.getRangeUnit() == DatePeriod.RangeUnit.ALL ? DatePeriod.RangeUnit.DAY : period.getRangeUnit()
        );
    }

    /**
     * Keeps year and day, and clamps the day to the length of the target month. For example,
     * March 31 moved to February becomes February 28, or 29 in a leap year.
     */
    @Override
    protected DateTime getSafeDateTimeForPosition(DateTime dateTime, int position) {
        int month = position + 1;
        int days = daysInMonth(dateTime.getYear(), month);

        return copy(dateTime, dateTime.getYear(), month, Math.min(dateTime.getDay(), days));
    }

    /**
     * In the current year the months after the current one are disabled.
     */
    @Override
    protected boolean isEnabled(int position) {
        return period.getDateTime().getYear() < now.getYear() || position + 1 <= now.getMonth();
    }
}
