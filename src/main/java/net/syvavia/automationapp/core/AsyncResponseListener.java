/*
 * Callback base for server calls: subclasses implement onAsyncResponse, and onTokenInvalid clears
 * the stored ticket and sends the user to the Login screen once per process.
 */
package net.syvavia.automationapp.core;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.Login;

public abstract class AsyncResponseListener<T> {
    /**
     * Static, so every listener shares it. After the first logout all later token errors are
     * ignored, and nothing in this class sets it back to false.
     */
    public static Boolean isLoggedOut = false;

    public void onTokenInvalid(final Context context) {
        if (!isLoggedOut) {
            Toast.makeText(context,
                    "قطع ارتباط با سرور\nلطفا دوباره وارد شوید",
                    Toast.LENGTH_SHORT).show();
            // The ticket is overwritten with null before Login starts, so the calls that follow
            // have no stored ticket.
            Utilities.addToPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET, null);
            Intent intent = new Intent(context, Login.class);
            // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK removes the
            // existing activities so back does not return to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            isLoggedOut = true;
        }
    }

    public abstract void onAsyncResponse(T result, boolean success);

}
