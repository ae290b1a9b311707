/*
 * Builds JSON POST bodies for two calendar endpoints and hands them to the activity's sendRequest,
 * which passes the reply to a listener built for each call. Each body carries the decrypted
 * USER_TICKET preference and the position id, and each reply is read the same way. If the Error
 * flag is true and the message mentions both "invalid" and "ticket", the call goes to
 * onTokenInvalid; any other true flag goes to onAsyncResponse(null, false). A false flag has its
 * Result turned into model objects. Network failures and JSON parse errors also end in
 * onAsyncResponse(null, false).
 */
package net.syvavia.automationapp.core;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Calendar;
import java.util.GregorianCalendar;

import net.syvavia.automationapp.model.CalendarEvent;
import net.syvavia.automationapp.model.DeviceCalendar;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.app;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarAPI {
	public static final String TAG = CalendarAPI.class.toString();
	/**
	 * The context is used to read preferences and is handed to onTokenInvalid; the activity sends
	 * every request.
	 */
	private Context context;
	private JSONActivity activity;

	public CalendarAPI(Context context, JSONActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	/**
	 * Fetches the calendars of one position. On success each Result item becomes a DeviceCalendar,
	 * in server order, built from an id of "SERVER@" plus its AppointmentCalendarID, its Name, and
	 * a color int that Color.parseColor reads from its Color text.
	 */
	public void getAppointmentCalendars(final String postCode, final AsyncResponseListener<DeviceCalendar[]> responseListener) {
		JSONObject request = new JSONObject();
		String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
		try {
			request.accumulate("ticket", ticket);
			request.accumulate("employeePositionId", postCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				app.l("xxxx" + response.toString());
				try {
					if (response.has("Error")) {
						if (response.getBoolean("Error")) {
							// The match is case-sensitive and needs both words anywhere in the
							// message, so "invalid ticket" matches but "Invalid Ticket" does not.
							if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) {
								responseListener.onTokenInvalid(context);
							} else {
								Log.e(TAG, String.format("onResponse: addReminder = %s\nerror :%s", postCode, response.toString()));
								responseListener.onAsyncResponse(null, false);
							}
						} else {
							JSONArray jsonCalendars = response.getJSONArray("Result");
							DeviceCalendar[] calendars = new DeviceCalendar[jsonCalendars.length()];
							for (int i = 0; i < jsonCalendars.length(); i++) {
								// For AppointmentCalendarID 12 the id is "SERVER@12";
								// getAppointments builds the same form from an event's
								// AppointmentCalendarId.
								calendars[i] = new DeviceCalendar(String.format("%s@%s", "SERVER", jsonCalendars.getJSONObject(i).getString("AppointmentCalendarID")),
									jsonCalendars.getJSONObject(i).getString("Name"), Color.parseColor(jsonCalendars.getJSONObject(i).getString("Color")));
							}
							responseListener.onAsyncResponse(calendars, true);
						}
					}
				} catch (JSONException e) {
					Log.e(TAG, "onReminderResponse: ", e);
					responseListener.onAsyncResponse(null, false);
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("volley", "error" + error.networkResponse, error);
				error.printStackTrace();
				responseListener.onAsyncResponse(null, false);
			}
		};

		activity.sendRequest(request, Request.Method.POST, JSONActivity.REQUEST.GetAppointmentCalendars, listener, errorListener);
	}

	/**
	 * Fetches the appointments of the given calendars between dateFrom and dateTo, which reach the
	 * server unchanged as startDate and endDate. Each calendar id goes into the
	 * appointmentCalendarIds array in input order, and showDeleted is forwarded as is.
	 */
	public void getAppointments(final String postCode, String dateFrom, String dateTo, long[] calendarsId, boolean showDeleted, final AsyncResponseListener<CalendarEvent[]> responseListener) {
		JSONObject request = new JSONObject();
		String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
		try {
			JSONArray calendarIds = new JSONArray();
			for (long id : calendarsId) {
				calendarIds.put(id);
			}
			request.accumulate("ticket", ticket);
			request.accumulate("employeePositionId", postCode);
			request.accumulate("startDate", dateFrom);
			request.accumulate("endDate", dateTo);
			request.accumulate("appointmentCalendarIds", calendarIds);
			request.accumulate("showDeleted", showDeleted);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				app.l("xxx " + response.toString());

				try {
					if (response.has("Error")) {
						if (response.getBoolean("Error")) {
							if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) {
								responseListener.onTokenInvalid(context);
							} else {
								Log.e(TAG, String.format("onResponse: addReminder = %s\nerror :%s", postCode, response.toString()));
								responseListener.onAsyncResponse(null, false);
							}
						} else {
							// Unlike the calendar call, Result here is an object, and its
							// Appointment array holds the items.
							JSONArray jsonArray = response.getJSONObject("Result").getJSONArray("Appointment");
							app.l("yy " + jsonArray.toString());
							CalendarEvent[] events = new CalendarEvent[jsonArray.length()];
							for (int i = 0; i < events.length; i++) {
								JSONObject jsonAppointment = jsonArray.getJSONObject(i);
								String dateS = jsonAppointment.getString("StartTimeDate");
								String dateE = jsonAppointment.getString("EndTimeDate");
								// The epoch milliseconds are the text between '(' and '+', so
								// "/Date(1500000000000+0330)/" yields 1500000000000.
								long datetimeS = Long.valueOf(dateS.substring(dateS.indexOf('(') + 1, dateS.indexOf('+')));

								Calendar calendarS = new GregorianCalendar();
								// The start is shifted by 3 h 30 min.
								calendarS.setTimeInMillis(datetimeS);
								calendarS.add(Calendar.HOUR, 3);
								calendarS.add(Calendar.MINUTE, 30);
								long datetimeE = Long.valueOf(dateE.substring(dateE.indexOf('(') + 1, dateE.indexOf('+')));
								Calendar calendarE = new GregorianCalendar();
								// The end time gets the same shift as the start, so an event's
								// duration is unchanged.
								calendarE.setTimeInMillis(datetimeE);
								calendarE.add(Calendar.HOUR, 3);
								calendarE.add(Calendar.MINUTE, 30);
								// Two string arguments are passed as "" and one int as 0. The
								// server's StartTimeDateStandard and EndTimeDateStandard strings
								// are passed along beside the shifted millisecond values.
								events[i] = new CalendarEvent(jsonAppointment.getString("AppointmentId"),
									jsonAppointment.getString("Subject"),
									calendarS.getTimeInMillis(),
									calendarE.getTimeInMillis(), String.format("%s@%s",
									"SERVER", jsonAppointment.getString("AppointmentCalendarId")),
									"", 0, jsonAppointment.getString("Description"), "",
									jsonAppointment.getString("StartTimeDateStandard"),
									jsonAppointment.getString("EndTimeDateStandard"));
							}
							responseListener.onAsyncResponse(events, true);
						}
					}
				} catch (JSONException e) {
					Log.e(TAG, "onReminderResponse: ", e);
					responseListener.onAsyncResponse(null, false);
				}
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("volley", "error" + error.networkResponse, error);
				error.printStackTrace();
				responseListener.onAsyncResponse(null, false);
			}
		};

		activity.sendRequest(request, Request.Method.POST, JSONActivity.REQUEST.GetAppointments, listener, errorListener);
	}
}
