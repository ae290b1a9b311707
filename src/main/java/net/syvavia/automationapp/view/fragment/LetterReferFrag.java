/*
 * Lists the referrals of one letter from the local Realm store, refreshing them from the server on
 * open, on swipe-to-refresh and page by page on scroll, all through a single LetterDetailAPI. The
 * letter code, type and post code come from the arguments or from saved state, which holds a copy
 * of them. A filter menu item toggles between all referrals and only those sent or received by
 * this post code. getLetterRefersFromDB rebuilds the query and, once the adapter exists, swaps the
 * new results into it.
 */
package net.syvavia.automationapp.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import io.realm.RealmResults;
import io.realm.Sort;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.LetterReferRealmAdapter;
import net.syvavia.automationapp.core.AsyncResponseListener;
import net.syvavia.automationapp.core.LetterDetailAPI;
import net.syvavia.automationapp.model.LetterData;
import net.syvavia.automationapp.model.LetterRefer;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.listener.EndlessScrollListener;

public class LetterReferFrag extends Fragment {


    JSONActivity activity;
    private LetterReferRealmAdapter mAdapter;
    private RecyclerView refList;
    /**
     * One instance shared by the initial load, swipe refresh and paging.
     */
    private LetterDetailAPI letterDetailAPI;
    private String letterCode;
    private String postCode;
    private String letterType;
    /**
     * False shows all referrals; each press of the filter item flips it.
     */
    private boolean filtered = false;
    private RelativeLayout contentProgressBarHolder;
    private SwipeRefreshLayout mSwipeRefreshLayout;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_letter_refer, container, false);

        activity = (JSONActivity) getActivity();
        // Saved state is used as is; otherwise a copy of the arguments, or an empty bundle when
        // there are none, so the getString calls never run on null and return null keys instead.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = new Bundle();
            Bundle b = getArguments();
            if (b != null)
                bundle.putAll(b);
        }
        postCode = bundle.getString("postCode");
        letterCode = bundle.getString("letterCode");
        letterType = bundle.getString("letterType");
        letterDetailAPI = new LetterDetailAPI(activity, activity);
        refList = (RecyclerView) rootView.findViewById(R.id.listReferenceItems);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swp_introList_refresh);
        contentProgressBarHolder = (RelativeLayout) rootView.findViewById(R.id.contentListProgressBarHolder);
        // The letter row found by code and type is handed to the adapter with the post code;
        // findFirst yields null when no row matches.
        final LetterData letterData = activity.realm.where(LetterData.class).equalTo("LetterCode", letterCode).equalTo("LetterType", letterType).findFirst();
        // mAdapter is still null during this call, so getLetterRefersFromDB only builds the query
        // here.
        mAdapter = new LetterReferRealmAdapter(getLetterRefersFromDB(), activity, activity, letterData, this.postCode);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AsyncResponseListener<Void> refresh = new AsyncResponseListener<Void>() {
                    boolean sent;

                    @Override
                    public void onAsyncResponse(Void response, boolean result) {
                        // getLetterRefer calls first with false before it sends. Any later call
                        // ends the refresh, so the indicator is cleared after a failure too.
                        if (sent) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        sent = true;
                    }
                };
                letterDetailAPI.getLetterRefer(postCode, letterCode, letterType, refresh);
            }
        });
        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);


        refList.setLayoutManager(mLayoutManager);
        final EndlessScrollListener onScrollListener = new EndlessScrollListener((LinearLayoutManager) mLayoutManager) {

            @Override
            public void onLoadMore(final LoadingListener loadingListener) {
                // Same paging rule as the notes list: only with items present and no request
                // running, and the flags are reset whatever the result.
                if (mAdapter.getItemCount() > 0 && !mAdapter.isLoading()) {
                    mAdapter.setLoading(true);
                    AsyncResponseListener<Void> asyncResponseListener = new AsyncResponseListener<Void>() {
                        @Override
                        public void onAsyncResponse(Void response, boolean result) {
                            mAdapter.setLoading(false);
                            loadingListener.doneLoading();
                        }
                    };
                    letterDetailAPI.getMoreLetterRefer(postCode, letterCode, letterType, asyncResponseListener);

                }
            }
        };

        refList.addOnScrollListener(onScrollListener);
        refList.setAdapter(mAdapter);
        setHasOptionsMenu(true);
        AsyncResponseListener<Void> responseListener = new AsyncResponseListener<Void>() {
            @Override
            public void onAsyncResponse(Void response, boolean result) {
                // Success stops the spinner and jumps to the top; a failure leaves the spinner in
                // the state set below.
                if (result) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    refList.getLayoutManager().scrollToPosition(0);

                }
            }
        };
        letterDetailAPI.getLetterRefer(this.postCode, letterCode, letterType, responseListener);
        // The spinner shows only when the stored list has at most one item, e.g. 0 or 1 before the
        // first fetch; a longer cached list is shown without it.
        mSwipeRefreshLayout.setRefreshing(mAdapter.getItemCount() <= 1);
        mAdapter.setLoading(false);
        return rootView;
    }


    @Nullable
    private RealmResults<LetterRefer> getLetterRefersFromDB() {
        RealmResults<LetterRefer> referRealmResults;
        if (!filtered)
            referRealmResults = activity.realm.where(LetterRefer.class).equalTo("letterCode", letterCode)
                    .equalTo("letterType", letterType).findAllSorted("RowNumber", Sort.DESCENDING);
        else
            referRealmResults = activity.realm.where(LetterRefer.class).equalTo("letterCode", letterCode)
                    .equalTo("letterType", letterType).beginGroup().equalTo("EmployeePositionIdReceiver", this.postCode).or()
                    .equalTo("EmployeePositionIdSender", this.postCode).endGroup().findAllSorted("RowNumber", Sort.DESCENDING);
        if (mAdapter != null) {
            mAdapter.updateData(referRealmResults);
            mAdapter.notifyDataSetChanged();
            refList.requestLayout();
        }
        return referRealmResults;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getArguments() != null)
            outState.putAll(getArguments());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_filter) {

            filtered = !filtered;
            getLetterRefersFromDB();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        activity.getMenuInflater().inflate(R.menu.menu_letter_reference, menu);
        activity.setMenuFonts(menu);

        final boolean isTablet = activity.isTablet();
        // Both branches enable the up button; phones get a back arrow and tablets a menu icon. Any
        // exception, such as a null action bar, is swallowed so it does not escape
        // onCreateOptionsMenu.
        try {

            if (!isTablet) {
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                activity.getSupportActionBar().setHomeButtonEnabled(true);
                activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.toolbar_back_24dp);
            } else {
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                activity.getSupportActionBar().setHomeButtonEnabled(true);
                activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);
            }

        } catch (Exception ignored) {
        }

    }
}
