package net.syvavia.automationapp.utility.calendar;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A GregorianCalendar that also reads and sets its date in the Iranian (Jalali) calendar.
 * Iranian months are 1..12 (months 1-6 have 31 days, 7-11 have 30, Esfand 29 or 30 in leap
 * years); Gregorian months in this API are 1-based too. The day of week is 1 = Saturday .. 7 =
 * Friday. The time of day is kept when a date is set.
 * <p>
 * Leap years follow the 33-year arithmetic rule (year mod 33 in LEAP_REMAINDERS), which matches
 * the official calendar for the years 1210..1634 (1831..2255 CE).
 */
public class PersianCalendar extends GregorianCalendar {
    private static final int[] LEAP_REMAINDERS = {1, 5, 9, 13, 17, 22, 26, 30};
    /**
     * 1 Farvardin 1403 was 20 March 2024; the epoch day (days since 1970-01-01) of that date
     * ties the two calendars together.
     */
    private static final int ANCHOR_YEAR = 1403;
    private static final long ANCHOR_EPOCH_DAY = 19802;
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    public PersianCalendar() {
        super();
    }

    /**
     * A calendar at date "y/m/d" (Iranian; "-" also separates). Text that is not such a date gives
     * today.
     */
    public static PersianCalendar newInstance(String date) {
        PersianCalendar calendar = new PersianCalendar();
        if (date != null) {
            String[] parts = date.trim().split("[/-]");
            try {
                if (parts.length == 3)
                    calendar.setIranianDate(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                            Integer.parseInt(parts[2].trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return calendar;
    }

    /**
     * A calendar at the same instant, in the same time zone, as the given one.
     */
    public static PersianCalendar newInstance(Calendar calendar) {
        PersianCalendar persianCalendar = new PersianCalendar();
        persianCalendar.setTimeZone(calendar.getTimeZone());
        persianCalendar.setTimeInMillis(calendar.getTimeInMillis());
        return persianCalendar;
    }

    /**
     * A calendar at the given Iranian date.
     */
    public static PersianCalendar newInstance(int iranianYear, int iranianMonth, int iranianDay) {
        PersianCalendar calendar = new PersianCalendar();
        calendar.setIranianDate(iranianYear, iranianMonth, iranianDay);
        return calendar;
    }

    public int getGregorianYear() {
        return get(YEAR);
    }

    /**
     * 1 = January.
     */
    public int getGregorianMonth() {
        return get(MONTH) + 1;
    }

    public int getGregorianDay() {
        return get(DAY_OF_MONTH);
    }

    /**
     * Month is 1-based.
     */
    public void setGregorianDate(int year, int month, int day) {
        set(year, month - 1, day);
    }

    public int getIranianYear() {
        return toIranian()[0];
    }

    public int getIranianMonth() {
        return toIranian()[1];
    }

    public int getIranianDay() {
        return toIranian()[2];
    }

    /**
     * 1 = Saturday, 2 = Sunday .. 7 = Friday.
     */
    public int getIranianDayOfWeek() {
        return get(DAY_OF_WEEK) % 7 + 1;
    }

    /**
     * The Iranian date as "y/m/d" without zero padding, e.g. "1402/5/9".
     */
    public String getIranianDate() {
        int[] date = toIranian();
        return date[0] + "/" + date[1] + "/" + date[2];
    }

    /**
     * Moves to the given Iranian date; day values past the month's end roll into the next month.
     */
    public void setIranianDate(int year, int month, int day) {
        long epochDay = ANCHOR_EPOCH_DAY + daysFromYearOne(year, month, day) - daysFromYearOne(ANCHOR_YEAR, 1, 1);
        GregorianCalendar utc = utcCalendar();
        utc.setTimeInMillis(epochDay * DAY_MS);
        set(utc.get(YEAR), utc.get(MONTH), utc.get(DAY_OF_MONTH));
    }

    public void nextDay() {
        nextDay(1);
    }

    /**
     * Moves by the given number of days (negative moves back).
     */
    public void nextDay(int days) {
        add(DAY_OF_MONTH, days);
    }

    @Override
    public PersianCalendar clone() {
        return (PersianCalendar) super.clone();
    }

    /**
     * The current date as {year, month, day} in the Iranian calendar.
     */
    private int[] toIranian() {
        GregorianCalendar utc = utcCalendar();
        utc.set(get(YEAR), get(MONTH), get(DAY_OF_MONTH));
        long n = utc.getTimeInMillis() / DAY_MS - ANCHOR_EPOCH_DAY + daysFromYearOne(ANCHOR_YEAR, 1, 1);
        int year = (int) (n / 365.2422) + 1;
        while (daysFromYearOne(year + 1, 1, 1) <= n)
            year++;
        while (daysFromYearOne(year, 1, 1) > n)
            year--;
        int dayOfYear = (int) (n - daysFromYearOne(year, 1, 1));
        if (dayOfYear < 186)
            return new int[]{year, dayOfYear / 31 + 1, dayOfYear % 31 + 1};
        dayOfYear -= 186;
        return new int[]{year, dayOfYear / 30 + 7, dayOfYear % 30 + 1};
    }

    /**
     * Days from 1 Farvardin of year 1 to the given Iranian date.
     */
    private static long daysFromYearOne(int year, int month, int day) {
        int previous = year - 1;
        long leapDays = (long) Math.floorDiv(previous, 33) * LEAP_REMAINDERS.length;
        int remainder = Math.floorMod(previous, 33);
        for (int r : LEAP_REMAINDERS)
            if (r <= remainder)
                leapDays++;
        int monthDays = month <= 7 ? (month - 1) * 31 : 186 + (month - 7) * 30;
        return 365L * previous + leapDays + monthDays + day - 1;
    }

    private static GregorianCalendar utcCalendar() {
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        return utc;
    }
}
