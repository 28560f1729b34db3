/*
 * A date-unit list for the RANGE unit whose rows are the labels in range_array. A row's position
 * equals the range unit's value, so the current period's unit picks the centred and selected row.
 * Choosing a row keeps the period's date and changes only its unit. The scrolling and selection
 * logic live in DateUnitAdapter.
 */
package me.digi.app.screens.search;

import androidx.recyclerview.widget.RecyclerView;

import hirondelle.date4j.DateTime;

import java.util.Arrays;

import me.digi.app.screens.DatePeriod;
import me.digi.app3.R;

public class RangeTypesAdapter extends DateUnitAdapter {

    public RangeTypesAdapter(CalendarDialog calendarDialog, RecyclerView recyclerView, DatePeriod datePeriod) {
        super(calendarDialog, recyclerView, CalendarDialog.DataUnit.RANGE, datePeriod);
        // The range unit's value is used directly as the row index, so range_array must list its
        // labels in that same order.
        centeredItemPosition = datePeriod.getRangeUnit().value;
        selectedItemPosition = centeredItemPosition;
    }

    @Override
    protected void initDataSet() {
        this.types = Arrays.asList(recyclerView.getContext().getResources().getStringArray(R.array.range_array));
    }

    @Override
    public void updatePeriod(DatePeriod datePeriod) {
        this.period = datePeriod;
        centeredItemPosition = datePeriod.getRangeUnit().value;
        selectedItemPosition = centeredItemPosition;
        // Every row is rebound, because moving the selection changes how both the old and new rows
        // are drawn.
        notifyItemRangeChanged(0, types.size());
    }

    @Override
    protected DatePeriod newPeriod(int position) {
        // ALL is the fallback, covering position 0 and any position outside 1 to 4.
        DatePeriod.RangeUnit rangeUnit = DatePeriod.RangeUnit.ALL;
        // For example, position 3 gives MONTH, with the date copied from the current period.
        switch (position) {
            case 1:
                rangeUnit = DatePeriod.RangeUnit.DAY;
                break;
            case 2:
                rangeUnit = DatePeriod.RangeUnit.WEEK;
                break;
            case 3:
                rangeUnit = DatePeriod.RangeUnit.MONTH;
                break;
            case 4:
                rangeUnit = DatePeriod.RangeUnit.YEAR;
                break;
        }
        return new DatePeriod(
                getSafeDateTimeForPosition(period.getDateTime(), position),
                rangeUnit);
    }

    @Override
    protected DateTime getSafeDateTimeForPosition(DateTime dateTime, int position) {
        // Both arguments are ignored and the current period's date is always returned, so
        // switching ranges never moves the date.
        return period.getDateTime();
    }

    @Override
    protected boolean isEnabled(int position) {
        // Every range row is selectable, unlike date units that may restrict positions.
        return true;
    }

}
