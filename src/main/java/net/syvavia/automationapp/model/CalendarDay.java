package net.syvavia.automationapp.model;

import java.util.ArrayList;
import java.util.List;

import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.calendar.PersianCalendar;

/**
 * One day row of the calendar schedule: its Persian date string (as Utilities.getPersianDateString
 * writes it) and the events that fall on it.
 */
public class CalendarDay {
    private String date;
    private ArrayList<CalendarEvent> events;

    public CalendarDay(String date, ArrayList<CalendarEvent> events) {
        this.date = date;
        this.events = events;
    }

    public String getDate() {
        return date;
    }

    public int getDayOfMonthNumber() {
        return PersianCalendar.newInstance(date).getIranianDay();
    }

    public String getDayOfWeekName() {
        return Globals.Constants.PERSIAN_WEEK_DAYS[PersianCalendar.newInstance(date).getIranianDayOfWeek()];
    }

    public List<CalendarEvent> getEvents() {
        return events;
    }
}
