package net.syvavia.automationapp.utility;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import net.syvavia.automationapp.utility.calendar.PersianCalendar;

/**
 * Maps the pages of the day-by-day calendar pager to days. Page p shows the day p - 1 days after
 * 1 January 1970 (so page 1 is that day), and getPositionForDay gives a day's count of days since
 * then: the callers add one to get its page.
 */
public class TimeUtils {
    /**
     * Number of pages: about 200 years of days.
     */
    public static final int DAYS_OF_TIME = 73000;
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /**
     * Local midnight of the page's day.
     */
    public static Calendar getDayForPosition(int position) {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(1970, Calendar.JANUARY, 1);
        day.add(Calendar.DAY_OF_MONTH, position - 1);
        return day;
    }

    /**
     * Days from 1 January 1970 to the calendar's local date.
     */
    public static int getPositionForDay(Calendar day) {
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        return (int) (utc.getTimeInMillis() / DAY_MS);
    }

    /**
     * The day as Persian text, e.g. "شنبه ۵ فروردین ۱۴۰۳".
     */
    public static String getFormattedDate(Context context, long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        PersianCalendar day = PersianCalendar.newInstance(calendar);
        return Utilities.numbersToPersian(String.format(Locale.US, "%s %d %s %d",
                Globals.Constants.PERSIAN_WEEK_DAYS[day.getIranianDayOfWeek()], day.getIranianDay(),
                Globals.Constants.PERSIAN_MONTHS[day.getIranianMonth()], day.getIranianYear()));
    }
}
