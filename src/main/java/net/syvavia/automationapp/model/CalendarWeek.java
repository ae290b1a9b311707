package net.syvavia.automationapp.model;

import net.syvavia.automationapp.utility.Globals;

/**
 * A week header of the calendar schedule, from its first to its last day. The dates are Persian
 * "year/month/day" strings as Utilities.getPersianDateString writes them.
 */
public class CalendarWeek {
    private String startDate;
    private String endDate;

    public CalendarWeek(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartMonthName() {
        return monthName(startDate);
    }

    public String getEndMonthName() {
        return monthName(endDate);
    }

    private static String monthName(String date) {
        return Globals.Constants.PERSIAN_MONTHS[Integer.parseInt(date.split("/")[1])];
    }
}
