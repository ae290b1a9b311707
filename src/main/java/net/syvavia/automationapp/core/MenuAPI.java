/*
 * Requests the folder list of the active user's position for a given typeKind through the
 * activity's sendRequest, and passes the raw Result array to the listener. The user list and the
 * active index come from the Globals singleton, so both must be set before the call.
 */
package net.syvavia.automationapp.core;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import net.syvavia.automationapp.model.User;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.JSONActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuAPI {
	private Context context;
	private JSONActivity activity;

	public MenuAPI(Context context, JSONActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	public void getFolderResult(int typeKind, final AsyncResponseListener<JSONArray> responseListener) {
		JSONObject request = new JSONObject();

		final ArrayList<User> users = Globals.getInstance().getUsers();
		// With no user list, the app is restarted and the listener is never called.
		if (users == null) {
			activity.restartApp();
			return;
		}

		String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
		// The value of getCurrentActiveUser is used as an index into the users list.
		User activeUser = users.get(Globals.getInstance().getCurrentActiveUser());
		try {
			request.accumulate("ticket", ticket);
			request.accumulate("employeePositionId", activeUser.postId);
			request.accumulate("typeKind", typeKind);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response.has("Error")) {
						if (response.getBoolean("Error")) {
							// optString gives "" for a missing ErrorMessage, so this check does
							// not throw. The getString calls below can throw, and the catch then
							// reports (null, false).
							if (response.optString("ErrorMessage").contains("invalid") && response.optString("ErrorMessage").contains("ticket")) {
								responseListener.onTokenInvalid(context);
							} else {
								String errorDetail = response.getString("ErrorCode") + " - " + response.getString("ErrorMessage");
								Log.e("get menu folders", "onResponse: " + errorDetail);
								responseListener.onAsyncResponse(null, false);
							}
						} else {
							// The Result array is handed over unparsed, and the caller reads the
							// folder fields.
							JSONArray result = response.getJSONArray("Result");
							responseListener.onAsyncResponse(result, true);
						}
					}
				} catch (JSONException e) {
					responseListener.onAsyncResponse(null, false);
					e.printStackTrace();
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("volley", "error" + error.networkResponse);
				responseListener.onAsyncResponse(null, false);
			}
		};

		activity.sendRequest(request, Request.Method.POST, JSONActivity.REQUEST.GetEmployeePositionFolder, listener, errorListener);
	}



}
