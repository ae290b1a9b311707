/*
 * Gives its activity subclasses Volley JSON calls to the server API, each named by a REQUEST
 * constant whose name is appended to the server base address and also used as the request tag.
 * onCreate builds two per-activity queues, one for content and one for calls whose names mention a
 * file hash. Letter body calls go to one lazily created queue shared by every instance. Constants
 * used by sendRequest and sendBodyRequest are remembered so onStop can cancel by tag, and
 * onDestroy stops the per-activity queues; onCreate must run before any send.
 */
package net.syvavia.automationapp.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.util.ArrayList;

import net.syvavia.automationapp.utility.CustomJSONObjectRequest;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.view.app;

import org.json.JSONObject;

public abstract class JSONActivity extends CustomActivity
{

    /**
     * Null until onCreate builds and starts them, which is why the lifecycle methods check them
     * before use.
     */
    protected RequestQueue contentQueue, fileQueue;

    /**
     * Feed every DefaultRetryPolicy below: 30000 ms for the first attempt plus one retry, and with
     * Volley's default backoff multiplier of 1 the retry gets 30000 + 30000 × 1 = 60000 ms.
     */
    protected int maxRetry = 1, timeout = 30000;

    /**
     * Holds each REQUEST constant once; cancelRequests walks it to cancel by tag.
     */
    private ArrayList<REQUEST> usedRequests;
    /**
     * Static, so one queue outlives single activities and serves sendBodyRequest for all of them;
     * onDestroy does not stop it.
     */
    private static RequestQueue letterBodyQueue;

    /**
     * Each constant's name is both the last segment of the endpoint URL and its request tag, so
     * renaming a constant changes the endpoint the server receives.
     */
    public enum REQUEST
    {
        GetDashboard,
        GetAnnouncement,
        GetInboxByFolder,
        GetLetterDetail,
        RequestLetterBody,
        GetLetterBodyRequestStatus,
        GetLetterBody,
        GetDraftInboxByFolder,
        GetSentInboxByFolder,
        GetPersonalArchiveInboxByFolder,
        GetArchiveInboxByFolder,
        GetEmployeePositionFolder,
        GetLetterRefer,
        GetLetterAttach,
        GetReferReceiverContact,
        GetReferReceiverFavoriteContact,
        GetEmployeePicture,
        GetEmployeePositionFastRefers,
        GetEmployeePositionReservedReferText,
        GetEmployeePositionReservedSubjectText,
        SendEmployeePositionFastRefers,
        SendLetterRefer,
        GetEmployeePositionFastArchive,
        EmployeePositionFastArchive,
        SetReadFlag,
        DeleteLetterRefer,
        SendLetter,
        SaveLetter,
        AddLetterNote,
        ArchiveLetterRefer,
        PersonalArchiveLetterRefer,
        AddLetterResponse,
        GetLetterNote,
        GetLetterReferType,
        AdvancedStringSearchInbox,
        AdvancedSearchInbox,
        GetAllSecretariatToSecretariatFormat,
        GetEmployeePositionSignature,
        GetLetterResponse,
        GetPersonalArchive,
        GetAllArchiveList,
        AddReminder,
        DeleteReminder,
        SaveAndSignLetter,
        ChangeReminderStatus,
        GetEmployeePositionFastSignature,
        ReminderEmployeePosition,
        SendLetterReferAsFax,
        FastSign,
        SetUserNotificationToken,
        QuickSignLetter,
        QuickSendLetter,
        GeLetterReferReplyReceiver,
        GetAppointmentCalendars,
        GetAppointments,
        GetLetterStatistic,
        getLetterFolderList
    }

    /**
     * Creates and starts the queue on first use, with a 50 MB disk cache in the given context's
     * cache directory, and returns that same instance afterwards.
     */
    private static RequestQueue getLetterBodyQueue(Context context)
    {
        if(letterBodyQueue == null)
        {
            Cache cache = new DiskBasedCache(context.getCacheDir(), 50 * 1024 * 1024); // 50MB cap
            Network network = new BasicNetwork(new HurlStack());
            letterBodyQueue = new RequestQueue(cache, network);
            letterBodyQueue.start();

        }
        return letterBodyQueue;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Cancelled requests no longer have their listeners called, so responses don't arrive
        // after the screen has stopped.
        cancelRequests();
    }

    @Override
    protected void onDestroy()
    {
        if (contentQueue != null)
            contentQueue.stop();
        if (fileQueue != null)
            fileQueue.stop();
        super.onDestroy();
    }

    /**
     * Cancels by tag on both per-activity queues, matching the enum names recorded in
     * usedRequests.
     */
    protected void cancelRequests()
    {
        if (contentQueue != null)
            for (REQUEST req : usedRequests)
            {
                contentQueue.cancelAll(req.toString());
            }
        if (fileQueue != null)
            for (REQUEST req : usedRequests)
            {
                fileQueue.cancelAll(req.toString());
            }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both queues keep disk caches in the app cache directory, 10 MB for content and 50 MB for
        // files; requests sent by this class set shouldCache to false.
        Cache cache = new DiskBasedCache(getCacheDir(), 10 * 1024 * 1024); // 10MB cap
        Network network = new BasicNetwork(new HurlStack());
        contentQueue = new RequestQueue(cache, network);
        contentQueue.start();

        cache = new DiskBasedCache(getCacheDir(), 50 * 1024 * 1024); // 50MB cap
        network = new BasicNetwork(new HurlStack());
        fileQueue = new RequestQueue(cache, network);
        fileQueue.start();

        usedRequests = new ArrayList<>();
    }

    public CustomJSONObjectRequest sendRequest(JSONObject body, final int method, REQUEST req, Response.Listener<JSONObject> responseListener, Response.ErrorListener
            errorListener)
    {
        app.l(req.toString() +" -- sending : "+body.toString());
        // The URL is the server API base plus the constant name, for example the base followed by
        // "GetDashboard".
        final CustomJSONObjectRequest request = new CustomJSONObjectRequest(method, Globals.getInstance().getServerApiAddress() + req
                .toString(), body, responseListener, errorListener);

        request.setRetryPolicy(new DefaultRetryPolicy(timeout, maxRetry, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        request.setTag(req.toString());

        // Recorded once per constant, so cancelRequests issues one cancelAll per distinct tag.
        if (!usedRequests.contains(req))
            usedRequests.add(req);

        // Routing is by name: a constant whose name contains "filehash" in any letter case goes to
        // fileQueue, and all others go to contentQueue.
        if (req.toString().toLowerCase().contains("filehash"))
            fileQueue.add(request);
        else
            contentQueue.add(request);

        return request;
    }

    public CustomJSONObjectRequest sendDirectUrlRequest(JSONObject body, final int method, String url, Response.Listener<JSONObject> responseListener, Response
            .ErrorListener
            errorListener)
    {
        // Takes a full URL in place of a REQUEST, tags the request with that URL and always uses
        // contentQueue; the URL is not added to usedRequests, so cancelRequests leaves the request
        // pending.
        final CustomJSONObjectRequest request = new CustomJSONObjectRequest(method, url, body, responseListener, errorListener);

        request.setRetryPolicy(new DefaultRetryPolicy(timeout, maxRetry, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        request.setTag(url);
        contentQueue.add(request);
        return request;
    }

    public CustomJSONObjectRequest sendBodyRequest(JSONObject body, final int method, REQUEST req, Response.Listener<JSONObject> responseListener, Response.ErrorListener
            errorListener)
    {
        final CustomJSONObjectRequest request = new CustomJSONObjectRequest(method, Globals.getInstance().getServerApiAddress() + req
                .toString(), body, responseListener, errorListener);

        request.setRetryPolicy(new DefaultRetryPolicy(timeout, maxRetry, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        request.setTag(req.toString());

        if (!usedRequests.contains(req))
            usedRequests.add(req);

        // Same setup as sendRequest, but without logging and queued on the shared letter body
        // queue.
        getLetterBodyQueue(this).add(request);

        return request;
    }
}
