/*
 * Checks the app's PersianCalendar against ICU's Persian calendar for each day across about seven
 * years. It checks the conversion in both directions and the day of the week. It also checks that
 * Version orders dotted version strings by comparing their numeric parts one at a time.
 */
package net.syvavia.automationapp.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.icu.util.ULocale;

import java.util.Calendar;
import java.util.TimeZone;

import net.syvavia.automationapp.utility.calendar.PersianCalendar;

import org.junit.Test;

/** The date and version rules that the calendar, the letter dates and the version check rest on. */
public class CalendarRulesTest {

    @Test
    public void persianDatesMatchIcuBothWaysOverLeapYears() {
        // ICU's Persian calendar in UTC is the reference, and the Java calendar below is also in
        // UTC, so each instant gives the same civil day in both.
        com.ibm.icu.util.Calendar icu = com.ibm.icu.util.Calendar.getInstance(com.ibm.icu.util.TimeZone.getTimeZone("UTC"),
                new ULocale("fa_IR@calendar=persian"));
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes every field, and noon keeps the instant twelve hours from either
        // midnight, so the day under test is fixed by date alone.
        day.clear();
        day.set(2019, Calendar.JANUARY, 1, 12, 0);
        // Seven years hold the leap years 1399 and 1403, whose Esfand has 30 days.
        for (int i = 0; i < 7 * 366; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            icu.setTimeInMillis(day.getTimeInMillis());
            // ICU months are zero-based, so +1 makes them match PersianCalendar's 1-based months
            // in the string compared below.
            int y = icu.get(com.ibm.icu.util.Calendar.YEAR), m = icu.get(com.ibm.icu.util.Calendar.MONTH) + 1,
                    d = icu.get(com.ibm.icu.util.Calendar.DAY_OF_MONTH);
            // Each assertion's message carries the Persian date, so a failure names the day it
            // broke on.
            String at = y + "/" + m + "/" + d;

            PersianCalendar fromGregorian = PersianCalendar.newInstance(day);
            // Java's DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so % 7 + 1 in the weekday check
            // maps Saturday (7) to 1 and Sunday (1) to 2.
            assertEquals(at, y + "/" + m + "/" + d, fromGregorian.getIranianYear() + "/" + fromGregorian.getIranianMonth()
                    + "/" + fromGregorian.getIranianDay());
            // 1 is Saturday, the first day of the Persian week.
            assertEquals(at, day.get(Calendar.DAY_OF_WEEK) % 7 + 1, fromGregorian.getIranianDayOfWeek());

            PersianCalendar fromPersian = PersianCalendar.newInstance(y, m, d);
            // Year, month and day are packed into one yyyymmdd number so a single assertion
            // compares all three; for example, 1 January 2019 gives 20190101.
            assertEquals(at, day.get(Calendar.YEAR) * 10000 + (day.get(Calendar.MONTH) + 1) * 100 + day.get(Calendar.DAY_OF_MONTH),
                    fromPersian.getGregorianYear() * 10000 + fromPersian.getGregorianMonth() * 100 + fromPersian.getGregorianDay());
        }
    }

    @Test
    public void versionsCompareByNumberPartByPart() {
        // 9 is below 10 as a number, although "9" sorts after "10" as text.
        assertTrue(new Version("2.9.5").isLowerThan("2.10"));
        assertFalse(new Version("2.10").isLowerThan("2.9.5"));
        // Equal versions are not lower, and a trailing zero part must not make "2.0.0" count as
        // higher than "2.0".
        assertFalse(new Version("2.0").isLowerThan("2.0.0"));
        assertTrue(new Version("1.99").isLowerThan("2.0.0"));
    }
}
