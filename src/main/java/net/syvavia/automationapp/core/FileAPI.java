/*
 * Downloads a file by URL with a Volley GET, writes it to the .Automation folder under the app's
 * files directory, and records it in Realm as a FileData with its path and MD5 hash. loadFile is
 * the entry point. writeToFile merges concurrent calls for one URL through a static map from URL
 * to waiting listeners and a single static request queue, so only the first call sends a request
 * and every listener in the list when the reply arrives gets the result. The map entry is removed
 * once the reply or an error arrives. An existing employee-image record found by
 * getEmployeeImageFileData is reused when the new file's hash differs from it.
 */
package net.syvavia.automationapp.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import io.realm.Realm;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import net.syvavia.automationapp.model.FileData;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.InputStreamVolleyRequest;
import net.syvavia.automationapp.utility.MD5;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.CustomActivity;

public class FileAPI {
	private static final String TAG = "FileAPI";
	/**
	 * Shared by the copy loop as the byte count of the last read.
	 */
	int count;
	/**
	 * Holds the request most recently queued by this instance.
	 */
	InputStreamVolleyRequest request;
	private CustomActivity activity;

	/**
	 * Keep list along with request in order to group multiple similar request
	 * to one and prevent duplicate request be sent to server
	 */
	private static HashMap<String, ArrayList<AsyncResponseListener<FileData>>> mSingleRequestList;

	/**
	 * Keep queue of single requests to prevent duplicated request be sent to
	 * server
	 */
	private static RequestQueue mSingleRequestQueue;

	private static HashMap<String, ArrayList<AsyncResponseListener<FileData>>> getRequestList() {
		// Created on first use; because the map is static, listeners are grouped across all
		// FileAPI instances.
		if (mSingleRequestList == null) mSingleRequestList = new HashMap<String, ArrayList<AsyncResponseListener<FileData>>>() {
		};

		return mSingleRequestList;
	}

	private static RequestQueue getRequestQueue(Context context) {
		// lazy initialize the request queue, the queue instance will be
		// created when it is accessed for the first time
		if (mSingleRequestQueue == null) {
			// HurlStack performs the requests over HttpURLConnection.
			mSingleRequestQueue = Volley.newRequestQueue(context, new HurlStack());
		}

		return mSingleRequestQueue;
	}

	private Context context;

	public FileAPI(Context context, CustomActivity activity) {
		this.activity = activity;
		this.context = context;
	}

	private static boolean isInsideFolder(File folder, File file) throws IOException {
		// Canonical paths resolve ".." and symbolic links. The trailing separator keeps a sibling
		// such as ".Automation2/x" from passing as inside ".Automation".
		String base = folder.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Returns the first stored FileData whose urlCode either contains postId followed by "%26" (an
	 * encoded '&') or ends with postId. For postId "15", both "...empId15%26x" and "...empId15"
	 * match; a null postId returns null without a query.
	 */
	public static FileData getEmployeeImageFileData(CustomActivity activity, String postId) {
		if (postId != null) {
			return activity.realm.where(FileData.class)
				.contains("urlCode", postId + "%26").or().endsWith("urlCode", postId).findFirst();
		} else {
			return null;
		}
	}

	/**
	 * A null urlCode or the literal text "null" ends at once with FileData.EMPTY and false. A null
	 * fileName makes writeToFile name the file with a random UUID.
	 */
	public void loadFile(String fileName, String urlCode, final AsyncResponseListener<FileData> listener) {
		if (urlCode != null && !urlCode.equals("null")) {
			if (fileName == null) writeToFile(listener, urlCode);
			else writeToFile(listener, fileName, urlCode);
		} else {
			listener.onAsyncResponse(FileData.EMPTY, false);
		}
	}

	private void writeToFile(final AsyncResponseListener<FileData> listener, final String... params) {
		// The URL is always the last argument; when two are given, the first is the file name,
		// which the response handler reads again.
		final String urlCode = params[params.length - 1];

		// An open transaction on the activity's Realm is committed first, since Realm's
		// executeTransaction cannot run inside an open transaction.
		if (activity.realm.isInTransaction()) {
			activity.realm.commitTransaction();
		}
		// The text after "empId" is taken as the position id, so "...?empId15" gives "15"; a URL
		// without "empId" finds no old record.
		String[] data = urlCode.split("empId");
		final FileData oldFileData = getEmployeeImageFileData(activity, data.length > 1 ? data[1] : null);
		HashMap<String, String> headers = new HashMap<>();
		String token = Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET);
		// Without a stored user token, the app is restarted and no request is queued.
		if (token == null) {
			Toast.makeText(context, "خطایی در اطلاعات کاربری به وجود آمده است", Toast.LENGTH_SHORT).show();
			activity.restartApp();
			return;
		}
		headers.put("Token", Utilities.decryptText(token));
		// Only the first call for a URL creates the listener list and queues the request. Later
		// calls for the same URL only add their listener below, so one download answers them all.
		if (!getRequestList().containsKey(urlCode)) {
			getRequestList().put(urlCode, new ArrayList<AsyncResponseListener<FileData>>());

			// The one-element array lets the response callback reach this request and read its
			// responseHeaders, even though the request is created in the same expression.
			final InputStreamVolleyRequest[] current = new InputStreamVolleyRequest[1];
			request = current[0] = new InputStreamVolleyRequest(Request.Method.GET, urlCode,
				new Response.Listener<byte[]>() {
					@Override
					public void onResponse(byte[] response) {
						ArrayList<AsyncResponseListener<FileData>> taskList = getRequestList().get(urlCode);
						final InputStreamVolleyRequest request = current[0];
						if (response != null) {
							try {
								String filename;
								String extension = "";
								// Name sources are tried in order. Content-Disposition
								// "attachment; filename=report.pdf" gives "report.pdf" with any
								// ':' replaced by '_'. Failing that, Content-Type "image/png"
								// gives "file_png", and with neither header the name is "f_txt".
								if (request.responseHeaders.containsKey("Content-Disposition")) {
									filename = request.responseHeaders.get("Content-Disposition").split("=")[1];
									filename = filename.replace(':', '_');
									Log.d("DEBUG::RESUME FILE NAME", filename);
								} else if (request.responseHeaders.containsKey("Content-Type")) {
									extension = request.responseHeaders.get("Content-Type").split("/").length == 2 ? request.responseHeaders.get("Content-Type").split("/")[1] : "";
									filename = "file_" + extension;
								} else {
									filename = "f_" + "txt";
								}

								try {
									InputStream inputStream = new ByteArrayInputStream(response);

									String rootPath = context.getFilesDir().toString() + "/.Automation/";
									new File(rootPath).mkdirs();

									// The part after the last '_' becomes the extension, so
									// "file_png" gives "png". A name without '_' is used whole
									// as the extension.
									String fileExt = filename.substring(filename.lastIndexOf('_') + 1);
									if (params.length > 1) filename = params[0];
									else filename = UUID.randomUUID().toString();
									// With no given name and Content-Type image/png, this yields
									// <files>/.Automation/<uuid>.png.
									String path = String.format("%s%s.%s", rootPath, filename, fileExt);

									File file = new File(path);
									// A given name such as "../x" resolves outside .Automation, so
									// it is refused and the IOException handler sends
									// FileData.EMPTY to the listeners.
									if (!isInsideFolder(new File(rootPath), file)) {
										throw new IOException("File path is outside of the storage folder: " + path);
									}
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

									final FileData fd = new FileData();
									fd.setUrlCode(urlCode);
									fd.setFilePath(path);

									// The hash of the written file is stored on the new record and
									// compared with the old record's file.
									String hash = MD5.calculateMD5(file);

									fd.setHash(hash);

									if (oldFileData != null) {
										// When checkMD5 reports no match, the existing record is
										// pointed at the new path and returned with true.
										// Otherwise the new, unsaved FileData is returned with
										// false, meaning nothing changed.
										if (!MD5.checkMD5(hash, oldFileData.getFile())) {
											activity.realm.executeTransaction(new Realm.Transaction() {
												@Override
												public void execute(@NonNull Realm realm) {
													oldFileData.setFilePath(fd.getFilePath());
													realm.copyToRealmOrUpdate(oldFileData);
												}
											});
											for (AsyncResponseListener<FileData> task : taskList) {
												task.onAsyncResponse(oldFileData, true);
											}
										} else {
											for (AsyncResponseListener<FileData> task : taskList) {
												task.onAsyncResponse(fd, false);
											}
										}
									} else {
										// The new record is written asynchronously, so listeners
										// can be called before it is in Realm.
										activity.realm.executeTransactionAsync(new Realm.Transaction() {
											@Override
											public void execute(@NonNull Realm realm) {
												realm.copyToRealmOrUpdate(fd);
											}
										});
										for (AsyncResponseListener<FileData> task : taskList) {
											task.onAsyncResponse(fd, true);
										}
									}
								} catch (IOException e) {
									e.printStackTrace();
									Log.e(TAG, "onResponseFileAPI: ", e);
									for (AsyncResponseListener<FileData> task : taskList) {
										task.onAsyncResponse(FileData.EMPTY, false);
									}
								}
							} catch (Exception e) {
								Log.e(TAG, "UNABLE TO DOWNLOAD FILE : " + urlCode, e);
								for (AsyncResponseListener<FileData> task : taskList) {
									task.onAsyncResponse(FileData.EMPTY, false);
								}
							}
						}

						// Removing the entry lets the next call for this URL send a fresh request
						// instead of joining a finished one.
						getRequestList().remove(urlCode);
					}
				}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e(TAG, String.format("UNABLE TO DOWNLOAD FILE. ERROR: %s\nUrl: %s", error.getMessage(), urlCode), error);
					getRequestList().remove(urlCode);
				}
			}, null, headers);
			getRequestQueue(context).add(request);
		}
		// This runs for the first caller too, after the request is queued. Volley delivers the
		// reply later on the main thread, by which time this listener is in the list.
		getRequestList().get(urlCode).add(listener);
	}
}
