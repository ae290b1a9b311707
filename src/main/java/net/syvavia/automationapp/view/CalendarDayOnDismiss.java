package net.syvavia.automationapp.view;

/**
 * Told the Persian date (year, month, day) a closing dialog ended on, so the view can move to it.
 */
public interface CalendarDayOnDismiss {
    void onDismissListener(int year, int month, int day);
}
