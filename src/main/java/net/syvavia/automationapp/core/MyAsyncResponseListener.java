package net.syvavia.automationapp.core;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.Login;

/**
 * Like AsyncResponseListener, but the result also carries a message for the user. The
 * expired-ticket handling shares AsyncResponseListener.isLoggedOut, so only one Login is opened
 * whichever kind of listener sees the invalid ticket first.
 */
public abstract class MyAsyncResponseListener<T> {

    public void onTokenInvalid(final Context context) {
        if (!AsyncResponseListener.isLoggedOut) {
            Toast.makeText(context,
                    "قطع ارتباط با سرور\nلطفا دوباره وارد شوید",
                    Toast.LENGTH_SHORT).show();
            Utilities.addToPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET, null);
            Intent intent = new Intent(context, Login.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            AsyncResponseListener.isLoggedOut = true;
        }
    }

    /**
     * message is the server's ErrorMessage or ErrorCode, or a fixed text when the request failed.
     */
    public abstract void onAsyncResponse(T result, boolean success, String message);
}
