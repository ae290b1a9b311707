/*
 * Callback reporting a clicked position, tagged with the Class of its adapter.
 */
package net.syvavia.automationapp.view.listener;

public interface InnerAdapterItemClickedNotifier {
    void innerAdapterItemClicked(Class adapterClass, int position);
}
