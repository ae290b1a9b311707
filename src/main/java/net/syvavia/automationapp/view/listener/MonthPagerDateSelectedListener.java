/*
 * Callback delivering a selected date, as a String, from a month pager.
 */
package net.syvavia.automationapp.view.listener;

public interface MonthPagerDateSelectedListener {
    void onMonthPagerDateSelected(String selectedDate);
}
