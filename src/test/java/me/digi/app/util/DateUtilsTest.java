/*
 * Robolectric tests for DateUtils in a US English locale, with the JVM's default time zone forced
 * to UTC. useUtc saves the current default before each test and restoreZone puts it back after, so
 * the calendars built here and the parsed millis agree on any machine and later tests see the
 * original zone. The tests cover same-day comparison, day-of-month suffixes with range checks,
 * ISO-8601 parsing cut to the minute, and the context-based date formats.
 */
package me.digi.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;


import hirondelle.date4j.DateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "en-rUS")
public class DateUtilsTest {

    /**
     * This holds the machine's zone between useUtc and restoreZone.
     */
    private TimeZone savedZone;

    @Before
    public void useUtc() {
        savedZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    @Test
    public void areSameDaysComparesTheCalendarDay() {
        DateTime morning = new DateTime("2020-03-04 08:00:00");
        DateTime evening = new DateTime("2020-03-04 23:59:59");
        // Zero dates, or a single date, count as the same day.
        assertTrue(DateUtils.areSameDays());
        assertTrue(DateUtils.areSameDays(morning));
        assertTrue(DateUtils.areSameDays(morning, evening, morning));
        // One different day among three dates makes the whole comparison false.
        assertFalse(DateUtils.areSameDays(morning, evening, new DateTime("2020-03-05 08:00:00")));
        // A date with the same day number in another year or month is not the same day.
        assertFalse(DateUtils.areSameDays(morning, new DateTime("2021-03-04 08:00:00")));
        assertFalse(DateUtils.areSameDays(morning, new DateTime("2020-04-04 08:00:00")));
    }

    @Test
    public void dayOfMonthSuffixes() {
        // The days 11 to 13 take "th" even though they end in 1 to 3, while 21 to 23 and 31 take
        // "st", "nd" and "rd".
        String[][] cases = {{"1", "st"}, {"2", "nd"}, {"3", "rd"}, {"4", "th"}, {"11", "th"}, {"12", "th"},
                {"13", "th"}, {"21", "st"}, {"22", "nd"}, {"23", "rd"}, {"30", "th"}, {"31", "st"}};
        for (String[] c : cases) {
            assertEquals(c[0], c[1], DateUtils.getDayOfMonthSuffix(Integer.parseInt(c[0])));
        }
        // The values 0 and 32 lie just outside 1 to 31, and each must throw
        // IllegalArgumentException.
        for (int bad : new int[]{0, 32}) {
            try {
                DateUtils.getDayOfMonthSuffix(bad);
                fail("accepted " + bad);
            } catch (IllegalArgumentException expected) {
                // rejected
            }
        }
    }

    @Test
    public void iso8601IsReadToTheMinuteInTheDefaultZone() {
        // GregorianCalendar uses the default zone, UTC here, to build the expected instant at
        // 05:06.
        long expected = new GregorianCalendar(2020, Calendar.MARCH, 4, 5, 6).getTimeInMillis();
        assertEquals(expected, DateUtils.getMillisFromiOS8601Format("2020-03-04T05:06"));
        // The seconds are dropped and the +02:00 offset is ignored, so this gives the same millis
        // as the form without a zone.
        assertEquals(expected, DateUtils.getMillisFromiOS8601Format("2020-03-04T05:06:59+02:00"));
        // Both null and non-ISO text give 0 rather than throwing.
        assertEquals(0, DateUtils.getMillisFromiOS8601Format(null));
        assertEquals(0, DateUtils.getMillisFromiOS8601Format("4 March 2020"));
    }

    @Test
    public void formatsUseTheContextLocale() {
        Context context = RuntimeEnvironment.getApplication();
        long millis = new GregorianCalendar(2020, Calendar.MARCH, 4, 17, 6).getTimeInMillis();
        // This format pads the day with a zero, while the time-and-date format uses an unpadded
        // day and ends with a space.
        assertEquals("04 Mar 2020", DateUtils.defaultDateString(context, millis));
        assertEquals("5:06 PM 4 Mar 2020 ", DateUtils.defaultTimeAndDateString(context, millis));
    }

    @Test
    public void yearIsLeftOutOnlyForThisYear() {
        Context context = RuntimeEnvironment.getApplication();
        Calendar thisYear = Calendar.getInstance();
        // Only the month and day are changed on the current date, so the year always equals the
        // current year and is left out.
        thisYear.set(Calendar.MONTH, Calendar.NOVEMBER);
        thisYear.set(Calendar.DAY_OF_MONTH, 29);
        assertEquals("29 Nov", DateUtils.dateStringWithoutThisYear(context, thisYear.getTimeInMillis()));
        long other = new GregorianCalendar(2018, Calendar.DECEMBER, 23, 12, 0).getTimeInMillis();
        // A date from another year keeps a two-digit year.
        assertEquals("23 Dec 18", DateUtils.dateStringWithoutThisYear(context, other));
    }
}
