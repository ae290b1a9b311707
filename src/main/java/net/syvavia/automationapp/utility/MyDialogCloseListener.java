package net.syvavia.automationapp.utility;

import android.content.DialogInterface;

/**
 * Implemented by activities that want to know when a dialog fragment they host is closed.
 */
public interface MyDialogCloseListener {
    void handleDialogClose(DialogInterface dialog);
}
