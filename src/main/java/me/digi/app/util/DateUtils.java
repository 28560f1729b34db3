/*
 * Formats epoch milliseconds as date strings with date4j, using the device's default time zone and
 * the locale from ConfigurationCompat. It also parses minute-precision ISO 8601 text to
 * milliseconds, checks whether date-times share a calendar day and picks English ordinal suffixes.
 */
package me.digi.app.util;

import android.content.Context;

import androidx.annotation.Nullable;

import hirondelle.date4j.DateTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import me.digi.app.compat.ConfigurationCompat;

public class DateUtils {

    /**
     * Every entry is compared with the first, so zero or one argument counts as the same day.
     */
    public static boolean areSameDays(DateTime... dateTimes) {
        if (dateTimes.length <= 1) {
            return true;
        }
        DateTime firstDate = dateTimes[0];
        for (DateTime dateTime : dateTimes) {
            if (!dateTime.isSameDayAs(firstDate)) {
                return false;
            }
        }
        return true;
    }

    public static String defaultDateString(Context context, long millis) {
        return DateTime
                .forInstant(millis, TimeZone.getDefault())
                .format(DEFAULT_DATE_FORMAT, ConfigurationCompat.locale(context));
    }

    /**
     * @return date string without this year: this year 29 NOV. +1 year: 23 DEC 18.
     */
    public static String dateStringWithoutThisYear(Context context, long millis) {
        int currentYear = DateTime.now(TimeZone.getDefault()).getYear();
        DateTime dateTime = DateTime.forInstant(millis, TimeZone.getDefault());
        // The year is dropped only when it matches the current year in the default time zone;
        // otherwise the two-digit year pattern is used.
        if (currentYear == dateTime.getYear()) {
            return dateTime.format(DATE_WITHOUT_YEAR, ConfigurationCompat.locale(context));
        } else {
            return dateTime.format(DATE_FORMAT_SHORT_YEAR, ConfigurationCompat.locale(context));
        }
    }

    public static String defaultTimeAndDateString(Context context, long millis) {
        return DateTime
                .forInstant(millis, TimeZone.getDefault())
                .format(DEFAULT_TIME_DATE_FORMAT, ConfigurationCompat.locale(context));
    }

    public static long getMillisFromiOS8601Format(@Nullable String iso8601DateFormat) {
        if (iso8601DateFormat == null) {
            return 0;
        }
        // Only the pattern's prefix is consumed, because parse(String) ignores trailing text.
        // Seconds and any zone suffix are therefore dropped, and the time is read in the device's
        // default zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault());
        try {
            return sdf.parse(iso8601DateFormat).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // Null and unparseable input both return 0, which a caller cannot tell apart from the
            // epoch itself.
            return 0;
        }
    }

    public static String getDayOfMonthSuffix(int date) {
        Preconditions.checkArgument(date >= 1 && date <= 31, "illegal day of month: " + date);
        // 11, 12 and 13 take "th" even though they end in 1 to 3; otherwise the last digit
        // decides, so 22 gives "nd" and 31 gives "st".
        if (date >= 11 && date <= 13) {
            return "th";
        }
        switch (date % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /* Private variables */
    private static final String DEFAULT_DATE_FORMAT = "DD MMM YYYY";

    private static final String DATE_FORMAT_SHORT_YEAR = "DD MMM YY";

    private static final String DATE_WITHOUT_YEAR= "DD MMM";

    /**
     * h12 is date4j's 12-hour hour and a is its AM/PM marker; D is the unpadded day, and the
     * trailing space is part of every result.
     */
    private static final String DEFAULT_TIME_DATE_FORMAT = "h12:mm a D MMM YYYY ";
}
