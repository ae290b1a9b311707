/*
 * Fetches an employee picture as a JSON array of byte values through the activity's sendRequest,
 * writes it as <positionId>.png in the app's .Automation folder, and saves a FileData keyed by the
 * position id in Realm. A record already in Realm is reported first with false, and the request is
 * still sent. The listener can therefore be called twice: once from the cache and once with the
 * fresh file.
 */
package net.syvavia.automationapp.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.realm.Realm;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.syvavia.automationapp.model.FileData;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.JSONActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageAPI {
	private Context context;
	private JSONActivity activity;
	/**
	 * Byte count of the last read in the copy loop.
	 */
	int count;

	public ImageAPI(Context context, JSONActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	public void getEmployeePicture(final String positionId, final AsyncResponseListener<FileData> responseListener) {
		// The cached record is looked up by a urlCode exactly equal to the position id, which is
		// the key the response handler stores.
		FileData fd = activity.realm.where(FileData.class).equalTo("urlCode", positionId).findFirst();
		if (fd != null) responseListener.onAsyncResponse(fd, false);
		JSONObject request = new JSONObject();
		String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
		try {
			request.accumulate("ticket", ticket);
			request.accumulate("employeePositionId", positionId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response.has("Error")) {
						if (response.getBoolean("Error")) {
							// Unlike the other API classes, an error reply is not checked for an
							// invalid token and always ends in (null, false).
							String errorDetail = response.getString("ErrorCode") + " - " + response.getString("ErrorMessage");
							Log.e("get employee picture", "onResponse: " + errorDetail);
							responseListener.onAsyncResponse(null, false);
						} else {
							JSONArray jsonArray = response.getJSONArray("Result");
							try {
								byte[] response1 = new byte[jsonArray.length()];
								for (int i = 0; i < jsonArray.length(); i++) {
									// Each int keeps only its low eight bits, so 255 becomes -1 as
									// a byte; the array length equals the file size.
									response1[i] = (byte) jsonArray.getInt(i);
								}

								InputStream inputStream = new ByteArrayInputStream(response1);

								String rootPath = context.getFilesDir().toString() + "/.Automation/";
								new File(rootPath).mkdirs();

								String extension = "png";
								// The name is fixed, so each new picture for a position overwrites
								// the previous file at the same path.
								String path = String.format("%s%s.%s", rootPath, positionId, extension);

								File file = new File(path);
								final FileData fd = new FileData();
								fd.setUrlCode(positionId);
								fd.setFilePath(path);

								BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(file));
								try {
									byte data[] = new byte[1024];
									while ((count = inputStream.read(data)) != -1) {
										output.write(data, 0, count);
									}

									output.flush();
								} finally {
									output.close();
								}
								inputStream.close();

								// The record is saved only after the bytes are written. If writing
								// fails, the listener gets (null, false) and no record is saved.
								activity.realm.executeTransaction(new Realm.Transaction() {
									@Override
									public void execute(@NonNull Realm realm) {
										realm.copyToRealmOrUpdate(fd);
									}
								});

								responseListener.onAsyncResponse(fd, true);
							} catch (IOException e) {
								e.printStackTrace();
								responseListener.onAsyncResponse(null, false);
							}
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

		activity.sendRequest(request, Request.Method.POST, JSONActivity.REQUEST.GetEmployeePicture, listener, errorListener);
	}

}
