/*
 * getNews builds a POST body from the decrypted stored ticket and the current position id, then
 * sends it through the activity. The response goes down one of three paths: an invalid-ticket
 * error goes to onTokenInvalid, any other server error shows a toast and reports failure, and
 * success parses Result, writes the items to Realm and reports them. On the invalid-ticket path
 * the listener never receives onAsyncResponse.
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

import java.util.ArrayList;
import java.util.List;

import net.syvavia.automationapp.model.NewsData;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.JSONActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the news of the current position for the news list. The parsed items are upserted into
 * the activity's Realm, which the list shows, and handed to the listener; a failed request ends
 * with (null, false).
 */
public class NewsAPI {
    private Context context;
    private JSONActivity activity;

    public NewsAPI(Context context, JSONActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void getNews(final AsyncResponseListener<List<NewsData>> newsListener) {
        JSONObject jsonObject = new JSONObject();
        // If accumulate throws, the error is only printed and the request is still sent with
        // whatever keys were added.
        try {
            jsonObject.accumulate("ticket", Utilities.decryptText(Utilities.readFromPreferences(context, Globals.Constants.PreferencesTypes.USER_TICKET)));
            jsonObject.accumulate("employeePositionId", activity.getCurrentUserPostId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getBoolean("Error")) {
                        String errorMessage = response.getString("ErrorMessage");
                        // Only a message that contains both "invalid" and "ticket" counts as an
                        // expired ticket; any other error text takes the toast path.
                        if (errorMessage.contains("invalid") && errorMessage.contains("ticket")) {
                            newsListener.onTokenInvalid(context);
                            return;
                        }
                        Toast.makeText(context, "خطا در دریافت آخرین اخبار", Toast.LENGTH_SHORT).show();
                        newsListener.onAsyncResponse(null, false);
                        return;
                    }
                    final JSONArray newsArray = response.getJSONArray("Result");
                    final List<NewsData> news = new ArrayList<>();
                    // All items are parsed before the transaction, so a bad item throws before
                    // anything is written to Realm.
                    for (int i = 0; i < newsArray.length(); i++)
                        news.add(NewsData.parseJson(newsArray.getJSONObject(i)));
                    // executeTransaction runs here on the calling thread; copyToRealmOrUpdate
                    // replaces stored news that has the same primary key.
                    activity.realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            for (NewsData newsData : news)
                                realm.copyToRealmOrUpdate(newsData);
                        }
                    });
                    // The listener gets the parsed unmanaged objects, not the copies stored in
                    // Realm.
                    newsListener.onAsyncResponse(news, true);
                } catch (JSONException e) {
                    Log.e("NewsAPI", "getNews: ", e);
                    // A missing or mistyped key, including "Error" itself, ends here with no
                    // toast.
                    newsListener.onAsyncResponse(null, false);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null when no response arrived, for example on a timeout, so
                // the log then reads "errornull".
                Log.e("volley", "error" + error.networkResponse);
                newsListener.onAsyncResponse(null, false);
            }
        };

        activity.sendRequest(jsonObject, Request.Method.POST, JSONActivity.REQUEST.GetAnnouncement, responseListener, errorListener);
    }
}
