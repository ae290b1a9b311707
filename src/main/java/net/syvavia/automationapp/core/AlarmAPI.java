/*
 * Wraps four reminder calls to the server. Each method reads the stored ticket and decrypts it. It
 * puts the ticket and the given fields into a JSON body and sends it through the JSONActivity's
 * sendRequest, together with a request kind and a response and error listener pair. Every reply is
 * read the same way: the Error flag routes to the caller's AsyncResponseListener, a ticket error
 * goes to onTokenInvalid, and JSON parse or network failures report failure. Results arrive later
 * on these callbacks, never as return values.
 */
package net.syvavia.automationapp.core;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.JSONActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmAPI {
    public static final String TAG = AlarmAPI.class.toString();
    private Context context;
    private JSONActivity activity;

    public AlarmAPI(Context context, JSONActivity jsonActivity) {
        this.context = context;
        this.activity = jsonActivity;
    }

    /**
     * Creates a reminder for a letter and, on success, passes the server's new notification id as
     * a string. The receiver list holds one entry built from postCode, so the reminder is
     * addressed to the same position that creates it.
     */
    public void addReminder(final String postCode,
                            String letterSerial,
                            String letterId,
                            String notifyText,
                            String dateTimeReminder,
                            final AsyncResponseListener<String> responseListener) {
        JSONObject jsonRequestReminder = new JSONObject();
        // Preferences are read on each call, so a ticket stored after this object was built is
        // still used.
        String ticket = Utilities.decryptText(
                Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            JSONArray jsonArray = new JSONArray();
            // Integer.valueOf normalizes the code, so 007 becomes EP-7. Non-numeric input throws
            // NumberFormatException, which the JSONException catch does not handle, so the call
            // fails before any request is sent.
            jsonArray.put("EP-" + Integer.valueOf(postCode));
            // On a fresh object accumulate behaves like put, since each key is added once.
            jsonRequestReminder.accumulate("ticket", ticket);
            jsonRequestReminder.accumulate("employeePositionId", postCode);
            jsonRequestReminder.accumulate("letterCode", letterSerial);
            jsonRequestReminder.accumulate("text", notifyText);
            jsonRequestReminder.accumulate("deadline", dateTimeReminder);
            jsonRequestReminder.accumulate("receiverCode", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs on the JSONActivity's callback, after addReminder has returned.
        Response.Listener<JSONObject> responseListener1 = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A reply with no Error key calls neither listener method, so the caller gets
                    // no callback at all.
                    if (response.has("Error")) {
                        if (response.getBoolean("Error")) {
                            // Both words must appear in the message; only then is the session
                            // treated as expired and onTokenInvalid used instead of a failure
                            // result.
                            if (response.getString("ErrorMessage").contains("invalid") &&
                                    response.getString("ErrorMessage").contains("ticket")) {
                                responseListener.onTokenInvalid(context);
                            } else {
                                Log.e(TAG, String.format("onResponse: addReminder = %s\nerror :%s", postCode, response.toString()));
                                responseListener.onAsyncResponse(null, false);
                            }
                        } else {
                            // Reads NotifyID from the first element of Result; an empty array or a
                            // missing key throws JSONException and becomes a failure with a null
                            // id.
                            String notifyId = String.valueOf(response.getJSONArray("Result").getJSONObject(0).getInt("NotifyID"));
                            responseListener.onAsyncResponse(notifyId, true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseListener.onAsyncResponse(null, false);
                }
            }

        };
        Response.ErrorListener errorListener1 = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network, timeout and HTTP errors all end here and report failure with a null
                // result; networkResponse may be null when no reply was received.
                Log.e("volley", "error" + error.networkResponse, error);
                error.printStackTrace();
                responseListener.onAsyncResponse(null, false);
            }
        };
        // Sending comes last so both listeners already exist when a reply is delivered.
        activity.sendRequest(jsonRequestReminder, 1, JSONActivity.REQUEST.AddReminder, responseListener1, errorListener1);
    }

    /**
     * Deletes a reminder by notifyId. Success carries no value, so the listener gets null with
     * true.
     */
    public void deleteReminder(final String postCode,
                               String notifyId,
                               final AsyncResponseListener<Void> responseListener) {
        JSONObject jsonRequestReminder = new JSONObject();
        String ticket = Utilities.decryptText(
                Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            jsonRequestReminder.accumulate("ticket", ticket);
            jsonRequestReminder.accumulate("employeePositionId", postCode);
            jsonRequestReminder.accumulate("notifyId", notifyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Response.Listener<JSONObject> responseListener1 = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Error")) {
                        if (response.getBoolean("Error")) {
                            if (response.getString("ErrorMessage").contains("invalid") &&
                                    response.getString("ErrorMessage").contains("ticket")) {
                                responseListener.onTokenInvalid(context);
                            } else {
                                Log.e(TAG, String.format("onResponse: deleteReminder = %s\nerror :%s", postCode, response.toString()));
                                responseListener.onAsyncResponse(null, false);
                            }
                        } else {
                            responseListener.onAsyncResponse(null, true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseListener.onAsyncResponse(null, false);
                }
            }

        };
        Response.ErrorListener errorListener1 = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse, error);
                error.printStackTrace();
                responseListener.onAsyncResponse(null, false);
            }
        };
        activity.sendRequest(jsonRequestReminder, 1, JSONActivity.REQUEST.DeleteReminder, responseListener1, errorListener1);
    }

    /**
     * Sets a reminder's final state, sending isFinalize as the boolean isFinal. The reply is
     * handled as in deleteReminder.
     */
    public void changeReminderStatus(final String postCode,
                                     String notifyId,
                                     boolean isFinalize,
                                     final AsyncResponseListener<Void> responseListener) {
        JSONObject jsonRequestReminder = new JSONObject();
        String ticket = Utilities.decryptText(
                Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            jsonRequestReminder.accumulate("ticket", ticket);
            jsonRequestReminder.accumulate("employeePositionId", postCode);
            jsonRequestReminder.accumulate("notifyId", notifyId);
            jsonRequestReminder.accumulate("isFinal", isFinalize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Response.Listener<JSONObject> responseListener1 = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Error")) {
                        if (response.getBoolean("Error")) {
                            if (response.getString("ErrorMessage").contains("invalid") &&
                                    response.getString("ErrorMessage").contains("ticket")) {
                                responseListener.onTokenInvalid(context);
                            } else {
                                Log.e(TAG, String.format("onResponse: changeReminderStatus = %s\nerror :%s", postCode, response.toString()));
                                responseListener.onAsyncResponse(null, false);
                            }
                        } else {
                            responseListener.onAsyncResponse(null, true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseListener.onAsyncResponse(null, false);
                }
            }

        };
        Response.ErrorListener errorListener1 = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse, error);
                error.printStackTrace();
                responseListener.onAsyncResponse(null, false);
            }
        };
        activity.sendRequest(jsonRequestReminder, 1, JSONActivity.REQUEST.ChangeReminderStatus, responseListener1, errorListener1);
    }

    /**
     * @param postCode employee post id
     **/
    public void reminderEmployeePosition(
            final String postCode,
            final AsyncResponseListener<Void> responseListener) {
        // Sends only the ticket and the position id, with no reminder fields.
        JSONObject jsonRequestReminder = new JSONObject();
        String ticket = Utilities.decryptText(
                Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            jsonRequestReminder.accumulate("ticket", ticket);
            jsonRequestReminder.accumulate("employeePositionId", postCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Response.Listener<JSONObject> responseListener1 = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Error")) {
                        if (response.getBoolean("Error")) {
                            if (response.getString("ErrorMessage").contains("invalid") &&
                                    response.getString("ErrorMessage").contains("ticket")) {
                                responseListener.onTokenInvalid(context);
                            } else {
                                // The logged label reads addReminder, so log lines from this call
                                // and from addReminder look alike.
                                Log.e(TAG, String.format("onResponse: addReminder = %s\nerror :%s", postCode, response.toString()));
                                responseListener.onAsyncResponse(null, false);
                            }
                        } else {
                            // On success the listener is not called; only the size of Result is
                            // logged, so callers get a callback only on failure or token errors.
                            Log.e(TAG, "onReminderResponse: no reminder specific result yet " + response.getJSONArray("Result").length());
                        }
                    }
                } catch (JSONException e) {
                    // Here parse errors go through Log with the exception rather than a printed
                    // stack trace, and are still reported as failure.
                    Log.e(TAG, "onReminderResponse: ", e);
                    responseListener.onAsyncResponse(null, false);
                }
            }

        };
        Response.ErrorListener errorListener1 = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse, error);
                error.printStackTrace();
                responseListener.onAsyncResponse(null, false);
            }
        };
        activity.sendRequest(jsonRequestReminder, 1, JSONActivity.REQUEST.ReminderEmployeePosition, responseListener1, errorListener1);
    }
}
