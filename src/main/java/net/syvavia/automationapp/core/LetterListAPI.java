/*
 * Fetches letter lists and folder lists from server endpoints, stores them in the activity's
 * Realm, and reports progress through an AsyncResponseListener<Void>. Each public method builds a
 * JSON body from the decrypted USER_TICKET preference, the employee position id and paging or
 * search fields. It sends the body through the activity, either directly or through sendRequest,
 * which picks the endpoint from the letter type. The response handler checks the Error flag, sends
 * a rejected-credential message to onTokenInvalid, and otherwise writes each Result item into
 * Realm as a LetterData or FolderList. First-page methods request pageIndex 0. Their "more"
 * counterparts derive the next page from how many matching rows are already stored, so both kinds
 * share the stored rows and DEFAULT_PAGE_SIZE.
 */
package net.syvavia.automationapp.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.realm.Realm;
import io.realm.RealmResults;

import net.syvavia.automationapp.model.FolderList;
import net.syvavia.automationapp.model.LetterData;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.app;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs a JSONActivity whose realm field is open. Every response handler, count query and
 * transaction here goes through activity.realm, and every request goes out through
 * activity.sendRequest, so this class sends and stores nothing on its own.
 */
public class LetterListAPI {

    public static final String TAG = "LetterListAPI";

    /**
     * Used to read and decrypt the stored ticket from preferences, to show error toasts, and as
     * the argument passed to onTokenInvalid.
     */
    private Context context;
    /**
     * Used both as the pageSize sent to the server and as the divisor that turns a stored-row
     * count into the next pageIndex. Changing it changes both at once, which keeps the two
     * consistent.
     */
    private static final int DEFAULT_PAGE_SIZE = 15;
    /**
     * Supplies the Realm instance that all handlers read and write, and the sendRequest method
     * that performs every POST.
     */
    private JSONActivity activity;

    public LetterListAPI(Context context, JSONActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Copy of the request body without the ticket, for logging.
     */
    private static String withoutTicket(JSONObject js) {
        // Round-tripping through toString and the JSONObject(String) constructor gives an
        // independent object. Removing the key therefore leaves the caller's body, which still has
        // to carry the ticket to the server, unchanged.
        try {
            JSONObject copy = new JSONObject(js.toString());
            copy.remove("ticket");
            return copy.toString();
        } catch (JSONException e) {
            // If the copy cannot be parsed, the log line gets an empty string rather than falling
            // back to the body with its credential.
            return "";
        }
    }

    /**
     * get letter list from server and replace the stored letters of that type
     *
     * @param letterType         name of a LetterData.LetterTypes value
     * @param employeePositionId position id of employee
     */
    public void getLetters(final String letterType, String employeePositionId, final AsyncResponseListener<Void> letterListener) {
        // The listener hears false before the request is even built. The callbacks below send a
        // second call, true after the Realm write commits or false on a failure.
        letterListener.onAsyncResponse(null,false);
        JSONObject js = new JSONObject();
        try {
            // The credential is the USER_TICKET preference passed through Utilities.decryptText.
            // The response handler treats an error message containing both "invalid" and "ticket"
            // as a rejection of this value.
            js.put("ticket", Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET)));
            js.put("employeePositionId", (employeePositionId));
            // Always the first page: pageIndex 0 with DEFAULT_PAGE_SIZE rows. getMoreLetter
            // continues from here by counting what this call stored.
            js.put("pageIndex", 0);
            js.put("pageSize", DEFAULT_PAGE_SIZE);
            js.put("searchText", "");
            js.put("sort", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the body through withoutTicket so the decrypted credential never reaches the log.
        app.l(letterType + " xxx: " + withoutTicket(js));
        // sendRequest picks the folder endpoint from letterType. A name that matches no
        // LetterTypes constant makes valueOf throw IllegalArgumentException there, before anything
        // is sent, and only JSONException is caught above.
        sendRequest(js, letterType, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A response with no Error key falls through every branch. Nothing is stored
                    // and the listener gets no second call.
                    if (response.has("Error")) {
                        if (response.getBoolean("Error")) {
                            // A rejected credential is recognised only by both words appearing in
                            // ErrorMessage. optString returns an empty string when the key is
                            // missing, so such a response goes to the toast branch instead.
                            if (response.optString("ErrorMessage").contains("invalid") && response.optString("ErrorMessage").contains("ticket")) {
                                letterListener.onTokenInvalid(context);
                            } else {
                                // Any other server error shows a short toast and logs the whole
                                // response. The listener is not called again on this path.
                                Toast.makeText(context, "خطا در دریافت لیست نامه\u200cها", Toast.LENGTH_SHORT).show();
                                Log.e(TAG, "onResponseError: " + response);
                            }
                        } else {
                            // Result is parsed on the delivering thread and captured as final so
                            // the background transaction can read it. A missing or non-array
                            // Result throws before any transaction starts.
                            final JSONArray jsonArray = response.getJSONArray("Result");
                            // executeTransactionAsync runs execute on a Realm background thread
                            // with its own Realm instance. The delete and all inserts therefore
                            // commit together or are rolled back together, without blocking the
                            // thread that delivered the response.
                            activity.realm.executeTransactionAsync(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {

                                    // Removes every stored letter of this type first, so after
                                    // commit the stored list for the type is exactly the page the
                                    // server returned. Letters of other types are left alone.
                                    RealmResults<LetterData> needDeleteAll = realm
                                            .where(LetterData.class)
                                            .equalTo("LetterType",letterType)
                                            .findAll();
                                    // Deleting from the last index down keeps every index still to
                                    // be visited valid, even if the results shrink as rows are
                                    // removed.
                                    for (int i = needDeleteAll.size() - 1; i >= 0; i--) {
                                        needDeleteAll.get(i).deleteFromRealm();
                                    }
                                    // An empty Result array leaves this type with no stored
                                    // letters at all once the transaction commits.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject json = jsonArray.optJSONObject(i);
                                        app.l("xxx inserting : " + json.toString());
                                        // createOrUpdate matches on LetterData's primary key, so a
                                        // letter already present is overwritten, not duplicated.
                                        // If valueOf or the JSON mapping throws here, the whole
                                        // transaction is rolled back and OnError runs.
                                        realm.createOrUpdateObjectFromJson(LetterData.class,
                                                LetterData.fixSearchJson(LetterData.LetterTypes.valueOf(letterType), json))
                                                .fixMiscellaneousFields(LetterData.LetterTypes.valueOf(letterType),null);
                                    }

                                }
                            }, new Realm.Transaction.OnSuccess() {
                                @Override
                                public void onSuccess() {
                                    // Called back on this thread once the transaction has committed.
                                    letterListener.onAsyncResponse(null,true);
                                }
                            }, new Realm.Transaction.OnError() {
                                @Override
                                public void onError(Throwable error) {
                                    // A failed transaction leaves the previous letters of this
                                    // type in place because the delete is rolled back too. The
                                    // listener gets false.
                                    Log.e(TAG, "onResponse: ", error);
                                    letterListener.onAsyncResponse(null,false);
                                }
                            });

                        }
                    }

                } catch (JSONException e) {
                    // getBoolean throws when Error is not a boolean, and getJSONArray when Result
                    // is missing or not an array. Both end here with false.
                    Log.e(TAG, "onResponse: ", e);
                    letterListener.onAsyncResponse(null,false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures arrive here. networkResponse may be null when no
                // response came back at all, and the log line then reads "errornull".
                Log.e("volley", "error" + error.networkResponse);
                letterListener.onAsyncResponse(null,false);

            }
        });
    }

    /**
     * Loads the page after the letters already stored for this type and receiver position, and
     * merges it into Realm without deleting anything. Repeated calls walk forward one page at a
     * time as the stored count grows.
     */
    public void getMoreLetter(final String letterType, String employeePositionId, final AsyncResponseListener<Void> letterListener) {

        JSONObject js = new JSONObject();
        app.l("xxx getMoreLetter");
        try {
            // Counting into a float keeps the division below fractional, so Math.ceil can round a
            // partial page up.
            float count = activity.realm
                    .where(LetterData.class)
                    .equalTo("LetterType",letterType)
                    .equalTo("ReferEmployeePositionIdReceiver",employeePositionId)
                    .count();
            // For example, 15 stored rows give 15/15 = 1.0, so pageIndex 1, the second zero-based
            // page. 16 rows give ceil(1.07) = 2, and 0 rows give 0.
            int page = (int) Math.ceil(count/DEFAULT_PAGE_SIZE);
            // With nothing stored there is no first page to continue from, so no request is sent
            // and the listener gets false.
            if(page > 0){
                try {
                    js.put("ticket", Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET)));
                    js.put("employeePositionId", (employeePositionId));
                    js.put("pageIndex", page);
                    js.put("pageSize", DEFAULT_PAGE_SIZE);
                    js.put("searchText", "");
                    js.put("sort", "");

                } catch (JSONException e) {
                    // A failing put only shows a toast. The request is still sent with the fields
                    // added before the failure.
                    Toast.makeText(context, "lastItem JSON Dead", Toast.LENGTH_LONG).show();
                }
                sendRequest(js, letterType, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.has("Error")) {
                                if (response.getBoolean("Error")) {
                                    if (response.optString("ErrorMessage").contains("invalid") && response.optString("ErrorMessage").contains("ticket")) {
                                        letterListener.onTokenInvalid(context);
                                    } else {
                                        Toast.makeText(context, "خطا در دریافت لیست نامه\u200cها", Toast.LENGTH_SHORT).show();
                                        Log.e(TAG, "getMoreLetter: " + response.toString());
                                    }
                                } else {
                                    // Unlike getLetters, the returned page is merged into the
                                    // stored letters. Rows from earlier pages stay, and
                                    // overlapping letters are updated through the primary key.
                                    JSONArray letters = response.getJSONArray("Result");
                                    for (int i = 0; i < letters.length(); i++) {
                                        JSONObject letterJSON = letters.getJSONObject(i);

                                        // Each letter gets its own synchronous transaction on the
                                        // activity's Realm, on the thread that delivers the
                                        // response, so every letter is committed as soon as it is
                                        // written.
                                        activity.realm.beginTransaction();
                                        // fixSearchJson receives the raw item and the parsed
                                        // letter type, and Realm maps its returned object onto
                                        // LetterData. The null folder argument below marks this as
                                        // a non-folder load.
                                        JSONObject json = LetterData.fixSearchJson(LetterData.LetterTypes.valueOf(letterType),letterJSON);
                                        activity.realm.createOrUpdateObjectFromJson(LetterData.class, json)
                                                .fixMiscellaneousFields(LetterData.LetterTypes.valueOf(letterType),null);
                                        activity.realm.commitTransaction();
                                    }

                                }
                            }
                            // Reached after every handled response, including a server error or a
                            // response without an Error key. A JSON failure skips it, and the
                            // listener gets false instead.
                            letterListener.onAsyncResponse(null,true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure reports false. Letters committed before the failing
                            // item stay stored.
                            letterListener.onAsyncResponse(null,false);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The Volley error path reports false and stores nothing.
                        Log.e("volley", "error" + error.networkResponse);
                        letterListener.onAsyncResponse(null,false);
                    }
                });
            }else {
                // The page-0 case: the listener hears false once, and no request leaves the
                // device.
                letterListener.onAsyncResponse(null,false);
            }

        } catch (
                Exception e)

        {
            // Covers the count query, valueOf and sendRequest. It only logs, so the listener is
            // not called when one of these throws.
            e.printStackTrace();
            Log.e(TAG, "getMoreLetter: " + e.getMessage());
        }
    }

    /**
     * Runs a text search inside one folder and replaces the entire local letter store with the
     * first page of results. The folder id goes both into the request and into
     * fixMiscellaneousFields for each stored letter.
     */
    public void searchLettersByFolder(final String strSearch, final String letterType, String employeePositionId, final String folderId, final AsyncResponseListener<Void> letterListener) {
        JSONObject js = new JSONObject();
        app.l("kk 1");
        try {
            js.put("ticket", Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET)));
            js.put("employeePositionId", (employeePositionId));
            // Search results always start from page 0. No "more" method continues a folder search.
            js.put("pageIndex", 0);
            js.put("pageSize", DEFAULT_PAGE_SIZE);
            app.l("kk "+letterType);
            // Organizational archive folders are sent as archiveId and every other type as
            // personalArchiveId. The test compares the constant's toString with the caller's
            // string.
            if(letterType.equals(LetterData.LetterTypes.ORGANIZATIONAL_ARCHIVE.toString())){
                js.put("archiveId", (folderId));
            }else{
                js.put("personalArchiveId", (folderId));
            }
            // The caller's text is sent as given. An empty string sends an empty search.
            js.put("searchText", strSearch);
            js.put("sort", "");
            app.l("kk sending : "+withoutTicket(js));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest(js, letterType, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                app.l("response kk : " +response.toString());
                try {
                    if (response.has("Error")) {
                        if (response.getBoolean("Error")) {
                            // The same rejected-credential test as the other handlers. Here the
                            // generic error branch shows a toast without logging.
                            if (response.optString("ErrorMessage").contains("invalid") && response.optString("ErrorMessage").contains("ticket")) {
                                letterListener.onTokenInvalid(context);
                            } else {
                                Toast.makeText(context, "خطا در دریافت لیست نامه\u200cها", Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            // This transaction deletes every stored LetterData of every type and
                            // folder, not only this type. After a successful search the store
                            // holds only the search results.
                            activity.realm.beginTransaction();
                            RealmResults<LetterData> letterDataRealmResults = activity.realm.where(LetterData.class).findAll();
                            app.l("kk "+letterDataRealmResults.size() +" deleted");
                            // The delete is committed in its own transaction before Result is
                            // parsed. A missing Result therefore still leaves the store empty, and
                            // the listener gets false.
                            letterDataRealmResults.deleteAllFromRealm();
                            activity.realm.commitTransaction();

                            JSONArray letters = response.getJSONArray("Result");
                            app.l("kk response : "+letters.length());
                            for (int i = 0; i < letters.length(); i++) {
                                JSONObject letterJSON = letters.getJSONObject(i);

                                // Each result is inserted in its own transaction, so a failure
                                // part-way keeps the results already written.
                                activity.realm.beginTransaction();
                                JSONObject json = LetterData.fixSearchJson(LetterData.LetterTypes.valueOf(letterType),letterJSON);
                                activity.realm.createOrUpdateObjectFromJson(LetterData.class, json)
                                        .fixMiscellaneousFields(LetterData.LetterTypes.valueOf(letterType),folderId);
                                activity.realm.commitTransaction();
                            }
                            app.l("kk : count: new items : "+activity.realm.where(LetterData.class).findAll().size());
                        }
                    }
                    // Reached for every parsed response, including server errors and responses
                    // without an Error key. A true here therefore does not by itself mean that
                    // letters were stored.
                    letterListener.onAsyncResponse(null,true);
                } catch (JSONException e) {
                    letterListener.onAsyncResponse(null,false);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                letterListener.onAsyncResponse(null,false);
            }
        });

    }

    /**
     * Fetches the first page of one folder and merges it into Realm. Unlike getLetters it deletes
     * nothing, so letters from other folders, types and earlier loads stay stored alongside it.
     */
    public void getLettersByFolder(final String letterType, String employeePositionId, final String folderId, final AsyncResponseListener<Void> letterListener) {
        // False is reported up front, as in getLetters. The response handler sends a second call.
        letterListener.onAsyncResponse(null,false);
        JSONObject js = new JSONObject();
        try {
            js.put("ticket", Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET)));
            js.put("employeePositionId", (employeePositionId));
            js.put("pageIndex", 0);
            js.put("pageSize", DEFAULT_PAGE_SIZE);
            // The folder is sent under employeePositionFolder here, while getMoreLetterByFolder
            // sends the same id as archiveId.
            js.put("employeePositionFolder", (folderId));
            js.put("searchText", "");
            js.put("sort", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint again comes from letterType through sendRequest, with the same valueOf
        // precondition on the name.
        sendRequest(js, letterType, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Error")) {
                        if (response.getBoolean("Error")) {
                            if (response.optString("ErrorMessage").contains("invalid") && response.optString("ErrorMessage").contains("ticket")) {
                                letterListener.onTokenInvalid(context);
                            } else {
                                Toast.makeText(context, "خطا در دریافت لیست نامه\u200cها", Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            // An empty Result stores nothing but still reports true below.
                            JSONArray letters = response.getJSONArray("Result");
                            for (int i = 0; i < letters.length(); i++) {
                                JSONObject letterJSON = letters.getJSONObject(i);

                                activity.realm.beginTransaction();
                                JSONObject json = LetterData.fixSearchJson(LetterData.LetterTypes.valueOf(letterType),letterJSON);
                                // The folder id is passed for each letter, which is how letters
                                // stored here carry folder information for later queries.
                                activity.realm.createOrUpdateObjectFromJson(LetterData.class, json)
                                        .fixMiscellaneousFields(LetterData.LetterTypes.valueOf(letterType),folderId);
                                activity.realm.commitTransaction();
                            }
                        }
                    }
                    // Reports true after any parsed response, including server errors, matching
                    // searchLettersByFolder.
                    letterListener.onAsyncResponse(null,true);
                } catch (JSONException e) {
                    letterListener.onAsyncResponse(null,false);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                letterListener.onAsyncResponse(null,false);
            }
        });
    }

    /**
     * Loads the next page of one folder, choosing the page from how many letters of this type are
     * stored with ArchiveId equal to folderId, and merges the page into Realm.
     */
    public void getMoreLetterByFolder(final String letterType, String employeePositionId, final String folderId, final AsyncResponseListener<Void> letterListener) {

        JSONObject js = new JSONObject();
        app.l("xxx getMoreLetterByFolder + "+letterType);
        try {
            // Counts by LetterType and ArchiveId, not by receiver position as getMoreLetter does.
            // The page therefore depends on this folder's stored rows only.
            float count = activity.realm
                    .where(LetterData.class)
                    .equalTo("LetterType",letterType)
                    .equalTo("ArchiveId",folderId)
                    .count();

            // For example, 30 stored letters in the folder give 30/15 = 2.0, so pageIndex 2, and
            // 31 give ceil(2.07) = 3. The logged line shows both page and count.
            int page = (int) Math.ceil(count/DEFAULT_PAGE_SIZE);
            app.l("xxx page : "+page+" -- "+count);
            // An empty folder sends nothing and the listener gets false, so the first page must
            // come from getLettersByFolder or searchLettersByFolder.
            if (page > 0) {
                try {
                    js.put("ticket", Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET)));
                    js.put("employeePositionId", (employeePositionId));
                    js.put("pageIndex", page);
                    js.put("pageSize", DEFAULT_PAGE_SIZE);
                    // The folder id is sent under archiveId for every letter type here.
                    js.put("archiveId", (folderId));
                    js.put("searchText", "");
                    js.put("sort", "");

                } catch (JSONException e) {
                    Toast.makeText(context, "lastItem JSON Dead", Toast.LENGTH_LONG).show();
                }


                // The listeners are built before sending so the body can be logged just before the
                // request goes out.
                Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        app.l("xxx + response " + response.toString());
                        try {
                            if (response.has("Error")) {
                                if (response.getBoolean("Error")) {
                                    if (response.optString("ErrorMessage").contains("invalid") && response.optString("ErrorMessage").contains("ticket")) {
                                        letterListener.onTokenInvalid(context);
                                    } else {
                                        Toast.makeText(context, "خطا در دریافت لیست نامه\u200cها", Toast.LENGTH_SHORT).show();
                                        Log.e(TAG, "getMoreLetter: " + response.toString());
                                    }
                                } else {
                                    JSONArray letters = response.getJSONArray("Result");
                                    app.l("xxx letter detected "+letters.length());
                                    for (int i = 0; i < letters.length(); i++) {
                                        JSONObject letterJSON = letters.getJSONObject(i);

                                        activity.realm.beginTransaction();
                                        // The JSON is normalized as an INBOX letter whatever
                                        // letterType is. letterType still picks the endpoint and
                                        // is passed on below.
                                        JSONObject json = LetterData.fixSearchJson(LetterData.LetterTypes.INBOX,letterJSON);
                                        activity.realm.createOrUpdateObjectFromJson(LetterData.class, json)
                                                .fixMiscellaneousFields(letterType,folderId);
                                        activity.realm.commitTransaction();
                                    }

                                }
                            }
                            // When the response fails to parse, the listener gets false instead.
                            letterListener.onAsyncResponse(null,true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            app.l("xxx "+e.toString());
                            letterListener.onAsyncResponse(null,false);
                        }
                    }
                };

                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("volley", "error" + error.networkResponse);
                        letterListener.onAsyncResponse(null,false);
                    }
                };

                // Logged without the credential, as in getLetters.
                app.l("xxx getMoreLetterByFolder sending : "+withoutTicket(js));
                // Sent through sendRequest, so letterType must name a LetterTypes constant.
                sendRequest(js, letterType, responseListener, errorListener);
            }else{
                // The empty-folder case reports false without a request.
                letterListener.onAsyncResponse(null,false);
            }
        } catch (
                Exception e)

        {
            // Covers the count query and sendRequest. It logs twice and does not call the
            // listener.
            e.printStackTrace();
            app.l("errr "+e.getMessage());
            Log.e(TAG, "getMoreLetter: " + e.getMessage());
        }
    }

    /**
     * Maps the letter type to its folder endpoint, and all five use POST. The search methods below
     * call activity.sendRequest directly and do not go through this switch.
     */
    private void sendRequest(JSONObject js, String letterType, Response.Listener<JSONObject> onResponseListener, Response.ErrorListener onErrorListener) {
        // valueOf throws IllegalArgumentException for a name that matches no constant, and null
        // throws NullPointerException. Either way nothing is sent and neither listener runs.
        LetterData.LetterTypes letterTypes = LetterData.LetterTypes.valueOf(letterType);
        // A constant that is not listed among these cases leaves the switch without sending, so
        // neither response listener is ever called.
        switch (letterTypes) {
            case DRAFT:
                activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.GetDraftInboxByFolder, onResponseListener, onErrorListener);
                break;
            case INBOX:
                activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.GetInboxByFolder, onResponseListener, onErrorListener);
                break;
            case SENT:
                activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.GetSentInboxByFolder, onResponseListener, onErrorListener);
                break;
            case PERSONAL_ARCHIVE:
                activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.GetPersonalArchiveInboxByFolder, onResponseListener, onErrorListener);
                break;
            case ORGANIZATIONAL_ARCHIVE:
                activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.GetArchiveInboxByFolder, onResponseListener, onErrorListener);
                break;
        }
    }


    /**
     * Searches by free text at page 0 and merges the results into Realm without deleting stored
     * letters. The endpoint is always AdvancedStringSearchInbox. letterType only decides how each
     * result is normalized and tagged when stored.
     */
    public void getAdvancedStringSearchLetters(String searchText,String letterType, String employeePositionId, final AsyncResponseListener<Void> letterListener) {
        // As with the other first-page loads, false is reported before the request is built.
        letterListener.onAsyncResponse(null,false);
        JSONObject js = new JSONObject();
        try {
            js.put("ticket", Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET)));
            js.put("employeePositionId", (employeePositionId));
            js.put("pageIndex", 0);
            js.put("pageSize", DEFAULT_PAGE_SIZE);
            // Unlike the folder requests, no sort field is sent.
            js.put("searchText", searchText);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Response.Listener<JSONObject> onResponseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.has("Error")) {
                        if (response.getBoolean("Error")) {
                            if (response.optString("ErrorMessage").contains("invalid") && response.optString("ErrorMessage").contains("ticket")) {
                                letterListener.onTokenInvalid(context);
                            } else {
                                Toast.makeText(context, "خطا در دریافت لیست نامه\u200cها", Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            // Each result is written in its own transaction and merged by primary
                            // key with what is already stored.
                            JSONArray letters = response.getJSONArray("Result");
                            for (int i = 0; i < letters.length(); i++) {
                                JSONObject letterJSON = letters.getJSONObject(i);
                                activity.realm.beginTransaction();
                                JSONObject json = LetterData.fixSearchJson(LetterData.LetterTypes.valueOf(letterType),letterJSON);
                                activity.realm.createOrUpdateObjectFromJson(LetterData.class, json)
                                        .fixMiscellaneousFields(LetterData.LetterTypes.valueOf(letterType),null);
                                activity.realm.commitTransaction();
                            }
                        }
                    }
                    // True follows any parsed response, server error included.
                    letterListener.onAsyncResponse(null,true);
                } catch (JSONException e) {
                    letterListener.onAsyncResponse(null,false);
                    e.printStackTrace();
                }
            }
        };
        Response.ErrorListener onErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                letterListener.onAsyncResponse(null,false);
            }
        };

        // Posted directly to the activity rather than through sendRequest, so an unknown
        // letterType does not stop the request. It only fails later, in valueOf inside the loop.
        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.AdvancedStringSearchInbox, onResponseListener, onErrorListener);
    }

    /**
     * Loads the following page of a free-text search. The page comes from the count of stored
     * letters for this receiver position and type.
     */
    public void getMoreAdvancedStringSearchLetters(String searchText,String letterType, String employeePositionId, final AsyncResponseListener<Void> letterListener) {
        JSONObject js = new JSONObject();

        try {
            // The count includes letters of this type stored by other loads. The page therefore
            // follows the total stored rows, not only earlier search results.
            float count = activity.realm
                    .where(LetterData.class)
                    .equalTo("ReferEmployeePositionIdReceiver",employeePositionId)
                    .equalTo("LetterType",letterType)
                    .count();
            // For example, 15 matching rows give pageIndex 1 and 20 give ceil(1.33) = 2. Zero rows
            // send nothing.
            int page = (int) Math.ceil(count/DEFAULT_PAGE_SIZE);

            if(page > 0){
                try {
                    js.put("ticket", Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET)));
                    js.put("employeePositionId", (employeePositionId));
                    js.put("pageIndex", page);
                    js.put("pageSize", DEFAULT_PAGE_SIZE);
                    // The same search text has to be passed again, because nothing here remembers
                    // the text from the first call.
                    js.put("searchText", (searchText));

                } catch (JSONException e) {
                    Toast.makeText(context, "lastItem JSON Dead", Toast.LENGTH_LONG).show();
                }
                Response.Listener<JSONObject> onResponseListener = new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.has("Error")) {
                                if (response.getBoolean("Error")) {
                                    if (response.optString("ErrorMessage").contains("invalid") && response.optString("ErrorMessage").contains("ticket")) {
                                        letterListener.onTokenInvalid(context);
                                    } else {
                                        Toast.makeText(context, "خطا در دریافت لیست نامه\u200cها", Toast.LENGTH_SHORT).show();
                                        Log.e(TAG, "getMoreLetter: " + response.toString());
                                    }
                                } else {
                                    // Results are merged, so earlier pages and other letters of
                                    // the type stay stored.
                                    JSONArray letters = response.getJSONArray("Result");
                                    for (int i = 0; i < letters.length(); i++) {
                                        JSONObject letterJSON = letters.getJSONObject(i);
                                        activity.realm.beginTransaction();
                                        JSONObject json = LetterData.fixSearchJson(LetterData.LetterTypes.valueOf(letterType),letterJSON);
                                        activity.realm.createOrUpdateObjectFromJson(LetterData.class, json)
                                                .fixMiscellaneousFields(LetterData.LetterTypes.valueOf(letterType),null);
                                        activity.realm.commitTransaction();
                                    }

                                }
                            }
                            // Reports true after a parsed response. A parse failure in the catch
                            // below is only printed.
                            letterListener.onAsyncResponse(null,true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };

                Response.ErrorListener onErrorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("volley", "error" + error.networkResponse);
                        letterListener.onAsyncResponse(null,false);

                    }
                };

                // Uses the same endpoint as the first-page call, with only pageIndex changed.
                activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.AdvancedStringSearchInbox, onResponseListener, onErrorListener);
            }else {
                // No stored rows means no request and a false report.
                letterListener.onAsyncResponse(null,false);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getMoreLetter: " + e.getMessage());
        }
    }


    /**
     * Runs a structured search, with the caller's model object as the criteria, at page 0, and
     * merges the results into Realm. A null model skips the request and reports false once.
     */
    public void getAdvancedSearchInboxLetters(String letterType, String employeePositionId, JSONObject model, final AsyncResponseListener<Void> letterListener) {
        if (model != null) {
            // For a non-null model the listener hears false first and again after the response,
            // true or false.
            letterListener.onAsyncResponse(null,false);
            JSONObject js = new JSONObject();
            try {
                js.put("ticket", Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET)));
                js.put("employeePositionId", (employeePositionId));
                js.put("pageIndex", 0);
                js.put("pageSize", DEFAULT_PAGE_SIZE);
                // The model is embedded as a nested object, not as a string. Its fields are sent
                // exactly as the caller built them.
                js.put("model", model);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Response.Listener<JSONObject> onResponseListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (response.has("Error")) {
                            if (response.getBoolean("Error")) {
                                if (response.optString("ErrorMessage").contains("invalid") && response.optString("ErrorMessage").contains("ticket")) {
                                    letterListener.onTokenInvalid(context);
                                } else {
                                    Toast.makeText(context, "خطا در دریافت لیست نامه\u200cها", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Each result is merged in its own transaction, as in the other
                                // search loads.
                                JSONArray letters = response.getJSONArray("Result");
                                for (int i = 0; i < letters.length(); i++) {
                                    JSONObject letterJSON = letters.getJSONObject(i);
                                    activity.realm.beginTransaction();
                                    JSONObject json = LetterData.fixSearchJson(LetterData.LetterTypes.valueOf(letterType),letterJSON);
                                    activity.realm.createOrUpdateObjectFromJson(LetterData.class, json)
                                            .fixMiscellaneousFields(LetterData.LetterTypes.valueOf(letterType),null);
                                    activity.realm.commitTransaction();
                                }
                            }
                        }
                        // True follows any parsed response, server errors included.
                        letterListener.onAsyncResponse(null,true);
                    } catch (JSONException e) {
                        letterListener.onAsyncResponse(null,false);
                        e.printStackTrace();
                    }
                }
            };
            Response.ErrorListener onErrorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("volley", "error" + error.networkResponse);
                    letterListener.onAsyncResponse(null,false);
                }
            };

            // Always sent to AdvancedSearchInbox, whatever letterType is.
            activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.AdvancedSearchInbox, onResponseListener, onErrorListener);


        } else {
            // With a null model this false is the only call the listener receives.
            letterListener.onAsyncResponse(null,false);
        }
    }
    /**
     * Continues a structured search with the same model. The next page comes from the count of
     * stored letters for this receiver position and type.
     */
    public void getMoreAdvancedSearchInboxLetters(String letterType, String employeePositionId, JSONObject model, final AsyncResponseListener<Void> letterListener) {
        if (model != null) {

            JSONObject js = new JSONObject();
            try {
                // The count includes letters of this type from any load, not only earlier results
                // of this model.
                float count = activity.realm
                        .where(LetterData.class)
                        .equalTo("ReferEmployeePositionIdReceiver",employeePositionId)
                        .equalTo("LetterType",letterType)
                        .count();
                // For example, 45 matching rows give 45/15 = 3.0, so pageIndex 3. 46 give
                // ceil(3.07) = 4.
                int page = (int) Math.ceil(count/DEFAULT_PAGE_SIZE);

                if(page > 0){
                    try {
                        js.put("ticket", Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET)));
                        js.put("employeePositionId", (employeePositionId));
                        js.put("pageIndex", page);
                        js.put("pageSize", DEFAULT_PAGE_SIZE);
                        // The caller must pass the same model as the first-page call, or the page
                        // index refers to a different result set.
                        js.put("model", (model));

                    } catch (JSONException e) {
                        Toast.makeText(context, "lastItem JSON Dead", Toast.LENGTH_LONG).show();
                    }
                    Response.Listener<JSONObject> onResponseListener = new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                if (response.has("Error")) {
                                    if (response.getBoolean("Error")) {
                                        if (response.optString("ErrorMessage").contains("invalid") && response.optString("ErrorMessage").contains("ticket")) {
                                            letterListener.onTokenInvalid(context);
                                        } else {
                                            Toast.makeText(context, "خطا در دریافت لیست نامه\u200cها", Toast.LENGTH_SHORT).show();
                                            Log.e(TAG, "getMoreLetter: " + response.toString());
                                        }
                                    } else {
                                        // Results are merged by primary key, so repeated items
                                        // update existing rows.
                                        JSONArray letters = response.getJSONArray("Result");
                                        for (int i = 0; i < letters.length(); i++) {
                                            JSONObject letterJSON = letters.getJSONObject(i);
                                            activity.realm.beginTransaction();
                                            JSONObject json = LetterData.fixSearchJson(LetterData.LetterTypes.valueOf(letterType),letterJSON);
                                            activity.realm.createOrUpdateObjectFromJson(LetterData.class, json)
                                                    .fixMiscellaneousFields(LetterData.LetterTypes.valueOf(letterType),null);
                                            activity.realm.commitTransaction();
                                        }

                                    }
                                }
                                // Reports true after a parsed response. A parse failure below is
                                // only printed.
                                letterListener.onAsyncResponse(null,true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    };

                    Response.ErrorListener onErrorListener = new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("volley", "error" + error.networkResponse);
                            letterListener.onAsyncResponse(null,false);

                        }
                    };
                    // Uses the same endpoint as getAdvancedSearchInboxLetters, with only pageIndex
                    // changed.
                    activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.AdvancedSearchInbox, onResponseListener, onErrorListener);
                }else {
                    // No stored rows means no request and a false report.
                    letterListener.onAsyncResponse(null,false);
                }
            } catch (
                    Exception e)

            {
                // Covers the count query and the send. It only logs.
                e.printStackTrace();
                Log.e(TAG, "getMoreLetter: " + e.getMessage());
            }
        } else {
            // A null model reports false without touching Realm.
            letterListener.onAsyncResponse(null,false);
        }
    }


    /**
     * Fetches the employee position's folder list and replaces the stored FolderList rows with it,
     * preceded by one FolderList built from the Boolean constructor.
     */
    public void getLetterFolderList(String employeePositionId, final AsyncResponseListener<Void> letterListener) {
        // Reports false first, then true once the folders are stored. A failure produces a second
        // false instead.
        letterListener.onAsyncResponse(null,false);
        JSONObject js = new JSONObject();
        try {
            js.put("ticket", Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET)));
            // Only the credential and position are sent. The folder list has no paging or search
            // fields.
            js.put("employeePositionId", (employeePositionId));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Response.Listener<JSONObject> onResponseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A response without an Error key stores nothing and sends no second call.
                    if (response.has("Error")) {
                        if (response.getBoolean("Error")) {
                            if (response.optString("ErrorMessage").contains("invalid") && response.optString("ErrorMessage").contains("ticket")) {
                                letterListener.onTokenInvalid(context);
                            } else {
                                Toast.makeText(context, "خطا در دریافت لیست نامه\u200cها", Toast.LENGTH_SHORT).show();
                                Log.e(TAG, "onResponseError: " + response);
                            }
                        } else {
                            // Result is parsed before any Realm change, so a missing array leaves
                            // the stored folders untouched.
                            final JSONArray jsonArray = response.getJSONArray("Result");
                            app.l("yyy "+jsonArray.length());

                            // Realm's beginTransaction throws if this instance already has an open
                            // transaction, so the clear runs only when none is open. Otherwise the
                            // old folders stay and the upserts below are merged over them.
                            if (!activity.realm.isInTransaction()) {
                                activity.realm.beginTransaction();
                                activity.realm.delete(FolderList.class);
                                activity.realm.commitTransaction();
                            }
                            // This folder is written on every refresh, before the server folders,
                            // so it is present even when Result is empty.
                            final FolderList nullFolder = new FolderList(Boolean.valueOf(true));
                            // executeTransaction runs synchronously on this thread and commits
                            // before returning. If execute throws, it cancels that transaction and
                            // rethrows.
                            activity.realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(@NonNull Realm realm) {
                                    realm.copyToRealmOrUpdate(nullFolder);
                                }
                            });

                            // Each folder is written in its own synchronous transaction, so
                            // folders before a failing item stay stored.
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(index);
                                // FolderList reads its fields from each Result item.
                                // copyToRealmOrUpdate then replaces any stored folder with the
                                // same primary key.
                                final FolderList folderList = new FolderList(jsonObject);
                                activity.realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        realm.copyToRealmOrUpdate(folderList);
                                    }});
                                }
                            // Sent only after every folder has been written, so a listener reading
                            // FolderList here sees the complete list.
                            letterListener.onAsyncResponse(null,true);

                        }
                    }

                } catch (JSONException e) {
                    // Parse failures log and report false. Folders already written by this call
                    // stay stored.
                    Log.e(TAG, "onResponse: ", e);
                    letterListener.onAsyncResponse(null,false);
                }
            }
        };
        Response.ErrorListener onErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                letterListener.onAsyncResponse(null,false);

            }
        };

        // Posted directly to the getLetterFolderList endpoint. It does not depend on any letter
        // type.
        activity.sendRequest(js, Request.Method.POST, JSONActivity.REQUEST.getLetterFolderList, onResponseListener, onErrorListener);

    }


}
