/*
 * Sends the letter-related POST calls of the automation server and turns their JSON replies into
 * Realm rows or listener callbacks for one JSONActivity. Each request method builds a body from
 * the decrypted USER_TICKET preference, a position code and its own fields, hands it to the
 * activity's sendRequest with a Volley success and error listener, and returns at once; results
 * arrive later through an AsyncResponseListener or MyAsyncResponseListener. The reply handlers
 * share one pattern: they act when the reply has an Error key, route an ErrorMessage containing
 * both "invalid" and "ticket" to onTokenInvalid, and otherwise log and usually report failure.
 * Fetching a letter chains from getLetter to loadLetterAttachments to getLetterBodyOrUrlFromApi,
 * which requests a body, polls its status and renders the downloaded PDF into PNG pages. All
 * stored data goes through activity.realm, and the shouldRetry field links
 * removeLetterBodyListeners to that polling loop.
 */
package net.syvavia.automationapp.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import net.syvavia.automationapp.model.ArchiveFolder;
import net.syvavia.automationapp.model.FastArchiveFolder;
import net.syvavia.automationapp.model.FileData;
import net.syvavia.automationapp.model.FolderStatistics;
import net.syvavia.automationapp.model.LetterAttachment;
import net.syvavia.automationapp.model.LetterBody;
import net.syvavia.automationapp.model.LetterData;
import net.syvavia.automationapp.model.LetterFastRefersContact;
import net.syvavia.automationapp.model.LetterFirstReceiver;
import net.syvavia.automationapp.model.LetterRefer;
import net.syvavia.automationapp.model.LetterReferrer;
import net.syvavia.automationapp.model.NoteData;
import net.syvavia.automationapp.model.ReceiverContact;
import net.syvavia.automationapp.model.User;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.app;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no cache of its own: every read and write goes through activity.realm. Realm instances are
 * confined to the thread that opened them, so this object's methods and the reply handlers that
 * touch activity.realm need to run on that thread.
 */
public class LetterDetailAPI {
    /**
     * Class.toString() yields "class " followed by the full package-qualified name, so log lines
     * carry that prefix and the full name rather than the simple class name.
     */
    public static final String TAG = LetterDetailAPI.class.toString();
    /**
     * Sent as pageSize on the paged first-page requests and used as the divisor when the getMore
     * methods turn a stored row count into the next page index. Changing it alters both at once,
     * which keeps stored counts and server pages in the same units.
     */
    private static final int DEFAULT_PAGE_SIZE = 15;
    /**
     * Used to read the USER_TICKET preference, to show toasts, and as the argument handed to
     * onTokenInvalid.
     */
    private Context context;
    /* Represents the activity and Realm instance*/
    private JSONActivity activity;
    /**
     * Only the body-status poll reads this flag. removeLetterBodyListeners clears it and nothing
     * in the class sets it back to true, so once cleared, later body fetches through this same
     * instance no longer schedule a second status poll.
     */
    private boolean shouldRetry = true;

    /**
     * Only stores the two references; no request is made until a method is called. The activity
     * must already hold an open realm, because most methods read activity.realm as soon as they
     * run.
     */
    public LetterDetailAPI(Context context, JSONActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Answers from the stored LetterData when it is complete; otherwise fetches GetLetterDetail,
     * merges the Letter object and its first receivers into Realm, then either returns the record
     * or, with loadBody, continues to attachments and body. A caller with loadBody true can get
     * two callbacks: the stored copy with false, then the refreshed record with true from the
     * later stages. With loadBody false and a complete stored letter, no callback is made at all.
     */
    public void getLetter(final String letterType, final String postCode, final AsyncResponseListener<LetterData> letterListener, final String letterCode, final boolean loadBody) {
        LetterData letterData = null;
        // A null or empty letterType drops the type filter, so the first stored letter with this
        // code under any type is used.
        if (!Utilities.isNullOrEmpty(letterType))
            letterData = activity.realm.where(LetterData.class).equalTo("LetterCode", letterCode).equalTo("LetterType", letterType).findFirst();
        else
            letterData = activity.realm.where(LetterData.class).equalTo("LetterCode", letterCode).findFirst();
        // The stored copy is delivered before any completeness or network check and is marked
        // false; every network-backed delivery on this path passes true instead.
        if (letterData != null && loadBody)
            letterListener.onAsyncResponse(letterData, false);

        // Complete means a non-empty letter number and bodiesHasContent() true; only then is the
        // server skipped. A stored letter lacking either one always goes to the server.
        if (letterData != null && letterData.getLetterNumber() != null && (!letterData.getLetterNumber().isEmpty()) && letterData.bodiesHasContent()){
            Log.e(TAG, "getLetter: letter is preloaded, no need to check internet");
            return;
        }

        // The detail request carries only the credential, the position code and the letter code;
        // letterType stays local and is used only to find and update the stored row.
        JSONObject js = new JSONObject();
        // The credential is read and decrypted on every call, so a value replaced in preferences
        // is used by the next request without recreating this object.
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            js.put("ticket", ticket);
            js.put("employeePositionId", postCode);
            js.put("letterCode", letterCode);
        } catch (JSONException e) {
            // A failure to build the body ends the call silently; the listener gets no callback on
            // this path.
            e.printStackTrace();
            return;
        }

        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Replies without an Error key fall through every branch, so neither the
                    // listener nor Realm is touched for them.
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            // Credential expiry is recognised by two case-sensitive substring
                            // tests on the server text: "invalid ticket" matches, while "Invalid
                            // Ticket" does not and is only logged by the else branch.
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                letterListener.onTokenInvalid(context);
                            else // some other error
                                Log.e(TAG, String.format("onResponse: letterCode = %s\nerror :%s", letterCode, response.toString()));
                        } else { // no error
                            // Result must hold a Letter object; a missing key throws JSONException
                            // and the handler ends in the catch below without any callback.
                            JSONObject result = response.getJSONObject("Result");
                            JSONObject obj = result.getJSONObject("Letter");

                            // FirstReceiver is read as text and parsed by Gson into
                            // LetterFirstReceiver objects; an empty list simply leaves no
                            // receivers to store.
                            List<LetterFirstReceiver> receivers = new Gson().fromJson(result.getString("FirstReceiver"), new TypeToken<List<LetterFirstReceiver>>(){}.getType());
                            // Each receiver is tagged with the letter code so the stored receivers
                            // can be found by that code.
                            for (int i = 0; i < receivers.size(); i++)
                                receivers.get(i).setLetterCode(letterCode);
                            // Realm refuses to begin a transaction while one is already open on
                            // the same instance, so any leftover transaction is committed first
                            // instead of nesting.
                            if (activity.realm.isInTransaction())
                                activity.realm.commitTransaction();
                            activity.realm.beginTransaction();
                            // Looks the letter up again by code and type inside the transaction.
                            // With no row matching both, filterData is null, the
                            // NullPointerException is caught below, and nothing from this reply is
                            // stored.
                            LetterData filterData = activity.realm.where(LetterData.class).equalTo("LetterCode", letterCode).equalTo("LetterType", letterType).findFirst();
                            // The stored LetterReferId is written into the server object before
                            // the merge, so the merged record ends up with the local value for
                            // that field.
                            obj.put("LetterReferId", filterData.getLetterReferId());
                            // Creates the row, or updates the one with the same primary key, from
                            // the JSON fields and returns the managed object that the later stages
                            // and the listener read.
                            LetterData returnData = activity.realm.createOrUpdateObjectFromJson(LetterData.class, obj);
                            // letterType must be the exact name of a LetterTypes constant here,
                            // since valueOf throws for any other text. fixMiscellaneousFields runs
                            // on the managed record while the transaction is still open, so
                            // whatever it changes is committed with the merge.
                            returnData.fixMiscellaneousFields(LetterData.LetterTypes.valueOf(letterType), returnData.getLetterFolderId());
                            // The receivers are written in the same transaction as the letter, so
                            // both become visible together at the commit.
                            activity.realm.copyToRealmOrUpdate(receivers);
                            activity.realm.commitTransaction();
                            // With loadBody the listener is not called here; the attachment or
                            // body stage delivers the final callback. The server's HasAttachment
                            // flag decides whether attachments are fetched first, and getBoolean
                            // throws if it is absent, which ends in the catch below.
                            if (loadBody) {
                                if (obj.getBoolean("HasAttachment")) {
                                    loadLetterAttachments(postCode, letterCode, letterType, letterListener);
                                } else {
                                    getLetterBodyOrUrlFromApi(postCode, letterCode, letterType, letterListener);
                                }
                            } else {
                              // Without a body load the managed record is returned with true;
                              // being managed, it stays valid only while activity.realm is open.
                              letterListener.onAsyncResponse(returnData, true);
                            }
                        }
                    }

                } catch (JSONException | NullPointerException e) {
                    // Parse failures and a missing stored letter end here: they are logged, and
                    // the listener is not told.
                    e.printStackTrace();
                    app.l("Error : " + e.getMessage());
                } finally {
                    // Any exception after beginTransaction leaves the transaction open; committing
                    // it here keeps activity.realm usable, and whatever was written before the
                    // failure is kept rather than rolled back.
                    if (activity.realm.isInTransaction())
                        activity.realm.commitTransaction();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged, so on this path a caller waiting for the
                // refreshed letter gets no callback.
                Log.e("volley", "error", error);
            }
        };

        // The request is handed to the activity and this method returns at once; all results come
        // through the listeners above.
        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.GetLetterDetail, jsonObjectListener, errorListener);
    }

    /**
     * Fetches a letter's attachments from GetLetterAttach and stores them tagged with letterCode
     * and letterType, then requests the body. When any attachment is already stored for this code
     * and type, it skips the fetch and requests the body at once.
     */
    private void loadLetterAttachments(final String postCode, final String letterCode, final String letterType, final AsyncResponseListener<LetterData> listener) throws JSONException {
        // A single stored row for this code and type is enough to skip the server, so an
        // attachment list that was saved only in part is not fetched again by this method.
        RealmResults<LetterAttachment> attachments = activity.realm.where(LetterAttachment.class).equalTo("letterCode", letterCode).equalTo("letterType", letterType).findAll();
        if (attachments.size() > 0) {
            getLetterBodyOrUrlFromApi(postCode, letterCode, letterType, listener);
            return;
        }
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        Response.ErrorListener ers = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only logged and the body stage is never reached, so the
                // caller gets no final callback.
                Log.e("volley", "error attachment" + error.networkResponse);
            }
        };

        // Unlike most request builders in this class, put failures are not caught here; the method
        // declares JSONException and passes it to its caller, which for getLetter is the reply
        // handler's catch.
        js.put("letterCode", letterCode);
        js.put("ticket", ticket);
        js.put("employeePositionId", postCode);

        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Error")){
                        boolean error = response.getBoolean("Error");

                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                listener.onTokenInvalid(context);
                            else // some other error
                                Log.e(TAG, String.format("onResponse: attach error, letterCode = %s,\nerror :%s", letterCode, response.toString()));
                        } else // no error
                        {
                            final JSONArray attachments = response.optJSONArray("Result");
                            // All attachments go into one transaction; because the JSONException
                            // is caught inside it, the transaction still commits whatever was
                            // copied before the bad entry.
                            activity.realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    try {
                                        for (int i = 0; i < attachments.length(); i++) {
                                            JSONObject object = attachments.getJSONObject(i);
                                            // The letter code and type are added to each
                                            // attachment object before LetterAttachment.parseJson
                                            // turns it into a row for copyToRealmOrUpdate.
                                            object.put("LetterCode", letterCode);
                                            object.put("LetterType", letterType);
                                            LetterAttachment realmAtt = LetterAttachment.parseJson(object);
                                            realm.copyToRealmOrUpdate(realmAtt);
                                        }
                                    } catch (JSONException e) {
                                        // stop at the first malformed attachment
                                    }
                                }
                            });

                          // The body request follows once the attachment transaction has
                          // committed, the same next step as when attachments were already stored.
                          getLetterBodyOrUrlFromApi(postCode, letterCode, letterType, listener);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(TAG, "onResponse: " + e.getMessage());
                }
            }
        };
        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.GetLetterAttach, jsonObjectListener, ers);
    }

    private void loadLetterBodyFromUrl(final LetterBody body, final String url, final AsyncResponseListener<LetterData> letterListener) {
        String uri = Globals.getInstance().getServerAddress() + url;
        Log.e(TAG, "loadLetterBodyFromUrl: " + body.getLetterCode() + "_" +body.getLetterType());
    }

    /**
     * Delivers a letter's body as rendered page images in four steps: reuse a stored image if its
     * file still exists; otherwise ask RequestLetterBody for a request id, poll
     * GetLetterBodyRequestStatus until the server allows download, and fetch GetLetterBody, whose
     * bytes are written as a PDF, rendered to PNG pages and recorded in Realm. The listener
     * receives the stored LetterData with false for a reused image and with true after a fresh
     * render; a failed render sends null with false.
     */
    public void getLetterBodyOrUrlFromApi(final String postCode, final String letterCode, final String letterType, final AsyncResponseListener<LetterData> listener) throws JSONException {
        // Only the first body row for this code and type is considered, even if several are
        // stored.
        RealmResults<LetterBody> letterBodyRealmResults = activity.realm.where(LetterBody.class).equalTo("letterCode", letterCode).equalTo("letterType", letterType).findAll();
        LetterBody body;
        if (letterBodyRealmResults.size() > 0) {
            // A detached copy is taken so the body can be edited and later written back with
            // copyToRealmOrUpdate without holding a transaction open.
            body = activity.realm.copyFromRealm(letterBodyRealmResults.get(0));
            String path = body.getContent();
            // A stored body with no content path skips both branches and goes on to a fresh
            // download under its existing id.
            if (path != null) {
                File imageFile = new File(path);
                if (imageFile.exists()) {
                    // The image file still exists, so no request is made; the listener gets the
                    // stored letter with false, matching the early answer in getLetter.
                    LetterData ld = activity.realm.where(LetterData.class).equalTo("LetterCode", letterCode).equalTo("LetterType", letterType).findFirst();
                    listener.onAsyncResponse(ld, false);
                    return;
                }
                else {
                    // The file is gone from disk, so the stale path is cleared and the body is
                    // downloaded again under the same id, which replaces the stored row when it is
                    // saved.
                    body.setContent(null);
                }
            }
        } else { // letter body doesn't exist
            // A new body starts with no content and type pdf. Its id joins position, type and code
            // with a random UUID, so postCode 12, type T and code L7 give 12_T_L7_ followed by the
            // UUID, and repeated misses create distinct ids.
            body = new LetterBody();
            body.setId(postCode + "_" + letterType + "_" + letterCode + "_" + UUID.randomUUID());
            body.setLetterCode(letterCode);
            body.setLetterType(letterType);
            body.setPageNumber(null);
            body.setType("pdf");
            body.setContent(null);
        }

        // The request id is shared through a one-element array because anonymous listeners can
        // only capture effectively final locals; requestLetterListener fills it, and the status
        // poll, the download request and the saved FileData read it later.
        final String[] requestGuid = new String[1];

        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));

        // so now we get the Letter
        js.put("letterCode", letterCode);
        js.put("ticket", ticket);
        js.put("employeePositionId", postCode);

        // One error listener serves all three network stages and only logs, so a network failure
        // at any stage ends the chain with no callback to the caller.
        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error " + error.networkResponse);
            }
        };


        // body is assigned in two branches and so is not effectively final; this alias is what the
        // download listener captures.
        final LetterBody finalBody = body;
        // Final stage: turns the downloaded bytes into page images, records them in Realm and
        // answers the listener.
        final Response.Listener<JSONObject> getLetterListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                listener.onTokenInvalid(context);
                            else // some other error
                                Log.e(TAG, String.format("onResponse: letterCode = %s\nerror :%s", letterCode, response.toString()));

                        } else {
                            // Result carries the file as a JSON array of numbers, one per byte, so
                            // a 1,000-byte PDF arrives as 1,000 array entries.
                            JSONArray arr = response.getJSONArray("Result");
                            byte[] bytes = new byte[arr.length()];
                            for (int i = 0; i < bytes.length; i++) {
                                // The cast keeps the low eight bits, so 200 and -56 both become
                                // the same byte; signed and unsigned encodings from the server
                                // produce identical files.
                                bytes[i] = (byte) arr.getInt(i);
                            }

                            final String fileName = new String(bytes);
                            // Files live in the app-private files directory under .Automation;
                            // mkdirs returns false when the folder already exists, and that result
                            // is not checked.
                            String dir = context.getFilesDir().toString() + "/.Automation/";
                            new File(dir).mkdirs();
                            // The PDF is named from the body's code and id, for example L7_abc.pdf
                            // for code L7 and id abc, so different bodies never write to the same
                            // file.
                            String path = String.format("%s%s.%s", dir, finalBody.getLetterCode() + "_" + finalBody.getId(), "pdf");
                            File file = new File(path);
                            // Stays empty when the document has no pages, in which case the empty
                            // text is what gets stored as the body content and the FileData path.
                            String mainPath = "";
                            try {
                                // The writer is closed in finally so the descriptor is released
                                // even if the write fails; the PDF must be fully on disk before
                                // Pdfium opens it below.
                                BufferedOutputStream writer = new BufferedOutputStream(new FileOutputStream(file));
                                try {
                                    writer.write(bytes);
                                    writer.flush();
                                } finally {
                                    writer.close();
                                }

                                String extension = "png";

                                // render every PDF page to a PNG file
                                PdfiumCore pdfiumCore = new PdfiumCore(activity);
                                // Opened read-only on the file just written; as the comment in the
                                // finally below notes, closeDocument releases this descriptor as
                                // well.
                                ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                                PdfDocument pdf = pdfiumCore.newDocument(pfd);
                                try {
                                    // openPage with a range opens pages 0 through numPage - 1 in
                                    // one call, ahead of the size and render calls in the loop.
                                    int numPage = pdfiumCore.getPageCount(pdf);
                                    pdfiumCore.openPage(pdf, 0, numPage - 1);

                                    for (int i = 0; i < numPage; i++) {
                                        // Page sizes are in points and are used directly as pixel
                                        // sizes, so a 595 by 842 point page gives a 595 x 842
                                        // bitmap; at two bytes per pixel for RGB_565 that is
                                        // 1,001,980 bytes per page.
                                        int width = pdfiumCore.getPageWidthPoint(pdf, i);
                                        int height = pdfiumCore.getPageHeightPoint(pdf, i);
                                        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                                        pdfiumCore.renderPageBitmap(pdf, bmp, i, 0, 0, width, height);
                                        // Page 0 gets the plain name and becomes mainPath, the
                                        // only path stored; page i gets an _i suffix, so with code
                                        // L7 and id abc the files are L7_abc.png, L7_abc_1.png,
                                        // L7_abc_2.png and so on.
                                        if (i == 0) {
                                            path = String.format("%s%s.%s", dir, finalBody.getLetterCode() + "_" + finalBody.getId(), extension);
                                            mainPath = path;
                                        } else
                                            path = String.format("%s%s.%s", dir, finalBody.getLetterCode() + "_" + finalBody.getId() + "_" + i, extension);
                                        File imageFile = new File(path);
                                        FileOutputStream fout = new FileOutputStream(imageFile);
                                        try {
                                            // PNG is lossless, so the quality argument of 100 has
                                            // no effect on the output; the stream is closed in
                                            // finally even if compression fails.
                                            bmp.compress(Bitmap.CompressFormat.PNG, 100, fout);
                                            fout.flush();
                                        } finally {
                                            fout.close();
                                        }
                                    }
                                } finally {
                                    // This closes the descriptor too.
                                    pdfiumCore.closeDocument(pdf);
                                }
                            } finally {
                                // Only the PNG pages are kept; the PDF is removed once rendering
                                // ends.
                                file.delete();
                            }

                            // Records the server request id against the first page path in its own
                            // transaction, before the body row is updated.
                            final FileData fd = new FileData();
                            fd.setUrlCode(requestGuid[0]);
                            fd.setFilePath(mainPath);
                            activity.realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    realm.copyToRealmOrUpdate(fd);
                                }
                            });

                            // The body switches from a pdf placeholder to the first page image,
                            // and its type becomes the first entry of LetterBody.LETTER_TYPES_IMG.
                            finalBody.setContent(mainPath);
                            finalBody.setType(LetterBody.LETTER_TYPES_IMG[0]);

                            // Saving the detached copy inserts a new body or replaces the stored
                            // one with the same id, including a body whose file had gone missing.
                            activity.realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    realm.copyToRealmOrUpdate(finalBody);
                                }
                            });
                            // The letter is read again by code and type; if no such row exists,
                            // null is delivered with true.
                            LetterData returnData = activity.realm.where(LetterData.class).equalTo("LetterCode", letterCode).equalTo("LetterType", letterType).findFirst();
                            listener.onAsyncResponse(returnData, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onAsyncResponse(null, false);
                }
            }
        };

        // A one-element array holds the status listener so that, inside its own delayed Runnable,
        // it can pass itself to the next poll; Java cannot create a generic array, hence the raw
        // Response.Listener array.
        final Response.Listener<JSONObject>[] bodyStatusListener = new Response.Listener[1];

        bodyStatusListener[0] = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                listener.onTokenInvalid(context);
                            else // some other error
                                Log.e(TAG, String.format("onResponse: letterCode = %s\nerror :%s", letterCode, response.toString()));

                        } else {
                            JSONObject obj = response.getJSONObject("Result");

                            // CanDownload is required in Result; if it is missing, getBoolean
                            // throws and the catch below ends the chain without a callback.
                            if (obj.getBoolean("CanDownload")) {
                                // A new body for the download step, shadowing the outer js; it
                                // names the request by its id instead of by letter code.
                                JSONObject js = new JSONObject();
                                try {
                                    js.put("ticket", ticket);
                                    js.put("employeePositionId", postCode);
                                    js.put("requestId", requestGuid[0]);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                // The download goes through sendBodyRequest rather than
                                // sendRequest, and getLetterListener handles its reply.
                                activity.sendBodyRequest(js, Request.Method.POST, JSONActivity.REQUEST.GetLetterBody, getLetterListener, errorListener);
                            } else {
                                // JSONObject.get throws when the key is absent, so a retry is
                                // scheduled only if Result carries an Error entry; without one,
                                // the exception is caught below and polling ends.
                                if (obj.get("Error") != null) {
                                    Log.e(TAG, "getBodyRequestStatus error : " + obj.toString());
                                    // poll the request status again until the body is ready
                                    if (shouldRetry) {
                                        // The Handler attaches to the Looper of the thread running
                                        // this callback and reposts the poll after 5000 ms;
                                        // polling has no cap on attempts and goes on for as long
                                        // as shouldRetry is true when each reply is read.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Reuses the same request id, credential and
                                                    // listeners, so every poll sends the same body as
                                                    // the first.
                                                    getBodyRequestStatus(requestGuid, ticket, postCode, errorListener, bodyStatusListener[0]);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, 5000);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        final Response.Listener<JSONObject> requestLetterListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                listener.onTokenInvalid(context);
                            else // some other error
                                Log.e(TAG, String.format("onResponse: letterCode = %s\nerror :%s", letterCode, response.toString()));

                        } else {
                            // The reply to RequestLetterBody is the request id; it is stored for
                            // the later steps and the first status poll is sent at once.
                            requestGuid[0] = response.getString("Result");
                            getBodyRequestStatus(requestGuid, ticket, postCode, errorListener, bodyStatusListener[0]);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // First step of the chain; everything after it happens in the listeners above.
        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.RequestLetterBody, requestLetterListener, errorListener);
    }

    /**
     * Sends one status query. requestGuid[0] is read when this runs, so it must already hold the
     * id set by requestLetterListener; the listener passed in decides whether to download or poll
     * again.
     */
    private void getBodyRequestStatus(final String[] requestGuid, String ticket, String postCode, Response.ErrorListener errorListener, Response.Listener<JSONObject> requestStatusListener) throws JSONException {
        JSONObject js = new JSONObject();

        js.put("ticket", ticket);
        js.put("employeePositionId", postCode);
        js.put("requestId", requestGuid[0]);

        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.GetLetterBodyRequestStatus, requestStatusListener, errorListener);
    }

    /**
     * Loads the first page of refer rows for one letter and upserts each into Realm by id, code
     * and type. The listener is told false before anything is sent, then again when the reply is
     * handled: true after any reply that did not throw, including an error reply or one without an
     * Error key.
     */
    public void getLetterRefer(final String postCode, final String letterCode, final String letterType, final AsyncResponseListener<Void> letterReferListener) {
        letterReferListener.onAsyncResponse(null, false);
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            js.put("ticket", ticket);
            js.put("employeePositionId", postCode);
            js.put("letterCode", letterCode);
            // Always page 0; later pages come from getMoreLetterRefer, which derives its page from
            // how many rows are stored.
            js.put("pageIndex", 0);
            js.put("pageSize", DEFAULT_PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                letterReferListener.onTokenInvalid(context);
                            else // some other error
                                Log.e(TAG, String.format("onResponse: letterRefer = %s\nerror :%s", letterCode, response.toString()));
                        } else { // no error
                            // A missing or non-array Result throws here and the outer catch
                            // reports false.
                            JSONArray arr = response.getJSONArray("Result");
                            for (int i = 0; i < arr.length(); i++) {
                                final JSONObject obj = arr.getJSONObject(i);
                                // Each refer is written in its own transaction, so rows saved
                                // before a failing one stay committed.
                                activity.realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        try {
                                            // A missing field throws inside the transaction; the
                                            // inner catch reports false, but the loop continues
                                            // and the closing call still reports true, so the
                                            // listener can receive false and then true for one
                                            // reply.
                                            String id = obj.getString("LetterReferId");
                                            LetterRefer refer = new LetterRefer();
                                            refer.setId(id);
                                            refer.setLetterCode(letterCode);
                                            refer.setLetterType(letterType);
                                            refer.setContactNameReceiver(obj.getString("ContactNameReceiver"));
                                            refer.setContactNameSender(obj.getString("ContactNameSender"));
                                            refer.setEmployeePositionIdReceiver(obj.getString("EmployeePositionIdReceiver"));
                                            refer.setEmployeePositionIdSender(obj.getString("EmployeePositionIdSender"));
                                            refer.setLetterReferTypeName(obj.getString("LetterReferTypeName"));
                                            refer.setReceiveDateStandard(obj.getString("ReceiveDateStandard"));
                                            // Both image values are stored with the server address
                                            // placed in front of what the reply contains.
                                            refer.setReceiverImageUrl(Globals.getInstance().getServerAddress() + obj.getString("ReceiverImageUrl"));
                                            refer.setSenderImageUrl(Globals.getInstance().getServerAddress() + obj.getString("SenderImageUrl"));
                                            refer.setRowNumber(obj.getInt("RowNumber"));
                                            refer.setReferText(obj.getString("ReferText"));
                                            refer.setIsConfidential(obj.getString("IsConfidential"));
                                            refer.setIsRead(obj.getString("Read"));
                                            // IsAction and HasSMS are always stored as null by
                                            // this method, on insert and on update alike.
                                            refer.setIsAction(null);
                                            refer.setHasSMS(null);
                                            refer.setFirstViewDateStandard(obj.getString("FirstViewDateStandard"));

                                            // An existing row is matched on id together with code
                                            // and type, so the same refer id under another letter
                                            // or type counts as a different row.
                                            RealmQuery<LetterRefer> query = realm.where(LetterRefer.class).equalTo("id", id).equalTo("letterCode", letterCode).equalTo("letterType", letterType);
                                            if(query.count() == 0) {
                                                // No match, so the detached refer is inserted;
                                                // activity.realm is the same instance the
                                                // transaction is running on.
                                                activity.realm.insert(refer);
                                            }
                                            else{
                                                // A match is updated field by field on the managed
                                                // object, which the open transaction permits; fields
                                                // not set here keep their stored values.
                                                LetterRefer realmFake = query.findFirst();
                                                if(realmFake != null){
                                                    realmFake.setId(id);
                                                    realmFake.setLetterCode(letterCode);
                                                    realmFake.setLetterType(letterType);
                                                    realmFake.setContactNameReceiver(obj.getString("ContactNameReceiver"));
                                                    realmFake.setContactNameSender(obj.getString("ContactNameSender"));
                                                    realmFake.setEmployeePositionIdReceiver(obj.getString("EmployeePositionIdReceiver"));
                                                    realmFake.setEmployeePositionIdSender(obj.getString("EmployeePositionIdSender"));
                                                    realmFake.setLetterReferTypeName(obj.getString("LetterReferTypeName"));
                                                    realmFake.setReceiveDateStandard(obj.getString("ReceiveDateStandard"));
                                                    realmFake.setReceiverImageUrl(Globals.getInstance().getServerAddress() + obj.getString("ReceiverImageUrl"));
                                                    realmFake.setSenderImageUrl(Globals.getInstance().getServerAddress() + obj.getString("SenderImageUrl"));
                                                    realmFake.setRowNumber(obj.getInt("RowNumber"));
                                                    realmFake.setReferText(obj.getString("ReferText"));
                                                    realmFake.setIsConfidential(obj.getString("IsConfidential"));
                                                    realmFake.setIsRead(obj.getString("Read"));
                                                    realmFake.setIsAction(null);
                                                    realmFake.setHasSMS(null);
                                                    realmFake.setFirstViewDateStandard(obj.getString("FirstViewDateStandard"));
                                                }
                                            }

                                        } catch (JSONException e) {
                                            letterReferListener.onAsyncResponse(null, false);
                                        }
                                    }
                                });
                            }
                        }
                    }
                    // Reached for every reply that did not throw, whatever its Error value, so an
                    // invalid-credential reply produces both onTokenInvalid and true.
                    letterReferListener.onAsyncResponse(null, true); // no errors
                } catch (JSONException e) {
                    e.printStackTrace();
                    letterReferListener.onAsyncResponse(null, false); // errors :(
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                // A network failure reports false, so on this path the caller hears false twice:
                // once before sending and once here.
                letterReferListener.onAsyncResponse(null, false);
            }
        };

        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.GetLetterRefer, jsonObjectListener, errorListener);
    }

    /**
     * Loads the page after those already stored for this letter, with the same parsing and upsert
     * as getLetterRefer but without the initial false callback. The page index is derived from how
     * many refer rows are stored for this code and type.
     */
    public void getMoreLetterRefer(final String postCode, final String letterCode, final String letterType, final AsyncResponseListener<Void> letterReferListener) {
        int pageIndex;
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {

            // 35 stored refers give 35 / 15 = 2.33, rounded up to page index 3, and 15 give
            // exactly 1. With none stored the index is 0, the listener gets shouldContinue false,
            // and no request is sent.
            long count =  activity.realm.where(LetterRefer.class).equalTo("letterCode", letterCode).equalTo("letterType", letterType).count();
            float f = (count);
            // Float division keeps the remainder: 16 stored rows give 16 / 15 = 1.07, rounded up
            // to page 2, where integer division would have given 1.
            f /= DEFAULT_PAGE_SIZE;
            f = (float) Math.ceil(f);
            pageIndex = (int) f;
            Log.e(TAG, "getReferPage: " + pageIndex);

            if(pageIndex > 0)
            {
                js.put("ticket", ticket);
                js.put("employeePositionId", postCode);
                js.put("letterCode", letterCode);
                js.put("pageIndex", pageIndex);
                js.put("pageSize", DEFAULT_PAGE_SIZE);
            } else{
                letterReferListener.onAsyncResponse(null, false);
                return;
            }
        } catch (JSONException e) {
            Toast.makeText(context, "lastItem JSON Dead", Toast.LENGTH_LONG).show();
        }
        catch (Exception e){
            // Any other exception ends the call with no callback.
            e.printStackTrace();
            Log.e(TAG, "getMoreRefers: " + e.getMessage());
            return;
        }

        // Parses and upserts exactly as getLetterRefer's handler does, including the possible
        // false-then-true sequence for a malformed entry.
        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                letterReferListener.onTokenInvalid(context);
                            else // some other error
                                Log.e(TAG, String.format("onResponse: letterRefer = %s\nerror :%s", letterCode, response.toString()));
                        } else { // no error
                            JSONArray arr = response.getJSONArray("Result");
                            for (int i = 0; i < arr.length(); i++) {
                                final JSONObject obj = arr.getJSONObject(i);
                                activity.realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        try {
                                            String id = obj.getString("LetterReferId");
                                            LetterRefer refer = new LetterRefer();
                                            refer.setId(id);
                                            refer.setLetterCode(letterCode);
                                            refer.setLetterType(letterType);
                                            refer.setContactNameReceiver(obj.getString("ContactNameReceiver"));
                                            refer.setContactNameSender(obj.getString("ContactNameSender"));
                                            refer.setEmployeePositionIdReceiver(obj.getString("EmployeePositionIdReceiver"));
                                            refer.setEmployeePositionIdSender(obj.getString("EmployeePositionIdSender"));
                                            refer.setLetterReferTypeName(obj.getString("LetterReferTypeName"));
                                            refer.setReceiveDateStandard(obj.getString("ReceiveDateStandard"));
                                            refer.setReceiverImageUrl(Globals.getInstance().getServerAddress() + obj.getString("ReceiverImageUrl"));
                                            refer.setSenderImageUrl(Globals.getInstance().getServerAddress() + obj.getString("SenderImageUrl"));
                                            refer.setRowNumber(obj.getInt("RowNumber"));
                                            refer.setReferText(obj.getString("ReferText"));
                                            refer.setIsConfidential(obj.getString("IsConfidential"));
                                            refer.setIsRead(obj.getString("Read"));
                                            refer.setIsAction(null);
                                            refer.setHasSMS(null);
                                            refer.setFirstViewDateStandard(obj.getString("FirstViewDateStandard"));

                                            RealmQuery<LetterRefer> query = realm.where(LetterRefer.class).equalTo("id", id).equalTo("letterCode", letterCode).equalTo("letterType", letterType);
                                            // Here the insert goes through the transaction's realm
                                            // argument, which is the same instance as
                                            // activity.realm.
                                            if(query.count() == 0)
                                                realm.insert(refer);
                                            else{
                                                LetterRefer realmFake = query.findFirst();
                                                if(realmFake != null){
                                                    realmFake.setId(id);
                                                    realmFake.setLetterCode(letterCode);
                                                    realmFake.setLetterType(letterType);
                                                    realmFake.setContactNameReceiver(obj.getString("ContactNameReceiver"));
                                                    realmFake.setContactNameSender(obj.getString("ContactNameSender"));
                                                    realmFake.setEmployeePositionIdReceiver(obj.getString("EmployeePositionIdReceiver"));
                                                    realmFake.setEmployeePositionIdSender(obj.getString("EmployeePositionIdSender"));
                                                    realmFake.setLetterReferTypeName(obj.getString("LetterReferTypeName"));
                                                    realmFake.setReceiveDateStandard(obj.getString("ReceiveDateStandard"));
                                                    realmFake.setReceiverImageUrl(Globals.getInstance().getServerAddress() + obj.getString("ReceiverImageUrl"));
                                                    realmFake.setSenderImageUrl(Globals.getInstance().getServerAddress() + obj.getString("SenderImageUrl"));
                                                    realmFake.setRowNumber(obj.getInt("RowNumber"));
                                                    realmFake.setReferText(obj.getString("ReferText"));
                                                    realmFake.setIsConfidential(obj.getString("IsConfidential"));
                                                    realmFake.setIsRead(obj.getString("Read"));
                                                    realmFake.setIsAction(null);
                                                    realmFake.setHasSMS(null);
                                                    realmFake.setFirstViewDateStandard(obj.getString("FirstViewDateStandard"));
                                                }
                                            }
                                        } catch (JSONException e) {
                                            letterReferListener.onAsyncResponse(null, false);
                                        }
                                    }
                                });
                            }
                        }
                    }
                    // As in getLetterRefer, true follows every reply that did not throw, error
                    // replies included.
                    letterReferListener.onAsyncResponse(null, true); // no errors
                } catch (JSONException e) {
                    e.printStackTrace();
                    letterReferListener.onAsyncResponse(null, false); // errors :(
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                letterReferListener.onAsyncResponse(null, false);
            }
        };

        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.GetLetterRefer, jsonObjectListener, errorListener);
    }

    /**
     * Stores every receiver contact the server lists for this position, upserting each in a
     * separate transaction; rows from earlier loads are not removed. The listener gets true after
     * any reply that did not throw, including error replies.
     */
    public void getReferReceiverContact(final String postCode, final AsyncResponseListener<Void> receiverListener) {
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            js.put("ticket", ticket);
            js.put("employeePositionId", postCode);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                app.l("res : " + response.toString());

                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                receiverListener.onTokenInvalid(context);
                            else // some other error
                                Log.e(TAG, String.format("onResponse: receiverContacts = %s\nerror :%s", postCode, response.toString()));
                        } else { // no error
                            JSONArray arr = response.getJSONArray("Result");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                // Code, ContactName, ContactImageUrl and PersonKind are all
                                // required; a missing one throws, the outer catch reports false,
                                // and contacts stored before it remain.
                                String id = obj.getString("Code");
                                String name = obj.getString("ContactName");
                                // The server address is placed in front of the image value before
                                // storage.
                                String imgUrl = Globals.getInstance().getServerAddress() + obj.getString("ContactImageUrl");
                                String personKind = obj.getString("PersonKind");

                                final ReceiverContact receiverContact = new ReceiverContact();
                                receiverContact.setId(id);
                                // Each contact records the position that loaded it.
                                receiverContact.setPostCode(postCode);
                                receiverContact.setName(name);
                                receiverContact.setImageUrl(imgUrl);
                                receiverContact.setPersonKind(personKind);

                                activity.realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        realm.copyToRealmOrUpdate(receiverContact);
                                    }
                                });
                            }
                        }
                    }
                    receiverListener.onAsyncResponse(null, true); // no errors
                } catch (JSONException e) {
                    e.printStackTrace();
                    receiverListener.onAsyncResponse(null, false); // errors :(
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                error.printStackTrace();
                receiverListener.onAsyncResponse(null, false);
            }
        };
        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.GetReferReceiverContact, jsonObjectListener, errorListener);
    }

    /**
     * Search variant: replaces every stored ReceiverContact, for all positions, with the server's
     * matches for q, and starts a background image download for named contacts whose image is not
     * yet stored; that download's result is discarded.
     */
    public void getReferReceiverContact(final String postCode, String q, final AsyncResponseListener<Void> receiverListener) {
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            js.put("ticket", ticket);
            js.put("employeePositionId", postCode);
            js.put("searchText", q);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                app.l("res : " + response.toString());

                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                receiverListener.onTokenInvalid(context);
                            else // some other error
                                Log.e(TAG, String.format("onResponse: receiverContacts = %s\nerror :%s", postCode, response.toString()));
                        } else { // no error
                            // delete(ReceiverContact.class) empties the whole table, not only this
                            // position's rows, and commits before parsing, so a parse failure
                            // below leaves the table with only the contacts stored so far.
                            activity.realm.beginTransaction();
                            activity.realm.delete(ReceiverContact.class);
                            activity.realm.commitTransaction();
                            JSONArray arr = response.getJSONArray("Result");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                String id = obj.getString("Code");
                                String name = obj.getString("ContactName");
                                String imgUrl = Globals.getInstance().getServerAddress() + obj.getString("ContactImageUrl");
                                String personKind = obj.getString("PersonKind");

                                final ReceiverContact receiverContact = new ReceiverContact();
                                receiverContact.setId(id);
                                receiverContact.setPostCode(postCode);
                                receiverContact.setName(name);
                                receiverContact.setImageUrl(imgUrl);
                                receiverContact.setPersonKind(personKind);

                                // Only contacts with a name get an image lookup or download;
                                // unnamed ones are stored without one.
                                if (!Utilities.isNullOrEmpty(name)) {
                                    FileData fd = null;
                                    // split takes a regular expression and the element after the
                                    // first "empId" is used; for an address ending in ?empId=42
                                    // the id passed on is =42, including the equals sign.
                                    String[] splited = imgUrl.split("empId");
                                    if (splited.length > 1) {
                                        String imgId = splited[1];
                                        fd = FileAPI.getEmployeeImageFileData(activity, imgId);
                                    }else {
                                        // Addresses without empId are looked up as stored FileData
                                        // keyed by the full image address.
                                        fd = activity.realm.where(FileData.class).equalTo("urlCode", imgUrl).findFirst();
                                    }

                                    if(fd == null){
                                        String dir = activity.getFilesDir().toString() + "/.Automation/";
                                        final String fileName = UUID.randomUUID().toString();
                                        String mime = "jpeg";
                                        String filePath = String.format("%s%s.%s", dir, fileName, mime);
                                        // The download runs under a random name with an empty
                                        // callback, so its outcome never reaches the contact or
                                        // the listener.
                                        new FileAPI(activity, activity).loadFile(fileName, imgUrl, new AsyncResponseListener<FileData>() {
                                            @Override
                                            public void onAsyncResponse(FileData value, boolean shouldContinue) {
                                            }
                                        });
                                    } else{
                                        String filePath = fd.getFilePath();
                                    }
                                }

                                // Each contact is upserted in its own transaction after its image
                                // check.
                                activity.realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        realm.copyToRealmOrUpdate(receiverContact);
                                    }
                                });
                            }
                        }
                    }
                    receiverListener.onAsyncResponse(null, true); // no errors
                } catch (JSONException e) {
                    e.printStackTrace();
                    receiverListener.onAsyncResponse(null, false); // errors :(
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                error.printStackTrace();
                receiverListener.onAsyncResponse(null, false);
            }
        };
        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.GetReferReceiverContact, jsonObjectListener, errorListener);
    }
    /**
     * Search variant that takes a file loader. Queries whose trimmed length is two or less go to
     * getReferReceiverFavoriteContact instead; longer ones replace all stored contacts with the
     * matches and record each named contact's image path, whether already stored or about to be
     * downloaded.
     */
    public void getReferReceiverContactNewAPI(final String postCode, final String q, final AsyncResponseListener<Void> receiverListener, final AsyncResponseListener<FileData> fileLoader) {
        // "ab " trims to two characters and goes to favourites, while "abc" is searched; q must
        // not be null, since trim is called on it.
        if(q.trim().length() <= 2){ // short queries show the favorite contacts instead
            getReferReceiverFavoriteContact(postCode,receiverListener,fileLoader);
            return;
        }
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            js.put("ticket", ticket);
            js.put("employeePositionId", postCode);
            js.put("searchText", q);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                app.l("res : " + response.toString());

                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                receiverListener.onTokenInvalid(context);
                            else // some other error
                                Log.e(TAG, String.format("onResponse: receiverContacts = %s\nerror :%s", postCode, response.toString()));
                        } else { // no error
                            activity.realm.beginTransaction();
                            activity.realm.delete(ReceiverContact.class);
                            activity.realm.commitTransaction();
                            JSONArray arr = response.getJSONArray("Result");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                String id = obj.getString("Code");
                                String name = obj.getString("ContactName");
                                String imgUrl = Globals.getInstance().getServerAddress() + obj.getString("ContactImageUrl");
                                String personKind = obj.getString("PersonKind");

                                final ReceiverContact receiverContact = new ReceiverContact();
                                receiverContact.setId(id);
                                receiverContact.setPostCode(postCode);
                                receiverContact.setName(name);
                                receiverContact.setImageUrl(imgUrl);
                                receiverContact.setPersonKind(personKind);

                                // Stays null for contacts without a name, and that null is stored
                                // as their file path.
                                String filePath = null;
                                if (!Utilities.isNullOrEmpty(name)) {
                                    FileData fd = null;
                                    String[] splited = imgUrl.split("empId");
                                    if (splited.length > 1) {
                                        String imgId = splited[1];
                                        fd = FileAPI.getEmployeeImageFileData(activity, imgId);
                                    }else {
                                        fd = activity.realm.where(FileData.class).equalTo("urlCode", imgUrl).findFirst();
                                    }

                                    if(fd == null){
                                        String dir = activity.getFilesDir().toString() + "/.Automation/";
                                        final String fileName = UUID.randomUUID().toString();
                                        String mime = "jpeg";
                                        // The path is built from the same random name handed to
                                        // loadFile and is stored with the contact at once, while
                                        // the download runs under that name.
                                        filePath = String.format("%s%s.%s", dir, fileName, mime);
                                        // fileLoader is passed straight through and receives this
                                        // download's result.
                                        new FileAPI(activity, activity).loadFile(fileName, imgUrl, fileLoader);
                                    } else{
                                        filePath = fd.getFilePath();
                                    }
                                }

                                receiverContact.setFilePath(filePath);
                                activity.realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        realm.copyToRealmOrUpdate(receiverContact);
                                    }
                                });
                            }
                        }
                    }
                    receiverListener.onAsyncResponse(null, true); // no errors
                } catch (JSONException e) {
                    e.printStackTrace();
                    receiverListener.onAsyncResponse(null, false); // errors :(
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                error.printStackTrace();
                receiverListener.onAsyncResponse(null, false);
            }
        };
        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.GetReferReceiverContact, jsonObjectListener, errorListener);
    }
    /**
     * Loads the favourite contacts for this position, with the same replace-all storage and image
     * handling as getReferReceiverContactNewAPI but from GetReferReceiverFavoriteContact and with
     * no search text.
     */
    public void getReferReceiverFavoriteContact(final String postCode, final AsyncResponseListener<Void> receiverListener, final AsyncResponseListener<FileData> fileLoader) {
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            js.put("ticket", ticket);
            js.put("employeePositionId", postCode);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                app.l("res : " + response.toString());

                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                receiverListener.onTokenInvalid(context);
                            else // some other error
                                Log.e(TAG, String.format("onResponse: receiverContacts = %s\nerror :%s", postCode, response.toString()));
                        } else { // no error
                            // As in the search variants, the whole ReceiverContact table is
                            // cleared first, so favourites replace any search results stored
                            // before.
                            activity.realm.beginTransaction();
                            activity.realm.delete(ReceiverContact.class);
                            activity.realm.commitTransaction();
                            JSONArray arr = response.getJSONArray("Result");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                String id = obj.getString("Code");
                                String name = obj.getString("ContactName");
                                String imgUrl = Globals.getInstance().getServerAddress() + obj.getString("ContactImageUrl");
                                String personKind = obj.getString("PersonKind");

                                final ReceiverContact receiverContact = new ReceiverContact();
                                receiverContact.setId(id);
                                receiverContact.setPostCode(postCode);
                                receiverContact.setName(name);
                                receiverContact.setImageUrl(imgUrl);
                                receiverContact.setPersonKind(personKind);

                                String filePath = null;
                                if (!Utilities.isNullOrEmpty(name)) {
                                    FileData fd = null;
                                    String[] splited = imgUrl.split("empId");
                                    if (splited.length > 1) {
                                        String imgId = splited[1];
                                        fd = FileAPI.getEmployeeImageFileData(activity, imgId);
                                    }else {
                                        fd = activity.realm.where(FileData.class).equalTo("urlCode", imgUrl).findFirst();
                                    }

                                    if(fd == null){
                                        String dir = activity.getFilesDir().toString() + "/.Automation/";
                                        final String fileName = UUID.randomUUID().toString();
                                        String mime = "jpeg";
                                        filePath = String.format("%s%s.%s", dir, fileName, mime);
                                        new FileAPI(activity, activity).loadFile(fileName, imgUrl, fileLoader);
                                    } else{
                                        filePath = fd.getFilePath();
                                    }
                                }

                                receiverContact.setFilePath(filePath);
                                activity.realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        realm.copyToRealmOrUpdate(receiverContact);
                                    }
                                });
                            }
                        }
                    }
                    receiverListener.onAsyncResponse(null, true); // no errors
                } catch (JSONException e) {
                    e.printStackTrace();
                    receiverListener.onAsyncResponse(null, false); // errors :(
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                error.printStackTrace();
                receiverListener.onAsyncResponse(null, false);
            }
        };
        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.GetReferReceiverFavoriteContact, jsonObjectListener, errorListener);
    }

    /**
     * Loads the first page of fast-refer contacts for a position and upserts each by Id and
     * postCode; the letter code is sent to the server, but the stored rows carry only the
     * position.
     */
    public void getLetterFastContactRefers(final String postCode, final String letterCode, final AsyncResponseListener<Void> receiverListener) {
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            js.put("ticket", ticket);
            js.put("employeePositionId", postCode);
            js.put("letterCode", letterCode);
            js.put("pageIndex", 0);
            js.put("pageSize", DEFAULT_PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                receiverListener.onTokenInvalid(context);
                            else // some other error
                                Log.e(TAG, String.format("onResponse: receiverContacts = %s\nerror :%s", postCode, response.toString()));
                        } else { // no error
                            JSONArray arr = response.getJSONArray("Result");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                final String id = obj.getString("Id");
                                final String title = obj.getString("Title");
                                final String contactEmployeePositionId = obj.getString("EmployeePositionId");
                                final String hotKey = obj.getString("HotKey");
                                // ReferText and SecretariatId are optional, as optString returns
                                // empty text instead of throwing when they are absent; the four
                                // fields above are required and throw.
                                final String text = obj.optString("ReferText");
                                final String secretariatId = obj.optString("SecretariatId");

                                // update the stored contact or create a new one
                                activity.realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        // Matched on Id plus postCode; when several rows match,
                                        // only the first is updated.
                                        RealmResults<LetterFastRefersContact> rc = realm.where(LetterFastRefersContact.class).equalTo("id", id).equalTo("postCode",postCode).findAll();
                                        if (rc == null || rc.size() <= 0) {
                                            // createObject makes a managed row directly in the
                                            // transaction, and every field, keys included, is then
                                            // set on it.
                                            LetterFastRefersContact refersContact = realm.createObject(LetterFastRefersContact.class);
                                            refersContact.setId(id);
                                            refersContact.setPostCode(postCode);
                                            refersContact.setTitle(title);
                                            refersContact.setContactEmployeePositionId(contactEmployeePositionId);
                                            refersContact.setHotKey(hotKey);
                                            refersContact.setReferText(text);
                                            refersContact.setSecretariatId(secretariatId);
                                        } else {
                                            // Existing rows keep their id and postCode; only the
                                            // descriptive fields are replaced.
                                            LetterFastRefersContact refersContact = rc.get(0);
                                            refersContact.setTitle(title);
                                            refersContact.setContactEmployeePositionId(contactEmployeePositionId);
                                            refersContact.setHotKey(hotKey);
                                            refersContact.setReferText(text);
                                            refersContact.setSecretariatId(secretariatId);
                                        }

                                    }
                                });

                            }
                        }
                    }
                    // True follows any reply that did not throw, error replies included.
                    receiverListener.onAsyncResponse(null, true); // no errors
                } catch (JSONException e) {
                    e.printStackTrace();
                    receiverListener.onAsyncResponse(null, false); // errors :(
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                error.printStackTrace();
                receiverListener.onAsyncResponse(null, false);
            }
        };
        // Both fast-refer loaders use GetEmployeePositionFastRefers; only the page index differs.
        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.GetEmployeePositionFastRefers, jsonObjectListener, errorListener);
    }

    /**
     * Requests a further page of fast-refer contacts, with the same page arithmetic as
     * getMoreLetterRefer. 40 stored rows give page 3; none gives page 0, a false callback and no
     * request.
     */
    public void getMoreLetterFastContactRefer(final String postCode, final String letterCode, final String letterType, final AsyncResponseListener<Void> letterReferListener) {
        int pageIndex;
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {

            // Counts every stored fast-refer row for the position, across all letters, since these
            // rows carry no letter code.
            long count =  activity.realm.where(LetterFastRefersContact.class).equalTo("postCode",postCode).count();
            float f = (count);
            f /= DEFAULT_PAGE_SIZE;
            f = (float) Math.ceil(f);
            pageIndex = (int) f;
            Log.e(TAG, "getReferPage: " + pageIndex);

            if(pageIndex > 0)
            {
                js.put("ticket", ticket);
                js.put("employeePositionId", postCode);
                js.put("letterCode", letterCode);
                js.put("pageIndex", pageIndex);
                js.put("pageSize", DEFAULT_PAGE_SIZE);
            } else{
                letterReferListener.onAsyncResponse(null, false);
                return;
            }
        } catch (JSONException e) {
            Toast.makeText(context, "lastItem JSON Dead", Toast.LENGTH_LONG).show();
        }
        catch (Exception e){
            e.printStackTrace();
            Log.e(TAG, "getMoreFastContact: " + e.getMessage());
            return;
        }

        // Stores the page with the same upsert as getLetterFastContactRefers.
        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                letterReferListener.onTokenInvalid(context);
                            else // some other error
                                Log.e(TAG, String.format("onResponse: letterFastContact = %s\nerror :%s", letterCode, response.toString()));
                        } else { // no error
                            JSONArray arr = response.getJSONArray("Result");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                final String id = obj.getString("Id");
                                final String title = obj.getString("Title");
                                final String contactEmployeePositionId = obj.getString("EmployeePositionId");
                                final String hotKey = obj.getString("HotKey");
                                final String text = obj.optString("ReferText");
                                final String secretariatId = obj.optString("SecretariatId");

                                // update the stored contact or create a new one
                                activity.realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        RealmResults<LetterFastRefersContact> rc = realm.where(LetterFastRefersContact.class).equalTo("id", id).equalTo("postCode",postCode).findAll();
                                        if (rc == null || rc.size() <= 0) {
                                            LetterFastRefersContact refersContact = realm.createObject(LetterFastRefersContact.class);
                                            refersContact.setId(id);
                                            refersContact.setPostCode(postCode);
                                            refersContact.setTitle(title);
                                            refersContact.setContactEmployeePositionId(contactEmployeePositionId);
                                            refersContact.setHotKey(hotKey);
                                            refersContact.setReferText(text);
                                            refersContact.setSecretariatId(secretariatId);
                                        } else {
                                            LetterFastRefersContact refersContact = rc.get(0);
                                            refersContact.setTitle(title);
                                            refersContact.setContactEmployeePositionId(contactEmployeePositionId);
                                            refersContact.setHotKey(hotKey);
                                            refersContact.setReferText(text);
                                            refersContact.setSecretariatId(secretariatId);
                                        }

                                    }
                                });

                            }
                        }
                    }
                    letterReferListener.onAsyncResponse(null, true); // no errors
                } catch (JSONException e) {
                    e.printStackTrace();
                    letterReferListener.onAsyncResponse(null, false); // errors
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                letterReferListener.onAsyncResponse(null, false);
            }
        };

        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.GetEmployeePositionFastRefers, jsonObjectListener, errorListener);
    }

    /**
     * Applies one fast-refer preset to several letters. The first callback value is always true;
     * success is carried by the second, which is true only when Result equals 1, so Result 0 or 2
     * gives (true, false).
     */
    public void sendFastRefer(String postCode, JSONArray letterCodes, String fastReferId, final AsyncResponseListener<Boolean> letterSendReferListener) {
        JSONObject js;
        try {
            js = new JSONObject();
            // All puts share the try below, so a failure building the body is only logged and no
            // callback is made.
            js.put("ticket", Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET)));
            js.put("employeePositionId", postCode);
            js.put("letterCodes", letterCodes);
            js.put("employeePositionFastReferId", fastReferId);

            final String pos = postCode;
            Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.has("Error")) {
                            boolean error = response.getBoolean("Error");
                            if (error) {
                                // A non-credential error is only logged, so the caller gets no
                                // callback for it.
                                if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                    letterSendReferListener.onTokenInvalid(context);
                                else // some other error
                                    Log.e(TAG, String.format("onResponse: receiverContacts = %s\nerror :%s", pos, response.toString()));

                            } else { // no error
                                // Result must be an integer or numeric text; anything else throws
                                // and the catch reports (true, false).
                                int result = response.getInt("Result");
                                if (result == 1) {
                                    letterSendReferListener.onAsyncResponse(true, true); // no errors
                                } else
                                    letterSendReferListener.onAsyncResponse(true, false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        letterSendReferListener.onAsyncResponse(true, false); // errors :(
                    }
                }
            };

            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("volley", "error" + error.networkResponse);
                    error.printStackTrace();
                    letterSendReferListener.onAsyncResponse(true, false);
                }
            };

            activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.SendEmployeePositionFastRefers, jsonObjectListener, errorListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refers the given letters to the receivers. postCode must be a decimal integer, since
     * Integer.valueOf throws NumberFormatException, which the JSONException catch does not handle;
     * the letter codes go as an array under the singular key letterCode.
     */
    public void sendLetterRefer(String postCode, JSONArray letterCodes, JSONArray receivers, final AsyncResponseListener<Void> letterSendLetterListener) {
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            js.put("ticket", ticket);
            // The position is sent as a number here, unlike the text sent by the fetch calls, so
            // 0012 becomes 12.
            js.put("employeePositionId", Integer.valueOf(postCode));
            js.put("letterCode", letterCodes);
            // stayInInbox and followup are fixed true; sendLetterReferWithDetails is the variant
            // that takes them as arguments.
            js.put("stayInInbox", true);
            js.put("followup", true);
            js.put("receivers", receivers);

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        final String pos = postCode;
        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A reply without an Error key produces no callback.
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                letterSendLetterListener.onTokenInvalid(context);
                            else { // some other error
                                Log.e(TAG, String.format("onResponse: receiverContacts = %s\nerror :%s", pos, response.toString()));
                                letterSendLetterListener.onAsyncResponse(null, false);
                            }
                        } else { // no error
                            letterSendLetterListener.onAsyncResponse(null, true); // no errors
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    letterSendLetterListener.onAsyncResponse(null, false); // errors :(
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                error.printStackTrace();
                letterSendLetterListener.onAsyncResponse(null, false);
            }
        };

        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.SendLetterRefer, jsonObjectListener, errorListener);
    }

    /**
     * Same request as sendLetterRefer with caller-chosen flags, except that stayInInbox is
     * inverted before sending: true is sent as false and false as true. stayInInbox must be
     * non-null because the if unboxes it, and a null followup makes put drop that key.
     */
    public void sendLetterReferWithDetails(String postCode, Boolean stayInInbox, Boolean followup, JSONArray letterCodes, JSONArray receivers, final AsyncResponseListener<Void> letterSendLetterListener) {
        app.l("i got stayInInbox : " + stayInInbox);
        Boolean correctStayinInbox;
        if(stayInInbox)
            correctStayinInbox= false;
        else correctStayinInbox = true;

        app.l("sending stayInInbox : " + correctStayinInbox);
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            js.put("ticket", ticket);
            js.put("employeePositionId", Integer.valueOf(postCode));
            js.put("letterCode", letterCodes);
            js.put("stayInInbox", correctStayinInbox);
            js.put("followup", followup);
            js.put("receivers", receivers);
            // A copy of the body without the credential is made for logging, so the decrypted
            // value does not reach the log through this line.
            JSONObject logged = new JSONObject(js.toString());
            logged.remove("ticket");
            app.l("test" + logged.toString());

        } catch (JSONException e) {
            app.l(e.toString());
            return;
        }
        final String pos = postCode;
        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                letterSendLetterListener.onTokenInvalid(context);
                            else { // some other error
                                Log.e(TAG, String.format("onResponse: receiverContacts = %s\nerror :%s", pos, response.toString()));
                                app.t(response.getString("ErrorMessage"));
                                letterSendLetterListener.onAsyncResponse(null, false);
                            }
                        } else { // no error
                            letterSendLetterListener.onAsyncResponse(null, true); // no errors
                        }
                    }
                } catch (JSONException e) {
                    app.l(e.toString());
                    letterSendLetterListener.onAsyncResponse(null, false); // errors :(
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                error.printStackTrace();
                letterSendLetterListener.onAsyncResponse(null, false);
            }
        };

        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.SendLetterRefer, jsonObjectListener, errorListener);
    }

    //fast archive
    public void getFastArchiveFolder(final String postCode, final String letterType, final MyAsyncResponseListener<Void> responseListener) {
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        ArrayList<User> users = Globals.getInstance().getUsers();
        // Without a user list the activity is restarted, and no request or callback happens.
        if (users == null) {
            activity.restartApp();
            return;
        }
        // getCurrentActiveUser is used as an index into the user list.
        User user = users.get(Globals.getInstance().getCurrentActiveUser());
        try {
            // accumulate behaves like put for a key not yet present, which holds for every key in
            // this fresh object.
            js.accumulate("ticket", ticket);
            js.accumulate("employeePositionId", user.postId);
            // The folder kind is the position of letterType in the LetterTypes enum, so reordering
            // the enum changes what is sent; letterType must be an exact constant name.
            js.accumulate("folderTypeKind", LetterData.LetterTypes.valueOf(letterType).ordinal());
            // Both archive flags go as the text "true", not as JSON booleans.
            js.accumulate("loadArchive", "true");
            js.accumulate("loadPersonalArchive", "true");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Response.Listener<JSONObject> responseReceivedListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                responseListener.onTokenInvalid(context);
                            else { // some other error
                                final String err = response.getString("ErrorCode") + " - " + response.getString("ErrorMessage");
                                Log.e("get menu folders", "onResponse: " + err);
                                responseListener.onAsyncResponse(null, false, response.getString("ErrorMessage"));
                            }
                        } else { // no error
                            // Old rows for this position are deleted and committed before the new
                            // list is parsed, so a parse failure leaves none stored for it.
                            activity.realm.beginTransaction();
                            RealmResults<FastArchiveFolder> results = activity.realm.where(FastArchiveFolder.class).equalTo("postCode", postCode).findAll();
                            for (int i = 0; i < results.size(); i++)
                                results.get(i).deleteFromRealm();
                            activity.realm.commitTransaction();
                            activity.realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    try {
                                        // Result is read inside the transaction; a malformed entry
                                        // reports false there, yet rows copied before it still
                                        // commit and the success call after the transaction still
                                        // follows.
                                        JSONArray arr = response.getJSONArray("Result");
                                        for(int i = 0; i < arr.length(); i++){
                                            JSONObject ob = arr.getJSONObject(i);
                                            String id = ob.getString("Id");
                                            String title = ob.getString("Title");

                                            FastArchiveFolder fastArchiveFolder = new FastArchiveFolder();
                                            fastArchiveFolder.setId(id);
                                            fastArchiveFolder.setTitle(title);
                                            fastArchiveFolder.setPostCode(postCode);

                                            realm.copyToRealmOrUpdate(fastArchiveFolder);

                                        }
                                    } catch (JSONException e) {
                                        responseListener.onAsyncResponse(null, false, "خطا در بایگانی نامه");
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // On success the third argument is the server's ErrorMessage; if that
                            // key is missing, getString throws and the catch reports false, after
                            // the rows have already been saved.
                            responseListener.onAsyncResponse(null, true, response.getString("ErrorMessage"));
                        }
                    }
                } catch (JSONException e) {
                    responseListener.onAsyncResponse(null, false, "خطا در بایگانی نامه");
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener responseFailedListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                responseListener.onAsyncResponse(null, false, "خطا در بایگانی نامه");
            }
        };

        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.GetEmployeePositionFastArchive, responseReceivedListener, responseFailedListener);
    }

    //get archive folder
    public void getPersonalArchiveFolder(final String postCode, final MyAsyncResponseListener<ArrayList<ArchiveFolder>> responseListener) {
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            js.accumulate("ticket", ticket);
            js.accumulate("employeePositionId", postCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Response.Listener<JSONObject> responseReceivedListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                app.l("xxx response: " + response);
                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                responseListener.onTokenInvalid(context);
                            else { // some other error
                                final String err = response.getString("ErrorCode") + " - " + response.getString("ErrorMessage");
                                Log.e("personalArchiveFolder", "onResponse: " + err);
                                // The third argument is the ErrorCode here, not the message, on
                                // both the error and the success path.
                                responseListener.onAsyncResponse(null, false, response.getString("ErrorCode"));
                            }
                        } else { // no error
                            ArrayList<ArchiveFolder> archiveFolder = new ArrayList<>();
                            JSONArray arr = response.getJSONArray("Result");
                            for (int i = 0; i < arr.length(); i++) {
                                String name = arr.getJSONObject(i).getString("Name");
                                String id = arr.getJSONObject(i).getString("PersonalArchiveId");
                                String folderCode = arr.getJSONObject(i).getString("Code");
                                ArchiveFolder archive = new ArchiveFolder(folderCode, id, name);
                                archiveFolder.add(archive);
                            }
                            // Success needs an ErrorCode key in the reply; without it getString
                            // throws and the catch reports false instead of the list.
                            responseListener.onAsyncResponse(archiveFolder, true, response.getString("ErrorCode"));
                        }
                    }
                } catch (JSONException e) {
                    responseListener.onAsyncResponse(null, false, "خطا در بایگانی نامه");
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener responseFailedListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                responseListener.onAsyncResponse(null, false, "خطا در بایگانی نامه");
            }
        };

        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.GetPersonalArchive, responseReceivedListener, responseFailedListener);
    }

    //folder archive
    public void getArchiveFolder(final String postCode, final MyAsyncResponseListener<ArrayList<ArchiveFolder>> responseListener) {
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            js.accumulate("ticket", ticket);
            js.accumulate("employeePositionId", postCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Response.Listener<JSONObject> responseReceivedListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                responseListener.onTokenInvalid(context);
                            else { // some other error
                                final String err = response.getString("ErrorCode") + " - " + response.getString("ErrorMessage");
                                Log.e("getArchiveFolder", "onResponse: " + err);
                                responseListener.onAsyncResponse(null, false, response.getString("ErrorCode"));
                            }
                        } else { // no error
                            ArrayList<ArchiveFolder> archiveFolder = new ArrayList<>();
                            JSONArray arr = response.getJSONArray("Result");
                            for (int i = 0; i < arr.length(); i++) {
                                String name = arr.getJSONObject(i).getString("Name");
                                String id = arr.getJSONObject(i).getString("ArchiveId");
                                String folderCode = arr.getJSONObject(i).getString("Code");
                                ArchiveFolder archive = new ArchiveFolder(folderCode, id, name);
                                archiveFolder.add(archive);
                            }
                            responseListener.onAsyncResponse(archiveFolder, true, response.getString("ErrorCode"));
                        }
                    }
                } catch (JSONException e) {
                    responseListener.onAsyncResponse(null, false, "خطا در بایگانی نامه");
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener responseFailedListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                responseListener.onAsyncResponse(null, false, "خطا در بایگانی نامه");
            }
        };

        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.GetAllArchiveList, responseReceivedListener, responseFailedListener);
    }


    /**
     * Moves letters with a fast-archive preset. postCode and fastArchiveId must be decimal
     * integers, since their Integer.valueOf calls throw NumberFormatException, which the
     * JSONException catch does not handle.
     */
    public void sendFastArchive(String postCode, String fastArchiveId, String currentFolderCode, JSONArray letterCodes, final MyAsyncResponseListener<Void> letterSendLetterListener) {
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            js.put("ticket", ticket);
            js.put("employeePositionId", Integer.valueOf(postCode));
            js.put("letterCodes", letterCodes);
            js.put("employeePositionFastArchiveId", Integer.valueOf(fastArchiveId));
            js.put("currentFolderCode", currentFolderCode);

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        final String pos = postCode;
        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                letterSendLetterListener.onTokenInvalid(context);
                            else { // some other error
                                Log.e(TAG, String.format("onResponse: receiverContacts = %s\nerror :%s", pos, response.toString()));
                                letterSendLetterListener.onAsyncResponse(null, false, response.getString("ErrorMessage"));
                            }
                        } else { // no error
                            // Success also reads ErrorMessage for the third argument; a missing
                            // key sends the reply to the catch, which reports false.
                            letterSendLetterListener.onAsyncResponse(null, true, response.getString("ErrorMessage")); // no errors
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    letterSendLetterListener.onAsyncResponse(null, false, "خطا در بایگانی نامه"); // errors :(
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                error.printStackTrace();
                letterSendLetterListener.onAsyncResponse(null, false, "خطا در بایگانی نامه");
            }
        };

        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.EmployeePositionFastArchive, jsonObjectListener, errorListener);
    }

    /**
     * Marks a letter read on the server. Only a reply without an Error key changes local data: the
     * first stored LetterData with this code, of any type, gets FirstView "1" and the listener is
     * not called. A reply with Error false reports true without touching Realm.
     */
    public void setReadFlag(final String postCode, final String letterCode, final AsyncResponseListener<Void> letterSetReadFlagListener) {
        app.l("yyy setReadFlag from LetterDetailAPI");
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            js.put("ticket", ticket);
            js.put("employeePositionId", Integer.valueOf(postCode));
            js.put("letterCode", letterCode);
            // pageIndex and pageSize are sent with the request, but the reply handler reads
            // nothing that depends on them.
            js.put("pageIndex", 0);
            js.put("pageSize", 300);

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        final String pos = postCode;
        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                app.l("yyy " + response);
                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                letterSetReadFlagListener.onTokenInvalid(context);
                            else { // some other error
                                Log.e(TAG, String.format("onResponse: setReadFlag = %s\nerror :%s", pos, response.toString()));
                                letterSetReadFlagListener.onAsyncResponse(null, false);
                            }
                        } else { // no error
                            letterSetReadFlagListener.onAsyncResponse(null, true);
                        }
                    }
                    else{
                        app.l("yyy saving state ");
                        activity.realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // The lookup uses the code only, so with the code stored under
                                // several types only the first row is changed; with no row,
                                // nothing is written.
                                LetterData letter = realm.where(LetterData.class).equalTo("LetterCode", letterCode).findFirst();
                                if(letter == null){
                                    app.l("yyy null object");
                                    return;
                                }
                                letter.setFirstView("1");
                                app.l("yyy state : " + letter.getSyncStatus());
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    letterSetReadFlagListener.onAsyncResponse(null, false); // errors :(
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                error.printStackTrace();
                letterSetReadFlagListener.onAsyncResponse(null, false);
            }
        };

        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.SetReadFlag, jsonObjectListener, errorListener);
    }

    /**
     * Removes letters from a folder through DeleteLetterRefer; the letter codes go as an array
     * under letterCode, and postCode must be a decimal integer.
     */
    public void deleteLetter(String postCode, JSONArray letterCodes, String folderCode, final AsyncResponseListener<Void> deleteLetterListener) {
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            js.put("ticket", ticket);
            js.put("employeePositionId", Integer.valueOf(postCode));
            js.put("letterCode", letterCodes);
            js.put("folderCode", folderCode);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        final String pos = postCode;
        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                deleteLetterListener.onTokenInvalid(context);
                            else { // some other error
                                Log.e(TAG, String.format("onResponse: deleteLetter = %s\nerror :%s", pos, response.toString()));
                                deleteLetterListener.onAsyncResponse(null, false);
                            }
                        } else { // no error
                            deleteLetterListener.onAsyncResponse(null, true); // no errors
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    deleteLetterListener.onAsyncResponse(null, false); // errors :(
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                error.printStackTrace();
                deleteLetterListener.onAsyncResponse(null, false);
            }
        };

        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.DeleteLetterRefer, jsonObjectListener, errorListener);
    }

    /**
     * Quick-sends one letter. The opt reads never throw, so there is no JSON failure path; a
     * non-credential error shows a toast and makes no callback, a reply without an Error key makes
     * none either, and success reports (true, true).
     */
    public void quickSendLetter(String postCode, String letterCode, final AsyncResponseListener<Boolean> responseListener) {
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            js.put("ticket", ticket);
            js.put("employeePositionId", postCode);
            js.put("letterCode", letterCode);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                responseListener.onAsyncResponse(null, false);
                Log.e("volley", "error", error);
            }
        };

        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.has("Error"))
                {
                    boolean error = response.optBoolean("Error");
                    if(error)
                    {
                        if(response.optString("ErrorMessage").contains("invalid") && response.optString("ErrorMessage").contains("ticket")) // we have an invalid token
                            responseListener.onTokenInvalid(context);
                        else
                        {
                            Log.e(TAG, String.format("onResponse: letterCode = %s\nerror :%s", letterCode, response.toString()));
                            // The toast shows the server's ErrorMessage after a fixed prefix; the
                            // listener is not called.
                            Toast.makeText(context, "خطا در امضای نامه:\n" + response.optString("ErrorMessage"), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        responseListener.onAsyncResponse(true, true);
                    }
                }
            }
        };
        // confirmAndSignLetter uses the same reply handling against QuickSignLetter.
        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.QuickSendLetter, jsonObjectListener, errorListener);
    }

    /**
     * Fetches the contacts a reply should go to and returns them as unmanaged ReceiverContact
     * objects holding only id and name; nothing is stored.
     */
    public void getReferReceiverReply(final String postCode,final String letterCode,final boolean replyToAll, final AsyncResponseListener<ArrayList<ReceiverContact>> receiverListener) {
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            js.put("ticket", ticket);
            js.put("employeePositionId", postCode);
            js.put("letterCode", letterCode);
            js.put("replyToAll", replyToAll);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                receiverListener.onAsyncResponse(null, false);
                Log.e("volley", "error", error);
            }
        };

        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                app.l("xxx res: " + response.toString());
                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                receiverListener.onTokenInvalid(context);
                            else // some other error
                                Log.e(TAG, String.format("onResponse: receiverContacts = %s\nerror :%s", postCode, response.toString()));
                            // Both error branches are followed by this call, so an error reply
                            // reports null with true, and an invalid credential also triggers
                            // onTokenInvalid.
                            receiverListener.onAsyncResponse(null, true);
                        } else { // no error
                            ArrayList<ReceiverContact> contacts = new ArrayList<>();
                            JSONArray arr = response.getJSONArray("Result");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                String id = obj.getString("Code");
                                String name = obj.getString("ContactName");

                                final ReceiverContact receiverContact = new ReceiverContact();
                                receiverContact.setId(id);
                                receiverContact.setName(name);
                                contacts.add(receiverContact);
                            }
                            receiverListener.onAsyncResponse(contacts, true); // no errors
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    receiverListener.onAsyncResponse(null, false); // errors :(
                }
            }
        };
        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.GeLetterReferReplyReceiver, jsonObjectListener, errorListener);
    }

    /**
     * Builds the full letter model and sends it. In org.json, put with a null value removes the
     * key, so each null put below leaves its field out of the body rather than sending JSON null.
     * The folder id is read from a private SharedPreferences file, where -1 means none was saved.
     */
    public void sendLetter(String postCode, String letterCode, String subject, String draftTypeKind, JSONArray firstReceiver, JSONArray bodies, JSONArray attachments, String signatureId, String secretariatFormatId, boolean isConfidential, boolean isUrgent, final AsyncResponseListener<Void> sendLetterListener) {
        // Attachments count only when the array is non-null and non-empty; an empty array is
        // treated like none.
        boolean hasAttachments = attachments != null && attachments.length() > 0;
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        SharedPreferences prefs = activity.getSharedPreferences("sasan", Context.MODE_PRIVATE);
        int folderId = prefs.getInt("getLetterFolderId", -1);
        app.l("yyy sending : " + (folderId == -1 ? null : folderId));

        try {
            JSONObject model = new JSONObject();
            JSONObject letter = new JSONObject();
            // Confidential letters get ConfidentialTypeId 1; otherwise the null put removes the
            // key.
            if(isConfidential)
                letter.put("ConfidentialTypeId", 1);
            else
                letter.put("ConfidentialTypeId", null);
            letter.put("ContactNameSender", null);
            // An empty signatureId is treated like a missing one and leaves the key out.
            if(!Utilities.isNullOrEmpty(signatureId))
                letter.put("EmployeePositionSignatureId", signatureId);
            else
                letter.put("EmployeePositionSignatureId", null);
            letter.put("EmployeePositionSignerName", null);
            letter.put("HasAttachment", hasAttachments);
            letter.put("IsLock", false);
            letter.put("IsUrgent", isUrgent);
            letter.put("LetterBodyCount", 0);
            letter.put("LetterBodyVirtualPageCount", null);
            letter.put("LetterCode", letterCode);
            // LetterDate is the current instant in GMT moved one calendar month ahead, wrapped as
            // /Date(n)/ where n is that instant in milliseconds since the epoch.
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            cal.add(Calendar.MONTH, 1);
            String dateStamp = "/Date(" + String.valueOf(cal.getTimeInMillis()) + ")/";
            letter.put("LetterDate", dateStamp);
            letter.put("LetterDateStandard", null);
            // draftTypeKind must be a decimal integer string; Integer.valueOf throws
            // NumberFormatException, which the JSONException catch does not handle.
            letter.put("LetterDraftTypeKind", Integer.valueOf(draftTypeKind));
            // With -1 the null put omits the key, so no folder is named.
            letter.put("LetterFolderId", folderId == -1 ? null : Integer.valueOf(folderId));
            letter.put("LetterFolderName", null);
            letter.put("LetterId", 0);
            letter.put("LetterNumber", null);
            // The sender code is EP- followed by postCode as a number, so 0012 becomes EP-12.
            letter.put("LetterSenderCode", "EP-" + Integer.valueOf(postCode));
            letter.put("LetterTemplateId", null);
            letter.put("LetterTypeId", null);
            letter.put("ReplyToCreator", false);
            letter.put("SecretariatToSecretariatFormatId", secretariatFormatId);
            letter.put("SecretariatToSecretariatFormatName", null);
            letter.put("Subject", subject);
            letter.put("WebLetterTemplateId", null);
            letter.put("WebTemplatePageId", null);

            model.put("Letter", letter);
            model.put("FirstReceiver", firstReceiver);
            // Each Sync flag follows whether its part is present: a null firstReceiver sends false
            // and leaves FirstReceiver out, and an empty attachments array sends SyncAttachments
            // false with no Attachments key.
            model.put("SyncFirstReceiver", firstReceiver != null);
            model.put("SyncBodies", bodies != null);
            model.put("SyncAttachments", (attachments != null) && hasAttachments);
            // Relations are never sent; the null put drops the key while SyncRelations stays
            // false.
            model.put("Relations", null);
            model.put("SyncRelations", false);
            model.put("Bodies", bodies);
            model.put("Attachments", hasAttachments ? attachments : null);

            js.put("model", model);
            js.put("ticket", ticket);
            js.put("employeePositionId", Integer.valueOf(postCode));

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        final String pos = postCode;
        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                sendLetterListener.onTokenInvalid(context);
                            else // some other error
                            {
                                Log.e(TAG, String.format("onResponse: sendLetter = %s\nerror :%s", pos, response.toString()));
                                app.t("خطا: " + response.getString("ErrorMessage"));
                                sendLetterListener.onAsyncResponse(null, false);
                            }
                        } else { // no error
                            sendLetterListener.onAsyncResponse(null, true); // no errors
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendLetterListener.onAsyncResponse(null, false); // errors :(
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse, error);
                error.printStackTrace();
                sendLetterListener.onAsyncResponse(null, false);
            }
        };

        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.SendLetter, jsonObjectListener, errorListener);
    }

    /**
     * Saves a draft with the same model layout as sendLetter but with no letter code, folder,
     * signature, confidentiality or urgency. SyncFirstReceiver and SyncBodies are always true
     * here, even when their arrays are null and so left out.
     */
    public void saveLetter(String postCode, String subject, String draftTypeKind, JSONArray firstReceiver, JSONArray bodies, JSONArray attachments, String secretariatFormatId, final AsyncResponseListener<Void> saveLetterListener) {
        boolean hasAttachments = attachments != null && attachments.length() > 0;
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            JSONObject model = new JSONObject();
            JSONObject letter = new JSONObject();
            letter.put("ConfidentialTypeId", null);
            letter.put("ContactNameSender", null);
            letter.put("EmployeePositionSignatureId", null);
            letter.put("EmployeePositionSignerName", null);
            letter.put("HasAttachment", hasAttachments);
            letter.put("IsLock", false);
            letter.put("IsUrgent", false);
            letter.put("LetterBodyCount", 0);
            letter.put("LetterBodyVirtualPageCount", null);
            letter.put("LetterCode", null);
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            cal.add(Calendar.MONTH, 1);
            String dateStamp = "/Date(" + String.valueOf(cal.getTimeInMillis()) + ")/";
            letter.put("LetterDate", dateStamp);
            letter.put("LetterDateStandard", null);
            letter.put("LetterDraftTypeKind", Integer.valueOf(draftTypeKind));
            letter.put("LetterFolderId", null);
            letter.put("LetterFolderName", null);
            letter.put("LetterId", 0);
            letter.put("LetterNumber", null);
            letter.put("LetterSenderCode", "EP-" + Integer.valueOf(postCode));
            letter.put("LetterTemplateId", null);
            letter.put("LetterTypeId", null);
            letter.put("ReplyToCreator", false);
            // A null secretariatFormatId removes this key, as in sendLetter.
            letter.put("SecretariatToSecretariatFormatId", secretariatFormatId);
            letter.put("SecretariatToSecretariatFormatName", null);
            letter.put("Subject", subject);
            letter.put("WebLetterTemplateId", null);
            letter.put("WebTemplatePageId", null);

            model.put("Letter", letter);
            model.put("FirstReceiver", firstReceiver);
            model.put("SyncFirstReceiver", true);
            model.put("SyncBodies", true);
            model.put("SyncAttachments", hasAttachments);
            model.put("Relations", null);
            model.put("SyncRelations", false);
            model.put("Bodies", bodies);
            model.put("Attachments", hasAttachments ? attachments : null);
            js.put("model", model);
            js.put("ticket", ticket);
            js.put("employeePositionId", Integer.valueOf(postCode));

        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        final String pos = postCode;
        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                saveLetterListener.onTokenInvalid(context);
                            else { // some other error
                                Log.e(TAG, String.format("onResponse: saveLetter = %s\nerror :%s", pos, response.toString()));
                                saveLetterListener.onAsyncResponse(null, false);
                            }
                        } else { // no error
                            saveLetterListener.onAsyncResponse(null, true); // no errors
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "onResponse SaveLetter: ", e);
                    saveLetterListener.onAsyncResponse(null, false); // errors :(
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse, error);
                error.printStackTrace();
                saveLetterListener.onAsyncResponse(null, false);
            }
        };

        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.SaveLetter, jsonObjectListener, errorListener);
    }

    /**
     * Adds a note to a letter; postCode must be a decimal integer. Nothing is stored locally, so
     * the note appears in Realm only after getLetterNote reloads.
     */
    public void addLetterNote(String postCode, String letterCode, String text, final AsyncResponseListener<Void> addLetterNoteListener) {
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            js.put("ticket", ticket);
            js.put("employeePositionId", Integer.valueOf(postCode));
            js.put("letterCode", letterCode);
            js.put("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        final String pos = postCode;
        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                addLetterNoteListener.onTokenInvalid(context);
                            else { // some other error
                                Log.e(TAG, String.format("onResponse: addLetterNote = %s\nerror :%s", pos, response.toString()));
                                addLetterNoteListener.onAsyncResponse(null, false);
                            }
                        } else { // no error
                            addLetterNoteListener.onAsyncResponse(null, true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    addLetterNoteListener.onAsyncResponse(null, false); // errors :(
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                error.printStackTrace();

                addLetterNoteListener.onAsyncResponse(null, false);
            }
        };

        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.AddLetterNote, jsonObjectListener, errorListener);
    }

    /**
     * Same request shape and reply handling as addLetterNote, sent to AddLetterResponse.
     */
    public void addLetterNoteResponse(String postCode, String letterCode, String text, final AsyncResponseListener<Void> addLetterNoteResponseListener) {
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            js.put("ticket", ticket);
            js.put("employeePositionId", Integer.valueOf(postCode));
            js.put("letterCode", letterCode);
            js.put("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        final String pos = postCode;
        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                addLetterNoteResponseListener.onTokenInvalid(context);
                            else { // some other error
                                Log.e(TAG, String.format("onResponse: addLetterNoteResponse = %s\nerror :%s", pos, response.toString()));
                                addLetterNoteResponseListener.onAsyncResponse(null, false);
                            }
                        } else { // no error
                            addLetterNoteResponseListener.onAsyncResponse(null, true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    addLetterNoteResponseListener.onAsyncResponse(null, false); // errors :(
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                error.printStackTrace();
                addLetterNoteResponseListener.onAsyncResponse(null, false);
            }
        };

        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.AddLetterResponse, jsonObjectListener, errorListener);
    }

    /**
     * Reloads the first page of notes for one letter: stored notes for this code and type are
     * deleted, then each note in the reply is upserted in its own transaction. The listener gets
     * true after any reply that did not throw, error replies included.
     */
    public void getLetterNote(final String postCode, final String letterCode, final String letterType, final AsyncResponseListener<Void> letterNoteListener) {
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            js.put("ticket", ticket);
            js.put("employeePositionId", postCode);
            js.put("letterCode", letterCode);
            js.put("pageIndex", 0);
            js.put("pageSize", DEFAULT_PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                letterNoteListener.onTokenInvalid(context);
                            else // some other error
                                Log.e(TAG, String.format("onResponse: letterNote = %s\nerror :%s", postCode, response.toString()));
                        } else { // no error
                            // The delete commits before the reply is parsed, so if parsing fails
                            // the letter keeps only the notes stored before the failure.
                            activity.realm.beginTransaction();
                            activity.realm.where(NoteData.class).equalTo("letterCode", letterCode).equalTo("letterType", letterType).findAll().deleteAllFromRealm();
                            activity.realm.commitTransaction();
                            JSONArray arr = response.getJSONArray("Result");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                final String id = obj.getString("LetterNoteId");
                                final String employeePositionId = obj.getString("EmployeePositionId");
                                final String note = obj.getString("Note");
                                final String createTimeStandard = obj.getString("CreateTimeStandard");

                                activity.realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        NoteData noteData = new NoteData();
                                        noteData.setId(id);
                                        noteData.setLetterCode(letterCode);
                                        noteData.setLetterType(letterType);
                                        noteData.setText(note);
                                        // The note's postCode field holds the author's
                                        // EmployeePositionId from the reply, not the caller's
                                        // position.
                                        noteData.setPostCode(employeePositionId);
                                        noteData.setDate(createTimeStandard);
                                        realm.copyToRealmOrUpdate(noteData);
                                    }
                                });


                            }
                        }
                    }
                    letterNoteListener.onAsyncResponse(null, true); // no errors
                } catch (JSONException e) {
                    e.printStackTrace();
                    letterNoteListener.onAsyncResponse(null, false); // errors :(
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                error.printStackTrace();
                letterNoteListener.onAsyncResponse(null, false);
            }
        };
        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.GetLetterNote, jsonObjectListener, errorListener);
    }

    /**
     * Stores per-folder counts for a position, one FolderStatistics row per entry, each in its own
     * transaction; an entry missing a field is skipped by the inner catch and the others are still
     * stored.
     */
    public void getLetterStatistic(final String postCode, final AsyncResponseListener<Void> letterNoteListener) {
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));

        try {
            js.put("ticket", ticket);
            js.put("employeePositionId", postCode);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                app.l("xxx" + response.toString());
                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                letterNoteListener.onTokenInvalid(context);
                            else // some other error
                                Log.e(TAG, String.format("onResponse: letterNote = %s\nerror :%s", postCode, response.toString()));
                        } else { // no error
                            JSONArray arr = response.getJSONArray("Result");
                            for (int i = 0; i < arr.length(); i++) {

                                final JSONObject obj = arr.getJSONObject(i);

                                activity.realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        try {
                                            // Each of the five fields must be an integer or
                                            // numeric text, as getInt throws otherwise and that
                                            // entry is skipped.
                                            FolderStatistics stat = new FolderStatistics(
                                                    Integer.valueOf(obj.getInt("Count")),
                                                    Integer.valueOf(obj.getInt("EmployeePositionIdReceiver")),
                                                    Integer.valueOf(obj.getInt("FolderKind")),
                                                    Integer.valueOf(obj.getInt("Id")),
                                                    Integer.valueOf(obj.getInt("UnreadCount")));

                                            realm.copyToRealmOrUpdate(stat);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    }
                    letterNoteListener.onAsyncResponse(null, true); // no errors
                } catch (JSONException e) {
                    e.printStackTrace();
                    letterNoteListener.onAsyncResponse(null, false); // errors :(
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                error.printStackTrace();
                letterNoteListener.onAsyncResponse(null, false);
            }
        };
        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.GetLetterStatistic, jsonObjectListener, errorListener);
    }

    /**
     * Replaces the whole LetterReferrer table, for every position, with the refer types the server
     * returns for this one.
     */
    public void getLetterReferrer(final String postCode, final AsyncResponseListener<Void> letterNoteListener) {
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));

        try {
            js.put("ticket", ticket);
            js.put("employeePositionId", postCode);
        } catch (JSONException e) {
            app.l(e.getMessage());
            return;
        }

        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                app.l("xx Referrers : " + response.toString());
                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                letterNoteListener.onTokenInvalid(context);
                            else // some other error
                                Log.e(TAG, String.format("onResponse: letterNote = %s\nerror :%s", postCode, response.toString()));
                        } else { // no error
                            activity.realm.beginTransaction();
                            // The delete commits before parsing, so a failure below leaves the
                            // table holding only the rows stored so far.
                            activity.realm.where(LetterReferrer.class).findAll().deleteAllFromRealm();
                            activity.realm.commitTransaction();
                            JSONArray arr = response.getJSONArray("Result");
                            for (int i = 0; i < arr.length(); i++) {

                                final JSONObject obj = arr.getJSONObject(i);
                                final String Code = obj.getString("Code");
                                final String InboxType = obj.getString("InboxType");
                                // LetterReferTypeId must be numeric, while Order is kept as text.
                                final Integer LetterReferTypeId = obj.getInt("LetterReferTypeId");
                                final String Name = obj.getString("Name");
                                final String Order = obj.getString("Order");

                                activity.realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        LetterReferrer referrer = new LetterReferrer();
                                        referrer.setCode(Code);
                                        referrer.setInboxType(InboxType);
                                        referrer.setLetterReferTypeId(LetterReferTypeId);
                                        referrer.setName(Name);
                                        referrer.setOrder(Order);

                                        realm.copyToRealmOrUpdate(referrer);
                                    }
                                });

                            }
                        }
                    }
                    letterNoteListener.onAsyncResponse(null, true); // no errors
                } catch (JSONException e) {
                    e.printStackTrace();
                    letterNoteListener.onAsyncResponse(null, false); // errors :(
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                error.printStackTrace();
                letterNoteListener.onAsyncResponse(null, false);
            }
        };
        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.GetLetterReferType, jsonObjectListener, errorListener);
    }

    /**
     * Loads the next page of notes after those stored for this code and type, with the same page
     * arithmetic as getMoreLetterRefer; rows are upserted and nothing is deleted. After
     * getLetterNote stores a full page of 15, the next request is page 1.
     */
    public void getMoreLetterNote(final String postCode, final String letterCode, final String letterType, final AsyncResponseListener<Void> letterNoteListener) {
        int pageIndex;
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));

        try {
            long count =  activity.realm.where(NoteData.class).equalTo("letterCode", letterCode).equalTo("letterType", letterType).count();
            float f = (count);
            f /= DEFAULT_PAGE_SIZE;
            f = (float) Math.ceil(f);
            pageIndex = (int) f;
            Log.e(TAG, "getReferPage: " + pageIndex);

            if(pageIndex > 0)
            {
                js.put("ticket", ticket);
                js.put("employeePositionId", postCode);
                js.put("letterCode", letterCode);
                js.put("pageIndex", pageIndex);
                js.put("pageSize", DEFAULT_PAGE_SIZE);
            } else{
                letterNoteListener.onAsyncResponse(null, false);
                return;
            }
        } catch (JSONException e) {
            Toast.makeText(context, "lastItem JSON Dead", Toast.LENGTH_LONG).show();
        }
        catch (Exception e){
            e.printStackTrace();
            Log.e(TAG, "getMoreRefers: " + e.getMessage());
            return;
        }


        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                letterNoteListener.onTokenInvalid(context);
                            else // some other error
                                Log.e(TAG, String.format("onResponse: letterNote = %s\nerror :%s", letterCode, response.toString()));
                        } else { // no error
                            JSONArray arr = response.getJSONArray("Result");
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                final String id = obj.getString("LetterNoteId");
                                final String employeePositionId = obj.getString("EmployeePositionId");
                                final String note = obj.getString("Note");
                                final String createTimeStandard = obj.getString("CreateTimeStandard");

                                activity.realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        NoteData noteData = new NoteData();

                                        noteData.setId(id);
                                        noteData.setLetterCode(letterCode);
                                        noteData.setLetterType(letterType);
                                        noteData.setText(note);
                                        noteData.setPostCode(employeePositionId);
                                        noteData.setDate(createTimeStandard);
                                        realm.copyToRealmOrUpdate(noteData);
                                    }
                                });


                            }
                        }
                    }
                    letterNoteListener.onAsyncResponse(null, true); // no errors
                } catch (JSONException e) {
                    e.printStackTrace();
                    letterNoteListener.onAsyncResponse(null, false); // errors
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                letterNoteListener.onAsyncResponse(null, false);
            }
        };
        // Shares GetLetterNote with getLetterNote; only the page index differs.
        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.GetLetterNote, jsonObjectListener, errorListener);
    }

    /**
     * Fetches the letter's response text and passes it straight to the listener without storing
     * it. A non-credential error still reports true, with null as the value.
     */
    public void getLetterNoteResponse(final String postCode, final String letterCode, final String letterType, final AsyncResponseListener<String> letterResponseListener) {
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            js.put("ticket", ticket);
            js.put("employeePositionId", postCode);
            js.put("letterCode", letterCode);
            js.put("pageIndex", 0);
            js.put("pageSize", DEFAULT_PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                letterResponseListener.onTokenInvalid(context);
                            else // some other error
                            {
                                letterResponseListener.onAsyncResponse(null, true);
                                Log.e(TAG, String.format("onResponse: letterResponseNote = %s\nerror :%s", postCode, response.toString()));
                            }
                        } else { // no error
                            // getString turns a non-text Result into its text form; a missing
                            // Result throws and reports false.
                            String result = response.getString("Result");
                            letterResponseListener.onAsyncResponse(result, true); // no errors
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    letterResponseListener.onAsyncResponse(null, false); // errors
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                error.printStackTrace();
                letterResponseListener.onAsyncResponse(null, false);
            }
        };
        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.GetLetterResponse, jsonObjectListener, errorListener);
    }

    /**
     * Archives letters into an archive. deleteInLetter is sent as move and withSubLetters as
     * showInSubDepartment; postCode and archiveId must be decimal integers.
     */
    public void sendArchiveLetterRefer(String postCode, String archiveId, JSONArray letterCodes, boolean deleteInLetter, boolean withSubLetters, final MyAsyncResponseListener<Void> letterArchiveListener) {
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            js.put("ticket", ticket);
            js.put("employeePositionId", Integer.valueOf(postCode));
            js.put("letterCode", letterCodes);
            js.put("archiveId", Integer.valueOf(archiveId));
            js.put("move", deleteInLetter);
            js.put("showInSubDepartment", withSubLetters);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        final String pos = postCode;
        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                letterArchiveListener.onTokenInvalid(context);
                            else { // some other error
                                Log.e(TAG, String.format("onResponse: archive = %s\nerror :%s", pos, response.toString()));
                                letterArchiveListener.onAsyncResponse(null, false, response.getString("ErrorMessage"));
                            }
                        } else { // no error
                            // Success reads ErrorMessage for the third argument and falls to the
                            // catch if it is missing.
                            letterArchiveListener.onAsyncResponse(null, true, response.getString("ErrorMessage")); // no errors
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    letterArchiveListener.onAsyncResponse(null, false, "خطا در بایگانی نامه"); // errors :(
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                error.printStackTrace();
                letterArchiveListener.onAsyncResponse(null, false, "خطا در بایگانی نامه");
            }
        };

        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.ArchiveLetterRefer, jsonObjectListener, errorListener);
    }

    /**
     * Personal-archive counterpart of sendArchiveLetterRefer, without the sub-department flag;
     * personalArchiveId must be a decimal integer.
     */
    public void sendPersonalArchiveLetterRefer(String postCode, String personalArchiveId, JSONArray letterCodes, boolean deleteInLetter, final MyAsyncResponseListener<Void> letterArchiveListener) {
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            js.put("ticket", ticket);
            js.put("employeePositionId", Integer.valueOf(postCode));
            js.put("letterCode", letterCodes);
            js.put("personalArchiveId", Integer.valueOf(personalArchiveId));
            js.put("move", deleteInLetter);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        final String pos = postCode;
        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                letterArchiveListener.onTokenInvalid(context);
                            else { // some other error
                                Log.e(TAG, String.format("onResponse: archive = %s\nerror :%s", pos, response.toString()));
                                letterArchiveListener.onAsyncResponse(null, false, response.getString("ErrorMessage"));
                            }
                        } else { // no error
                            letterArchiveListener.onAsyncResponse(null, true, response.getString("ErrorMessage")); // no errors
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    letterArchiveListener.onAsyncResponse(null, false, "خطا در بایگانی نامه"); // errors :(
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                error.printStackTrace();
                letterArchiveListener.onAsyncResponse(null, false, "خطا در بایگانی نامه");
            }
        };

        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.PersonalArchiveLetterRefer, jsonObjectListener, errorListener);
    }

    /**
     * Stops the body-status polling loop: the status listener reads this flag before scheduling
     * another poll. A poll already posted to the Handler still runs once, and requests already
     * sent still deliver their replies, including a body download.
     */
    public void removeLetterBodyListeners() {
        shouldRetry = false;
    }

    /**
     * Signs and confirms one letter; its reply handling matches quickSendLetter, so a server error
     * shows a toast with no callback and success reports (true, true).
     */
    public void confirmAndSignLetter(String postCode, String letterCode, final AsyncResponseListener<Boolean> responseListener) {
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            js.put("ticket", ticket);
            js.put("employeePositionId", postCode);
            js.put("letterCode", letterCode);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                responseListener.onAsyncResponse(null, false);
                Log.e("volley", "error", error);
            }
        };
        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.has("Error")) {
                    boolean error = response.optBoolean("Error");
                    if (error) {
                        if (response.optString("ErrorMessage").contains("invalid") && response.optString("ErrorMessage").contains("ticket")) // we have an invalid token
                            responseListener.onTokenInvalid(context);
                        else {
                            Log.e(TAG, String.format("onResponse: letterCode = %s\nerror :%s", letterCode, response.toString()));
                            Toast.makeText(context, "خطا در امضای نامه:\n" + response.optString("ErrorMessage"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        responseListener.onAsyncResponse(true, true);
                    }
                }
            }
        };
        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.QuickSignLetter, jsonObjectListener, errorListener);

    }

    /**
     * Sends a letter as a fax to number; showAttachment is sent under the key sendAttachment.
     */
    public void sendLetterReferAsFax(String postCode, String letterCode, boolean showAttachment, String number, final AsyncResponseListener<Void> responseListener) {
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            js.put("ticket", ticket);
            js.put("employeePositionId", postCode);
            js.put("letterCode", letterCode);
            js.put("sendAttachment", showAttachment);
            js.put("number", number);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            if (response.getString("ErrorMessage").contains("invalid") && response.getString("ErrorMessage").contains("ticket")) // we have an invalid token
                                responseListener.onTokenInvalid(context);
                            else { // some other error
                                Log.e(TAG, String.format("onResponse: fax = %s\nerror :%s", postCode, response.toString()));
                                responseListener.onAsyncResponse(null, false);
                            }
                        } else { // no error
                            responseListener.onAsyncResponse(null, true); // no errors
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseListener.onAsyncResponse(null, false);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                error.printStackTrace();
                responseListener.onAsyncResponse(null, false);
            }
        };

        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.SendLetterReferAsFax, jsonObjectListener, errorListener);
    }

    /**
     * Applies a fast-signature preset to several letters. A server error passes its ErrorMessage
     * as the value with false; success passes empty text with true; a reply without an Error key
     * gets no callback.
     */
    public void fastSignLetter(String postCode, String fastSignId, JSONArray letterCodes, final AsyncResponseListener<String> responseListener) {
        JSONObject js = new JSONObject();
        final String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            js.put("ticket", ticket);
            js.put("employeePositionId", postCode);
            js.put("employeePositionFastSignatureId", fastSignId);
            js.put("letterCodes", letterCodes);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                responseListener.onAsyncResponse(null, false);
                Log.e("volley", "error", error);
            }
        };

        Response.Listener<JSONObject> jsonObjectListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.has("Error")) {
                    boolean error = response.optBoolean("Error");
                    if (error) {
                        if (response.optString("ErrorMessage").contains("invalid") && response.optString("ErrorMessage").contains("ticket")) // we have an invalid token
                            responseListener.onTokenInvalid(context);
                        else {
                            // letterCodes is captured by this listener, so the parameter must stay
                            // unassigned within the method.
                            Log.e(TAG, String.format("onFastSignResponse: letterCodes = %s\nerror :%s", letterCodes.toString(), response.toString()));
                            responseListener.onAsyncResponse(response.optString("ErrorMessage"), false);
                        }
                    } else {
                        Log.e(TAG, "onFastSignResponse: " + response.toString());
                        responseListener.onAsyncResponse("", true);
                    }
                }
            }
        };
        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.FastSign, jsonObjectListener, errorListener);
    }
}
