/*
 * Getter and setter letting a holder store and expose a MonthPagerDateSelectedListener.
 */
package net.syvavia.automationapp.view.listener;

public interface HasMonthFragmentListener {
    MonthPagerDateSelectedListener getMonthFragmentListener();
    void setMonthFragmentListener(MonthPagerDateSelectedListener listener);
}
