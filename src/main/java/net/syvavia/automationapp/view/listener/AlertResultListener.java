/*
 * Callbacks telling a listener whether the alert with a given id was confirmed.
 */
package net.syvavia.automationapp.view.listener;

public interface AlertResultListener {
    void alertConfirmed(int id);
    void alertNotConfirmed(int id);
}
