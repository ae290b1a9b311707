/*
 * Single callback asking the implementer to move to a date given as a String.
 */
package net.syvavia.automationapp.view.listener;

public interface CalendarDateListener {
    void moveToDate(String date);
}
