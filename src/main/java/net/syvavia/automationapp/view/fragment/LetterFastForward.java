/*
 * Shows a fast-refer dialog that lists the contacts stored in Realm for one postCode and sends the
 * selected letters to a chosen contact. onCreateView reads the arguments, binds the adapter to the
 * cached rows, and starts a server fetch through LetterDetailAPI. When that fetch answers, the
 * list is re-queried and the progress view is hidden. Scrolling to the end asks the API for more
 * contacts, and the adapter's loading flag stops overlapping requests. selectFastForwardDialogItem
 * sends all selected letter codes to one contact code. On phones inside Main, the activity toolbar
 * is hidden while this dialog is shown and restored in onDestroy.
 */
package net.syvavia.automationapp.view.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.realm.RealmResults;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.LetterFastForwardRealmAdapter;
import net.syvavia.automationapp.core.AsyncResponseListener;
import net.syvavia.automationapp.core.LetterDetailAPI;
import net.syvavia.automationapp.model.LetterData;
import net.syvavia.automationapp.model.LetterFastRefersContact;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.activity.Main;
import net.syvavia.automationapp.view.listener.AlertResultListener;
import net.syvavia.automationapp.view.listener.EndlessScrollListener;

import org.json.JSONArray;

public class LetterFastForward extends CustomDialogFragment {
    /**
     * Cast from getActivity and passed as both the context and listener arguments to the adapter
     * and API.
     */
    public JSONActivity activity;
    private RecyclerView fastList;
    private TextView emptyListText;
    private LetterFastForwardRealmAdapter mAdapter;
    /**
     * Must hold at least one code. The first code drives the contact fetches and the title lookup,
     * and every code is sent in the refer.
     */
    private String[] selectedLettersId;
    private String letterType, postCode;
    /**
     * Set when a refer starts and cleared only on the server-error path, so taps during a send are
     * ignored.
     */
    private boolean isSending;
    private RelativeLayout contentProgressBarHolder;
    /**
     * Created later in onCreateView and also used by the scroll listener's load-more requests.
     */
    private LetterDetailAPI letterDetailAPI;

    public static LetterFastForward newInstance(String postCode, String letterType, String[] selectedList) {
        LetterFastForward f = new LetterFastForward();
        Bundle args = new Bundle();
        args.putStringArray("selectedList", selectedList);
        args.putString("letterType", letterType);
        args.putString("postCode", postCode);
        f.setArguments(args);
        return f;
    }

    private void readBundle(Bundle arguments) {
        if (arguments != null) {
            selectedLettersId = arguments.getStringArray("selectedList");
            letterType = arguments.getString("letterType");
            postCode = arguments.getString("postCode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (JSONActivity) getActivity();
        View fragmentView = inflater.inflate(R.layout.fragment_letter_fast_forward, container, false);
        Toolbar toolbar = (Toolbar) fragmentView.findViewById(R.id.my_toolbar);
        // Hides the activity toolbar because this layout has its own toolbar. onDestroy shows it
        // again under the same condition.
        if (!activity.isTablet() && activity instanceof Main) {
            ((Main) activity).toolbar.setVisibility(View.GONE);
        }
        // Saved state holds a copy of the arguments (see onSaveInstanceState), so either source
        // gives the same keys.
        readBundle(savedInstanceState == null ? getArguments() : savedInstanceState);
        fastList = (RecyclerView) fragmentView.findViewById(R.id.rcl_cartableDialog_list);
        emptyListText = (TextView) fragmentView.findViewById(R.id.txt_cartableDialog_emptyList);
        contentProgressBarHolder = (RelativeLayout) fragmentView.findViewById(R.id.contentNewsListProgressBarHolder);
        emptyListText.setVisibility(View.GONE);
        // The list stays invisible and the progress view shows until the first fetch callback
        // hides it.
        showContentProgressBar();

        // Cached contacts for this postCode are bound at once, before any network reply.
        RealmResults<LetterFastRefersContact> values = activity.realm.where(LetterFastRefersContact.class).equalTo("postCode", postCode).findAll();
        mAdapter = new LetterFastForwardRealmAdapter(values, activity, activity, this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        fastList.setLayoutManager(layoutManager);
        //endless scroll
        final EndlessScrollListener scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final EndlessScrollListener.LoadingListener loadingListener) {
                // Loads more only when the list has rows and no load is running. Setting the flag
                // before the request stops repeated scroll events from starting another one.
                if (mAdapter.getItemCount() > 0 && !mAdapter.isLoading()) {
                    mAdapter.setLoading(true);
                    AsyncResponseListener<Void> moreReceiveAsync = new AsyncResponseListener<Void>() {
                        @Override
                        public void onAsyncResponse(Void nonParam, boolean isSuccessful) {
                            // Reset whether or not the request succeeded, so later scrolls can
                            // load again.
                            mAdapter.setLoading(false);
                            loadingListener.doneLoading();
                        }
                    };
                    letterDetailAPI.getMoreLetterFastContactRefer(postCode, selectedLettersId[0], letterType, moreReceiveAsync);
                }
            }
        };

        fastList.addOnScrollListener(scrollListener);
        fastList.setHasFixedSize(true);
        fastList.setAdapter(mAdapter);
        // Looks up the first selected letter by code and type. Only the single-letter title uses
        // it, and findFirst gives null when nothing matches.
        LetterData selectedLetter = activity.realm.where(LetterData.class).equalTo("LetterCode", selectedLettersId[0]).equalTo("LetterType", letterType).findFirst();
        String toolbarTitle;
        // With more than one letter, the title carries the count, turned into Persian digits:
        // three letters show the count 3 in Persian digits. With one letter, the title shows its
        // letter number if present, otherwise a plain title.
        if (selectedLettersId.length > 1) {
            if (selectedLettersId != null) {
                toolbarTitle = Utilities.numbersToPersian("ارجاع سریع (" + selectedLettersId.length + " مورد)");
            } else {
                toolbarTitle = "ارجاع سریع";
            }
        } else {
            if (!Utilities.isNullOrEmpty(selectedLetter.getLetterNumber())) {
                toolbarTitle = "ارجاع سریع نامه به شماره " + Utilities.numbersToPersian(selectedLetter.getLetterNumber());
            } else {
                toolbarTitle = "ارجاع سریع";
            }
        }
        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // Phones use the primary colour and tablets the accent colour for the toolbar.
        if (!activity.isTablet())
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        else
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent));

        toolbar.setNavigationIcon(R.drawable.toolbar_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On a tablet the fragment is closed as a dialog; on a phone it is closed with
                // back navigation.
                if (activity.isTablet())
                    dismiss();
                else
                    activity.onBackPressed();
            }
        });
        toolbar.setTitle(toolbarTitle);
        letterDetailAPI = new LetterDetailAPI(activity, activity);
        // Fetches the contacts for the first selected letter. The callback re-queries Realm
        // instead of using a result, so it shows whatever the API stored.
        letterDetailAPI.getLetterFastContactRefers(postCode, selectedLettersId[0], new AsyncResponseListener<Void>() {
            @Override
            public void onAsyncResponse(Void nonParam, boolean isSuccessful) {
                if (isSuccessful) {
                    RealmResults<LetterFastRefersContact> values = activity.realm.where(LetterFastRefersContact.class).equalTo("postCode", postCode).findAll();
                    Log.e("onAsyncResponse: ", "size:" + values.size());
                    mAdapter.updateData(values);
                    mAdapter.notifyDataSetChanged();
                    fastList.getLayoutManager().scrollToPosition(0);
                    // The empty-list text is shown only after a successful fetch that returns zero
                    // rows.
                    if (values.size() > 0) {
                        emptyListText.setVisibility(View.GONE);
                    } else {
                        emptyListText.setVisibility(View.VISIBLE);
                    }
                }
                // Called on success and failure alike, so a failed fetch still reveals the cached
                // list.
                hideContentProgressBar();
            }
        });
        // Starts the adapter in the idle state so the first scroll to the end can load more.
        mAdapter.setLoading(false);

        return fragmentView;

    }

    public void hideContentProgressBar() {
        // Acts only while the progress view is visible, so repeated calls do nothing.
        if (contentProgressBarHolder.getVisibility() == View.VISIBLE) {
            contentProgressBarHolder.setVisibility(View.GONE);
            fastList.setVisibility(View.VISIBLE);
        }
    }

    public void showContentProgressBar() {
        fastList.setVisibility(View.INVISIBLE);
        contentProgressBarHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Mirrors the hiding done in onCreateView, using the same phone and Main checks.
        if (!activity.isTablet() && activity instanceof Main) {
            ((Main) activity).toolbar.setVisibility(View.VISIBLE);
        }
        super.onDestroy();
    }

    @NonNull
    @Override
    public CustomActivity getCustomActivity() {
        return activity;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the arguments into the saved state so readBundle works after recreation.
        outState.putAll(getArguments());
    }

    /**
     * Sends every selected letter code, for example two codes as a two-element JSON array,
     * together with the chosen contact code. The progress dialog is dismissed before the result is
     * handled. Success closes the fragment. A failure with nonParam true shows an error toast and
     * clears isSending so the user can retry. Any other failure shows a confirm alert whose
     * handlers do nothing, and isSending stays set.
     */
    public void selectFastForwardDialogItem(String itemCode) {
        if (Utilities.isNetworkConnected(activity)) {
            // A send already in progress makes further taps return here without sending again.
            if (isSending) return;
            isSending = true;
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < selectedLettersId.length; i++) {
                jsonArray.put(selectedLettersId[i]);
            }
            final ProgressDialog progressDialog = Utilities.showIndefiniteProgress(activity, "", "ارسال اطلاعات", false, true);
            LetterDetailAPI letterDetailAPI = new LetterDetailAPI(activity, activity);
            letterDetailAPI.sendFastRefer(postCode, jsonArray, itemCode, new AsyncResponseListener<Boolean>() {
                @Override
                public void onAsyncResponse(Boolean nonParam, boolean isSuccessful) {
                    progressDialog.dismiss();
                    if (isSuccessful) {
                        Toast.makeText(activity, "ارجاع سریع با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                        if (activity.isTablet())
                            dismiss();
                        else
                            activity.onBackPressed();
                    } else {
                        if (nonParam) {//server error
                            Toast.makeText(activity, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
                            isSending = false;
                        } else {
                            Utilities.confirmAlert(activity, "دوره آزمایشی", "کاربر گرامی دوره‌ی استفاده آزمایشی شما به اتمام رسیده است.بعد از این تنها می‌توانید محتویات سیستم اتوماسیون را مشاهده کنید.\n\n" +
                                    "آیا مایل به خرید نسخه کامل موبایل هستید؟", new AlertResultListener() {
                                @Override
                                public void alertConfirmed(int requestCode) {

                                }

                                @Override
                                public void alertNotConfirmed(int requestCode) {

                                }
                            });
                        }

                    }
                }
            });
        } else {
            // Nothing is sent and isSending is left unchanged, so a later tap can try again.
            Toast.makeText(activity, "اتصال به اینترنت برقرار نیست", Toast.LENGTH_SHORT).show();
        }
    }

}
