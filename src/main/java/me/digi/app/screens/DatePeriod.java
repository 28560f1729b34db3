/*
 * Serializable date range used as a filter. It holds either a single anchor day plus a RangeUnit,
 * or an explicit begin/end pair tagged BETWEEN. begin() and end() compute the bounds from
 * whichever form the instance holds, and equals compares those computed bounds. The no-arg
 * constructor and resetDatePeriod produce the unfiltered ALL state, anchored on today.
 */
package me.digi.app.screens;

import hirondelle.date4j.DateTime;

import java.io.Serializable;
import java.util.TimeZone;

public class DatePeriod implements Serializable {

    /**
     * Set only by the private BETWEEN constructor; begin() and end() return these bounds for that
     * unit.
     */
    private DateTime begin;
    private DateTime end;
    /**
     * Anchor day for the unit-based forms, at midnight; the BETWEEN constructor leaves it null.
     */
    private DateTime dateTime;

    public enum RangeUnit {
        /** Filter inactive */
        ALL(0),
        DAY(1),
        WEEK(2),
        MONTH(3),
        YEAR(4),
        BETWEEN(5),
        DYNAMIC(6);

        public final int value;

        RangeUnit(int value) {
            this.value = value;
        }
    }

    private RangeUnit rangeUnit;

    public DatePeriod() {
        resetDatePeriod();
    }

    public DatePeriod(DateTime dateTime, RangeUnit rangeUnit){
        this.dateTime = dateTime.truncate(DateTime.Unit.DAY);
        this.rangeUnit = rangeUnit;
    }

    private DatePeriod(DateTime begin, DateTime end) {
        // A null bound stays null. Otherwise begin snaps to the start of its day and end to the
        // end of its day.
        this.begin = begin != null ? begin.getStartOfDay() : null;
        this.end = end != null ? end.getEndOfDay() : null;
        this.rangeUnit = RangeUnit.BETWEEN;
    }

    /**
     * Date period is going to span across whole month of the given date
     */
    public static DatePeriod wholeMonth(DateTime dateTime) {
        DateTime startOfMonth = dateTime.getStartOfMonth();
        DateTime endOfMonth = dateTime.getEndOfMonth();

        return new DatePeriod(startOfMonth, endOfMonth);
    }

    public static DatePeriod wholeYear(int year) {
        DateTime start = new DateTime(year, 1, 1, 0, 0, 0, 0);
        DateTime end = new DateTime(year, 12, 31, 23, 59, 59, 999999999);

        return new DatePeriod(start, end);
    }

    public static DatePeriod flashbackDay(DateTime today, int yearsAgo) {
        // Subtracts getYear() - yearsAgo years, so the result falls in the calendar year given by
        // yearsAgo. LastDay turns Feb 29 into Feb 28 when that year is not a leap year.
        DateTime oneYearAgo = today.minus(today.getYear() - yearsAgo, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay);
        return new DatePeriod(oneYearAgo.getStartOfDay(), oneYearAgo.getEndOfDay());
    }

    public static DatePeriod flashbackWeek(DateTime today, int yearsAgo) {
        DateTime oneYearAgo = today.minus(today.getYear() - yearsAgo, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay);
        // Begins seven days before the target day. The constructor then stretches both ends to
        // whole days, so the range covers eight calendar days.
        return new DatePeriod(oneYearAgo.minusDays(7), oneYearAgo);
    }

    /**
     * DatePeriod that goes from specified begin date to end date
     */
    public static DatePeriod fromTo(DateTime begin, DateTime end) {
        return new DatePeriod(begin, end);
    }

    public static DatePeriod all() {
        return null;
    }

    /**
     * DAY, WEEK, MONTH and YEAR step back one unit from the anchor; ALL and DYNAMIC fall through
     * and return the anchor itself. For example, DAY anchored on day D spans D-1 at midnight
     * through the end of D+1.
     */
    public DateTime begin() {
        DateTime begin = dateTime;
        switch (rangeUnit) {
            case DAY:
                begin = dateTime.minusDays(1);
                break;
            case WEEK:
                begin = dateTime.minusDays(7);
                break;
            case MONTH:
                // LastDay clamps short months, so an anchor on March 31 begins on the last day of
                // February.
                begin = dateTime.minus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay);
                break;
            case YEAR:
                begin = dateTime.minus(1, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay);
                break;
            case BETWEEN:
                return this.begin;
        }
        return begin;
    }

    /**
     * Mirrors begin(): steps forward one unit and moves to the end of that day, while ALL and
     * DYNAMIC return the anchor at midnight.
     */
    public DateTime end() {
        DateTime end = dateTime;
        switch (rangeUnit) {
            case DAY:
                end = dateTime.plusDays(1).getEndOfDay();
                break;
            case WEEK:
                end = dateTime.plusDays(7).getEndOfDay();
                break;
            case MONTH:
                end = dateTime.plus(0, 1, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay).getEndOfDay();
                break;
            case YEAR:
                end = dateTime.plus(1, 0, 0, 0, 0, 0, 0, DateTime.DayOverflow.LastDay).getEndOfDay();
                break;
            case BETWEEN:
                return this.end;
        }
        return end;
    }

    public boolean isFiltered() {
        return rangeUnit != RangeUnit.ALL;
    }

    public void resetDatePeriod() {
        // Anchors on today in the device's default time zone, truncated to midnight.
        dateTime = DateTime.now(TimeZone.getDefault()).truncate(DateTime.Unit.DAY);
        rangeUnit = RangeUnit.ALL;
    }

    public DateTime getDateTime() {
        return dateTime;
    }

    public RangeUnit getRangeUnit() {
        return rangeUnit;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof DatePeriod) {
            DatePeriod datePeriod = (DatePeriod)object;
            // Parsed as (same unit && unit is ALL) ? true : bounds equal. Two ALL periods
            // therefore match whatever their anchor days, and any other pair matches when its
            // computed begin and end match, even across units.
            return rangeUnit == datePeriod.rangeUnit && rangeUnit == RangeUnit.ALL ? true
                    : begin().equals(datePeriod.begin()) && end().equals(datePeriod.end());
        }
        return false;
    }

}
