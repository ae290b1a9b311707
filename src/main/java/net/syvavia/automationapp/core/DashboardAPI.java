/*
 * Fetches dashboard data for the signed-in user from the server and mirrors it into the activity's
 * Realm database. Each public method builds a JSON body that holds the decrypted session value
 * from preferences plus request-specific fields. It hands that body to the activity's sendRequest
 * with a request type and handles the reply in a Volley listener pair. Replies with a false
 * "Error" flag are parsed from their "Result" array into model objects written through Realm
 * transactions, and the caller's AsyncResponseListener is then told the outcome. Replies whose
 * error message names an invalid ticket go to onTokenInvalid. Every callback uses the activity's
 * realm field directly, so Realm's rule that an instance stays on the thread that opened it
 * applies throughout.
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

import java.util.ArrayList;
import java.util.List;

import net.syvavia.automationapp.model.CartableSummery;
import net.syvavia.automationapp.model.FastSignature;
import net.syvavia.automationapp.model.NewsData;
import net.syvavia.automationapp.model.ReservedReferText;
import net.syvavia.automationapp.model.ReservedSubjectText;
import net.syvavia.automationapp.model.SecretariatData;
import net.syvavia.automationapp.model.Signature;
import net.syvavia.automationapp.model.SummeryData;
import net.syvavia.automationapp.model.User;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.JSONActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardAPI {
    /**
     * Class.toString yields "class " followed by the full class name, so every log line tagged
     * with TAG carries that prefix.
     */
    public static final String TAG = DashboardAPI.class.toString();
    /**
     * Used to read preferences, to show toasts and as the argument passed to onTokenInvalid.
     */
    private Context context;
    /**
     * Supplies the shared realm, the current position id and sendRequest; every method reaches
     * through it, so it must be non-null before any call.
     */
    private JSONActivity activity;

    /**
     * Stores both references as given and checks neither, so a null activity only fails once a
     * method is called.
     */
    public DashboardAPI(Context context, JSONActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Delivers summaries twice when it can. First it passes the cached SummeryData rows straight
     * from Realm with the flag false. After the server replies, it rebuilds both the SummeryData
     * and the CartableSummery tables and passes the new list with the flag true.
     */
    public void getSummary(final AsyncResponseListener<List<SummeryData>> summeryListener) {
        final RealmResults results;
        // findAll returns live results that follow later changes to the table, so the list handed
        // to the listener below reflects the deletions the response handler makes.
        results = activity.realm.where(SummeryData.class).findAll();
        final JSONObject jsonObject = new JSONObject();
        // Only a null result skips the cached delivery; an empty table still reaches the listener
        // as an empty list flagged false.
        if (results != null) {
            summeryListener.onAsyncResponse(results, false);
        }

        // The stored value is read and decrypted on each call rather than kept in a field, so a
        // value replaced in preferences is used by the next request.
        String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));

        try {
            // On this fresh object accumulate acts like put; if either call throws, only a toast
            // is shown and the request below is still sent with whatever fields were added.
            jsonObject.accumulate("ticket", ticket);
            jsonObject.accumulate("username", Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_NAME));


        } catch (JSONException e) {
            Toast.makeText(context, "userName JSON Dead", Toast.LENGTH_LONG).show();
        }

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // A reply without an "Error" key falls through every branch: neither the
                    // listener nor the cache is touched.
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");

                        if (error) {
                            String errorMessage = response.getString("ErrorMessage");

                            // Both substrings must appear and String.contains is case-sensitive.
                            // For example, a message "invalid ticket" calls onTokenInvalid, while
                            // "Invalid Ticket" falls through to the toast and log below.
                            if (errorMessage.contains("invalid") && response.getString("ErrorMessage").contains("ticket")) {
                                summeryListener.onTokenInvalid(context);
                            }
                            else {
                                Toast.makeText(context, "خطا در دریافت خلاصه کارتابل‌ها", Toast.LENGTH_SHORT).show();
                                Log.e("summary onResponse: ",response.toString());

                            }

                        }
                        else {

                            // Both tables are emptied in separate committed transactions before
                            // "Result" is read. A reply whose "Result" is missing or malformed
                            // therefore leaves them empty, and the outer catch reports null with
                            // false.
                            RealmResults results1 = activity.realm.where(SummeryData.class).findAll();

                            activity.realm.beginTransaction();
                            results1.deleteAllFromRealm();
                            activity.realm.commitTransaction();

                            RealmResults results12 = activity.realm.where(CartableSummery.class).findAll();

                            activity.realm.beginTransaction();
                            results12.deleteAllFromRealm();
                            activity.realm.commitTransaction();

                            // Collects the managed SummeryData objects created below, in the order
                            // of the Result array.
                            final List<SummeryData> summeryTemp = new ArrayList<>();
                            final JSONArray result = response.getJSONArray("Result");

                            // Each Result entry is written in its own transaction. For two entries
                            // the loop creates 12 CartableSummery rows, six with summaryId "0" and
                            // six with "1", plus two SummeryData rows keyed "0" and "1".
                            for (int i = 0; i < result.length(); i++) {
                                // Copies the index into a final local so the anonymous transaction
                                // can capture it. It becomes the shared id that links one
                                // SummeryData to its six CartableSummery rows.
                                final int finalI = i;
                                final JSONObject o = result.getJSONObject(i);
                                // Read outside the transaction, so a missing EmployeePositionId
                                // throws into the outer catch and ends the whole loop. A missing
                                // count instead is caught inside the transaction below.
                                final String postCode = o.getString("EmployeePositionId");
                                activity.realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        try {
                                            // Each count field becomes one CartableSummery that
                                            // holds the count as text, a fixed image key and a
                                            // fixed Persian title. They are created in a fixed
                                            // order: action, confidential, future deadline, total,
                                            // unread, urgent.
                                            int ActionCount = o.getInt("ActionCount");
                                            CartableSummery cartableSummery = realm.createObject(CartableSummery.class);
                                            cartableSummery.setSummeryId(String.valueOf(finalI));
                                            cartableSummery.setCount(String.valueOf(ActionCount));
                                            cartableSummery.setImg("task");
                                            cartableSummery.setTitle("اقدامی");
                                            int ConfidentialCount = o.getInt("ConfidentialCount");
                                            CartableSummery cartableSummery1 = realm.createObject(CartableSummery.class);
                                            cartableSummery1.setSummeryId(String.valueOf(finalI));
                                            cartableSummery1.setCount(String.valueOf(ConfidentialCount));
                                            cartableSummery1.setImg("secret");
                                            cartableSummery1.setTitle("ارجاع محرمانه");
                                            int FutureDeadlineCount = o.getInt("FutureDeadlineCount");
                                            CartableSummery cartableSummery2 = realm.createObject(CartableSummery.class);
                                            cartableSummery2.setSummeryId(String.valueOf(finalI));
                                            cartableSummery2.setCount(String.valueOf(FutureDeadlineCount));
                                            cartableSummery2.setImg("time");
                                            cartableSummery2.setTitle("مدت دار");
                                            int TotalCount = o.getInt("TotalCount");
                                            CartableSummery cartableSummery3 = realm.createObject(CartableSummery.class);
                                            cartableSummery3.setSummeryId(String.valueOf(finalI));
                                            cartableSummery3.setCount(String.valueOf(TotalCount));
                                            cartableSummery3.setImg("total");
                                            cartableSummery3.setTitle("کل نامه ها");
                                            int UnreadCount = o.getInt("UnreadCount");
                                            CartableSummery cartableSummery4 = realm.createObject(CartableSummery.class);
                                            cartableSummery4.setSummeryId(String.valueOf(finalI));
                                            cartableSummery4.setCount(String.valueOf(UnreadCount));
                                            cartableSummery4.setImg("unseen");
                                            cartableSummery4.setTitle("خوانده نشده");
                                            int UrgentCount = o.getInt("UrgentCount");
                                            CartableSummery cartableSummery5 = realm.createObject(CartableSummery.class);
                                            cartableSummery5.setSummeryId(String.valueOf(finalI));
                                            cartableSummery5.setCount(String.valueOf(UrgentCount));
                                            cartableSummery5.setImg("fori");
                                            cartableSummery5.setTitle("فوری");

                                            // Both stay empty strings when no known user matches
                                            // the position, and the summary is still created with
                                            // a blank name and position.
                                            String name = "";
                                            String position = "";

                                            // Snapshots the global user collection into an array
                                            // before scanning it. The first user whose postId
                                            // equals this entry's position id supplies the name
                                            // and organization, and the scan stops there.
                                            final User[] users = Globals.getInstance().getUsers().toArray(new User[]{});
                                            for (User u : users) {
                                                if (u.postId.equals(postCode)) {
                                                    name = u.getUserName();
                                                    position = u.getOrganizationName();
                                                    break;
                                                }
                                            }

                                            // Created with the loop index as its primary-key
                                            // value. This works only because the table was cleared
                                            // above: createObject throws when a row with the same
                                            // key already exists.
                                            SummeryData summeryData = realm.createObject(SummeryData.class, String.valueOf(finalI));
                                            summeryData.setName(name);
                                            summeryData.setPosition(position);
                                            summeryData.setPositionCode(postCode);

                                            // These are managed objects, so they stay usable only
                                            // while the activity's realm is open and only on its
                                            // thread.
                                            summeryTemp.add(summeryData);

                                        } catch (JSONException e) {
                                            // A count that is missing or not an int reports null
                                            // with false. The exception is caught inside the
                                            // transaction, so that transaction still commits the
                                            // rows created before the failing field, and the loop
                                            // moves on to the next entry.
                                            summeryListener.onAsyncResponse(null, false);
                                        }
                                    }
                                });
                            }
                            // Runs once after the loop with every summary collected, flagged true
                            // as a fresh server result.
                            summeryListener.onAsyncResponse(summeryTemp, true);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    summeryListener.onAsyncResponse(null, false);
                }

            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null for failures without an HTTP reply, such as timeouts, so
                // the log line can end in "null". The listener is then told null with false.
                Log.e("volley", "error" + error.networkResponse);
                summeryListener.onAsyncResponse(null, false);
            }
        };


        // Queues the POST for GetDashboard. By this point the cached delivery above has already
        // reached the listener synchronously.
        activity.sendRequest(jsonObject, Request.Method.POST, JSONActivity.REQUEST.GetDashboard, responseListener, errorListener);
    }

    /**
     * Follows the same cache-then-network pattern as getSummary, but nothing is cleared first.
     * NewsData rows are upserted, so items the server no longer returns stay cached and reappear
     * in the next cached delivery.
     */
    public void getNews(final AsyncResponseListener<List<NewsData>> newsListener) {

        final List<NewsData> newsTemp;
        // Live query results assigned to a List; they are delivered below only when non-empty,
        // unlike getSummary.
        newsTemp = activity.realm.where(NewsData.class).findAll();
        final JSONObject jsonObject = new JSONObject();

        if (newsTemp != null && newsTemp.size() > 0) {
            newsListener.onAsyncResponse(newsTemp, false);
        }

        try {
            // Unlike the other methods, the position id comes from the activity's current user
            // rather than a parameter. A JSONException here is swallowed silently and the request
            // still goes out.
            String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));

            jsonObject.accumulate("ticket", ticket);
            jsonObject.accumulate("employeePositionId", activity.getCurrentUserPostId());
        } catch (JSONException e) {

        }

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");
                        if (error) {
                            String errorMsg = response.getString("ErrorMessage");
                            // Uses the same case-sensitive "invalid" plus "ticket" test as
                            // getSummary; any other error only shows a toast and does not call the
                            // listener.
                            if (errorMsg.contains("invalid") && response.getString("ErrorMessage").contains("ticket")) {
                                newsListener.onTokenInvalid(context);
                            }
                            else {
                                Toast.makeText(context, "خطا در دریافت آخرین اخبار", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            final List<NewsData> newsArrayTemp = new ArrayList<>();
                            // A missing "Result" key makes getJSONArray throw into the outer
                            // catch. That catch only prints the trace, so newsListener is not
                            // called for that reply.
                            final JSONArray newsArray = response.getJSONArray("Result");
                            if (newsArray != null) {
                                activity.realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        try {
                                            // All items share one transaction, and
                                            // copyToRealmOrUpdate inserts or overwrites by primary
                                            // key. If item n fails to parse, the loop stops, but
                                            // items 0 to n-1 are still committed and still reach
                                            // the listener because the exception is caught inside
                                            // the transaction.
                                            for (int i = 0; i < newsArray.length(); i++) {
                                                NewsData newsData = NewsData.parseJson(newsArray.getJSONObject(i));
                                                // The list receives the parsed objects themselves;
                                                // the value returned by copyToRealmOrUpdate is not
                                                // kept.
                                                newsArrayTemp.add(newsData);
                                                realm.copyToRealmOrUpdate(newsData);

                                            }
                                        } catch (JSONException e) {
                                        }
                                    }
                                });
                            }
                            // Reached for every reply whose Error flag is false, possibly with an
                            // empty list.
                            newsListener.onAsyncResponse(newsArrayTemp, true);

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only logged. newsListener is not called, so a caller
                // waiting for fresh news gets only the cached delivery, if there was one.
                Log.e("volley", "error" + error.networkResponse);

            }
        };

        activity.sendRequest(jsonObject, Request.Method.POST, JSONActivity.REQUEST.GetAnnouncement, responseListener, errorListener);

    }

    /**
     * Fetches reserved refer texts for one position and upserts them without deleting older rows.
     * The listener receives no data, only a flag, so callers read the stored texts back from Realm
     * afterwards.
     */
    public void getReservedReferText(final String postCode, final AsyncResponseListener<Void> receiverListener) {

        JSONObject jsonObject = new JSONObject();

        // Built before the try. If put throws, the method logs and returns without sending a
        // request and without calling the listener.
        String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));

        try {
            jsonObject.put("ticket", ticket);
            jsonObject.put("employeePositionId", postCode);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");

                        if (error) {
                            String errorMessage = response.getString("ErrorMessage");

                            if (errorMessage.contains("invalid") && response.getString("ErrorMessage").contains("ticket")) {
                                receiverListener.onTokenInvalid(context);
                            }
                            else {
                                // The format string is joined before formatting; its two %s take
                                // the position id and the whole reply.
                                Log.e(TAG, String.format("onResponse: receiverContacts = %s" + "\n" + "error :%s", postCode, response.toString()));

                            }

                        }
                        else {
                            // Each item is written in its own transaction. If item n lacks
                            // ReservedReferTextId or Text, items 0 to n-1 stay stored and the
                            // catch reports false.
                            JSONArray jsonArray = response.getJSONArray("Result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Shadows the request body of the same name; inside the loop it is
                                // the current Result item.
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                final ReservedReferText reservedReferText = new ReservedReferText();
                                reservedReferText.setId(jsonObject.getString("ReservedReferTextId"));
                                reservedReferText.setPostCode(postCode);
                                reservedReferText.setText(jsonObject.getString("Text"));

                                activity.realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        realm.copyToRealmOrUpdate(reservedReferText);
                                    }
                                });

                            }
                        }
                    }
                    // Runs after both branches, so a non-token error reply and a reply without
                    // "Error" both report true. Only a JSON parse failure or a network error
                    // reports false.
                    receiverListener.onAsyncResponse(null, true);

                } catch (JSONException e) {
                    e.printStackTrace();
                    receiverListener.onAsyncResponse(null, false);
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

        // Sent as a POST for GetEmployeePositionReservedReferText; the listener is called only
        // from the two callbacks above.
        activity.sendRequest(jsonObject, Request.Method.POST, JSONActivity.REQUEST.GetEmployeePositionReservedReferText, responseListener, errorListener);
    }

    /**
     * Sends the query with the position id for AdvancedSearchInbox. Each hit is stored as a
     * ReservedReferText tagged with postCode, parsed exactly as in getReservedReferText, so search
     * hits and reserved refer texts end up in the same table.
     */
    public void searchText(final String postCode, final String query, final AsyncResponseListener<Void> receiverListener) {

        JSONObject jsonObject = new JSONObject();

        String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));

        try {
            jsonObject.put("ticket", ticket);
            jsonObject.put("employeePositionId", postCode);
            // org.json treats a null value in put as removing the key, so a null query sends no
            // query field at all.
            jsonObject.put("query", query);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");

                        if (error) {
                            String errorMessage = response.getString("ErrorMessage");

                            if (errorMessage.contains("invalid") && response.getString("ErrorMessage").contains("ticket")) {
                                receiverListener.onTokenInvalid(context);
                            }
                            else {
                                Log.e(TAG, String.format("onResponse: receiverContacts = %s" + "\n" + "error :%s", postCode, response.toString()));

                            }

                        }
                        else {
                            JSONArray jsonArray = response.getJSONArray("Result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                final ReservedReferText reservedReferText = new ReservedReferText();
                                reservedReferText.setId(jsonObject.getString("ReservedReferTextId"));
                                reservedReferText.setPostCode(postCode);
                                reservedReferText.setText(jsonObject.getString("Text"));

                                activity.realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        realm.copyToRealmOrUpdate(reservedReferText);
                                    }
                                });

                            }
                        }
                    }
                    // The same rule as getReservedReferText applies: true for any reply parsed
                    // without a JSON failure, including an error reply that is not about the
                    // ticket.
                    receiverListener.onAsyncResponse(null, true);

                } catch (JSONException e) {
                    e.printStackTrace();
                    receiverListener.onAsyncResponse(null, false);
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

        activity.sendRequest(jsonObject, Request.Method.POST, JSONActivity.REQUEST.AdvancedSearchInbox, responseListener, errorListener);
    }

    /**
     * Follows the same flow as getReservedReferText, storing ReservedSubjectText rows from the
     * GetEmployeePositionReservedSubjectText request with no deletion beforehand.
     */
    public void getReservedSubjectText(final String postCode, final AsyncResponseListener<Void> receiverListener) {

        JSONObject jsonObject = new JSONObject();

        String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));
        try {
            jsonObject.put("ticket", ticket);
            jsonObject.put("employeePositionId", postCode);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");

                        if (error) {
                            String errorMessage = response.getString("ErrorMessage");

                            if (errorMessage.contains("invalid") && response.getString("ErrorMessage").contains("ticket")) {
                                receiverListener.onTokenInvalid(context);
                            }
                            else {
                                Log.e(TAG, String.format("onResponse: receiverContacts = %s" + "\n" + "error :%s", postCode, response.toString()));

                            }

                        }
                        else {
                            JSONArray jsonArray = response.getJSONArray("Result");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                final ReservedSubjectText reservedSubjectText = new ReservedSubjectText();
                                // The id is taken from the same "Text" field as the text itself.
                                // Two items with identical text therefore get the same id.
                                reservedSubjectText.setId(jsonObject.getString("Text"));
                                reservedSubjectText.setPostCode(postCode);
                                reservedSubjectText.setText(jsonObject.getString("Text"));

                                activity.realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        realm.copyToRealmOrUpdate(reservedSubjectText);

                                    }
                                });

                            }
                        }
                    }
                    receiverListener.onAsyncResponse(null, true);

                } catch (JSONException e) {
                    e.printStackTrace();
                    receiverListener.onAsyncResponse(null, false);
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

        activity.sendRequest(jsonObject, Request.Method.POST, JSONActivity.REQUEST.GetEmployeePositionReservedSubjectText, responseListener, errorListener);
    }

    /**
     * Replaces the cached secretariat formats of one position. Rows whose postCode equals the
     * argument are deleted, then each Result item is upserted with that postCode, and rows of
     * other positions are left untouched.
     */
    public void getAllSecretariat(final String postCode, final AsyncResponseListener<Void> secretariatListener) {
        JSONObject jsonObject = new JSONObject();

        String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));

        try {
            jsonObject.put("ticket", ticket);
            jsonObject.put("employeePositionId", postCode);
            // Sent under the key "seachText" with an empty value; the key is passed exactly as
            // written.
            jsonObject.put("seachText", "");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");

                        if (error) {
                            String errorMessage = response.getString("ErrorMessage");

                            if (errorMessage.contains("invalid") && response.getString("ErrorMessage").contains("ticket")) {
                                secretariatListener.onTokenInvalid(context);
                            }
                            else {
                                Log.e(TAG, String.format("onResponse: secretariat = %s" + "\n" + "error :%s", postCode, response.toString()));

                            }

                        }
                        else {

                            // The deletion happens before "Result" is read. A reply missing
                            // "Result" therefore clears this position's rows and then reports
                            // false through the catch.
                            RealmResults results = activity.realm.where(SecretariatData.class).equalTo("postCode", postCode).findAll();
                            activity.realm.beginTransaction();
                            results.deleteAllFromRealm();
                            activity.realm.commitTransaction();

                            JSONArray jsonArray = response.getJSONArray("Result");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                final SecretariatData secretariatData = new SecretariatData();
                                secretariatData.setFormatId(jsonObject.getString("SecretariatToSecretariatFormatId"));
                                secretariatData.setName(jsonObject.getString("Name"));
                                secretariatData.setPostCode(postCode);
                                // getBoolean throws for a missing or non-boolean
                                // LetterFolderRequired. That ends the loop at that item, with
                                // earlier items already written and this position's old rows
                                // already gone.
                                secretariatData.setFolderRequired(jsonObject.getBoolean("LetterFolderRequired"));

                                activity.realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        realm.copyToRealmOrUpdate(secretariatData);

                                    }
                                });


                            }
                        }
                    }
                    // Reached for error replies as well as successful ones, so only a JSON failure
                    // or a network error yields false.
                    secretariatListener.onAsyncResponse(null, true);

                } catch (JSONException e) {
                    e.printStackTrace();
                    secretariatListener.onAsyncResponse(null, false);
                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse);
                error.printStackTrace();
                secretariatListener.onAsyncResponse(null, false);
            }
        };

        activity.sendRequest(jsonObject, Request.Method.POST, JSONActivity.REQUEST.GetAllSecretariatToSecretariatFormat, responseListener, errorListener);
    }

    /**
     * Uses the same replace pattern as getAllSecretariat for FastSignature rows. The delete
     * filters on the postCode field, and each stored row is tagged with the same postCode.
     */
    public void getEmployeePositionFastSignature(final String postCode, final AsyncResponseListener<Void> signatureListener) {

        JSONObject jsonObject = new JSONObject();

        String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));

        try {
            jsonObject.put("ticket", ticket);
            jsonObject.put("employeePositionId", postCode);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");

                        if (error) {
                            String errorMessage = response.getString("ErrorMessage");

                            if (errorMessage.contains("invalid") && response.getString("ErrorMessage").contains("ticket")) {
                                signatureListener.onTokenInvalid(context);
                            }
                            else {
                                Log.e(TAG, String.format("onResponse: signature = %s" + "\n" + "error :%s", postCode, response.toString()));

                            }

                        }
                        else {
                            RealmResults results = activity.realm.where(FastSignature.class).equalTo("postCode", postCode).findAll();
                            activity.realm.beginTransaction();
                            results.deleteAllFromRealm();
                            activity.realm.commitTransaction();

                            JSONArray jsonArray = response.getJSONArray("Result");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                final FastSignature fastSignature = new FastSignature();
                                fastSignature.setEmployeePositionFastSignatureId(jsonObject.getString("EmployeePositionFastSignatureId"));
                                fastSignature.setEmployeePositionIdReceiver(jsonObject.getString("EmployeePositionIdReceiver"));
                                fastSignature.setEmployeePositionSignatureId(jsonObject.getString("EmployeePositionSignatureId"));
                                // Read with getBoolean, so HasCertificate is required in every
                                // item, together with all the string fields around it.
                                fastSignature.setHasCertificate(jsonObject.getBoolean("HasCertificate"));
                                fastSignature.setHotKey(jsonObject.getString("HotKey"));
                                fastSignature.setSecretariatIdReceiver(jsonObject.getString("SecretariatIdReceiver"));
                                fastSignature.setTitle(jsonObject.getString("Title"));
                                fastSignature.setPostCode(postCode);

                                activity.realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        realm.copyToRealmOrUpdate(fastSignature);

                                    }
                                });


                            }
                        }
                    }
                    signatureListener.onAsyncResponse(null, true);

                } catch (JSONException e) {
                    e.printStackTrace();
                    signatureListener.onAsyncResponse(null, false);
                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Passing the error as the third Log.e argument also writes its stack trace to the
                // log, on top of printStackTrace below.
                Log.e("volley", "error" + error.networkResponse, error);
                error.printStackTrace();
                signatureListener.onAsyncResponse(null, false);
            }
        };

        activity.sendRequest(jsonObject, Request.Method.POST, JSONActivity.REQUEST.GetEmployeePositionFastSignature, responseListener, errorListener);
    }

    /**
     * Replaces the Signature rows for one position and stores each item from the
     * GetEmployeePositionSignature reply.
     */
    public void getEmployeePositionSignature(final String postCode, final AsyncResponseListener<Void> signatureListener) {

        JSONObject jsonObject = new JSONObject();

        String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));

        try {
            jsonObject.put("ticket", ticket);
            jsonObject.put("employeePositionId", postCode);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    if (response.has("Error")) {
                        boolean error = response.getBoolean("Error");

                        if (error) {
                            String errorMessage = response.getString("ErrorMessage");

                            if (errorMessage.contains("invalid") && response.getString("ErrorMessage").contains("ticket")) {
                                signatureListener.onTokenInvalid(context);
                            }
                            else {
                                Log.e(TAG, String.format("onResponse: signature = %s" + "\n" + "error :%s", postCode, response.toString()));

                            }

                        }
                        else {
                            // The delete matches EmployeePositionIdOwner against postCode. The new
                            // rows take that field from each item's JSON rather than from
                            // postCode, so a later call removes only rows whose owner equals the
                            // postCode it is given.
                            RealmResults results = activity.realm.where(Signature.class).equalTo("EmployeePositionIdOwner", postCode).findAll();
                            activity.realm.beginTransaction();
                            results.deleteAllFromRealm();
                            activity.realm.commitTransaction();

                            JSONArray jsonArray = response.getJSONArray("Result");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                final Signature signature = new Signature();
                                signature.setEmployeeId(jsonObject.getString("EmployeeId"));
                                signature.setEmployeePositionIdOwner(jsonObject.getString("EmployeePositionIdOwner"));
                                signature.setEmployeePositionIdOwnerName(jsonObject.getString("EmployeePositionIdOwnerName"));
                                signature.setEmployeePositionSignatureId(jsonObject.getString("EmployeePositionSignatureId"));
                                signature.setName(jsonObject.getString("Name"));
                                // optBoolean yields false when the key is missing or not a
                                // boolean. These three flags are therefore optional, while the
                                // string fields above are required.
                                signature.setHasSignImage(jsonObject.optBoolean("HasSignImage"));
                                signature.setExternal(jsonObject.optBoolean("IsExternal"));
                                signature.setIndoor(jsonObject.optBoolean("IsIndoor"));

                                activity.realm.executeTransaction(new Realm.Transaction() {
                                    @Override
                                    public void execute(@NonNull Realm realm) {
                                        realm.copyToRealmOrUpdate(signature);

                                    }
                                });


                            }
                        }
                    }
                    // As in the other per-position loaders, this is true after any reply parsed
                    // without a JSON failure.
                    signatureListener.onAsyncResponse(null, true);

                } catch (JSONException e) {
                    e.printStackTrace();
                    signatureListener.onAsyncResponse(null, false);
                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("volley", "error" + error.networkResponse, error);
                error.printStackTrace();
                signatureListener.onAsyncResponse(null, false);
            }
        };

        activity.sendRequest(jsonObject, Request.Method.POST, JSONActivity.REQUEST.GetEmployeePositionSignature, responseListener, errorListener);
    }

    /**
     * Sends the device token with the position id for SetUserNotificationToken. Any reply counts
     * as success because the body is never inspected for an Error flag, so only a Volley failure
     * reports false.
     */
    public void registerFcmToken(final String employeePositionId, final String fcmToken, final AsyncResponseListener<Void> fcmListener) {

        JSONObject jsonObject = new JSONObject();

        String ticket = Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET));

        try {
            jsonObject.put("ticket", ticket);
            jsonObject.put("employeePositionId", employeePositionId);
            jsonObject.put("fcmToken", fcmToken);
        } catch (JSONException e) {
            e.printStackTrace();
            // As in the other builders, a JSON failure returns early without sending anything and
            // without calling fcmListener.
            return;
        }

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // The response object is ignored entirely, including a reply that carries an Error
                // flag or names an invalid ticket.
                fcmListener.onAsyncResponse(null, true);

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Logged under TAG with the error attached, so the stack trace appears in the log;
                // the listener is then told null with false.
                Log.e(TAG, "error" + error.networkResponse, error);
                fcmListener.onAsyncResponse(null, false);
            }
        };

        activity.sendRequest(jsonObject, Request.Method.POST, JSONActivity.REQUEST.SetUserNotificationToken, responseListener, errorListener);
    }
}
