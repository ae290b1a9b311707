/*
 * Lists advanced-search results for a search text, drawn from Realm LetterData rows of type SEARCH
 * sorted by LetterSortOrder. It must be hosted by AdvancedSearch, whose filter flag picks between
 * a plain text search and a JSON filter-model search for the first page, for more pages on scroll,
 * and after the filter screen returns RESULT_OK. LetterListAPI performs the fetches,
 * CartableAdapter shows the query results, and tapping a row replaces the content frame with
 * LetterDetailHolder. On destroy, the fragment restores the activity's views, resets its search
 * and filter state, and deletes every SEARCH letter from Realm.
 */
package net.syvavia.automationapp.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import io.realm.RealmResults;
import io.realm.Sort;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.CartableAdapter;
import net.syvavia.automationapp.core.AsyncResponseListener;
import net.syvavia.automationapp.core.LetterListAPI;
import net.syvavia.automationapp.model.LetterData;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.AdvancedSearch;
import net.syvavia.automationapp.view.listener.EndlessScrollListener;

import org.json.JSONObject;

public class AdvancedSearchResult extends Fragment {

    /**
     * This request code links the AdvancedSearchFilter target fragment back to onActivityResult
     * here.
     */
    public static final int DIALOG_FRAGMENT = 1;

    private RecyclerView cartableList;
    private LinearLayoutManager mLayoutManager;
    private CartableAdapter mAdapter;
    private CartableAdapter.CartableItemClickListener itemClickListener;

    LetterListAPI letterListAPI;
    AdvancedSearch activity;
    /**
     * When true, no adapter is built and no fetch runs in onCreateView; results first appear after
     * the filter screen returns.
     */
    Boolean firstTime;
    String searchText;
    String title;

    /**
     * This guard makes the scroll-to-top happen only on the first synced response, not on later
     * ones.
     */
    private boolean fragmentLoaded;

    public AdvancedSearchResult() {
    }

    /**
     * The arguments go into a Bundle so that readBundle can recover them, including after the
     * fragment is recreated.
     */
    public static AdvancedSearchResult newInstance(String searchText, Boolean firstTime) {
        Bundle args = new Bundle();
        args.putString("searchText", searchText);
        args.putBoolean("firstTime", firstTime);
        AdvancedSearchResult fragment = new AdvancedSearchResult();
        fragment.setArguments(args);
        return fragment;
    }

    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            searchText = bundle.getString("searchText");
            firstTime = bundle.getBoolean("firstTime");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        // After recreation, savedInstanceState holds a copy of the arguments (see
        // onSaveInstanceState), so both sources provide the same keys.
        Bundle bundle = savedInstanceState == null ? getArguments() : savedInstanceState;
        readBundle(bundle);

        // The host is cast to AdvancedSearch, so any other host activity throws ClassCastException
        // here.
        activity = (AdvancedSearch) getActivity();

        // Window.setStatusBarColor exists only from API 21 (LOLLIPOP).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        }
        Toolbar toolbarSearchResult = (Toolbar) view.findViewById(R.id.toolbarSearchResult);
        // The title shows the search text after numbersToEnglish converts its digits.
        toolbarSearchResult.setTitle(Utilities.numbersToEnglish(searchText));
        toolbarSearchResult.inflateMenu(R.menu.menu_search_result);
        activity.setViewGroupFonts(toolbarSearchResult);
        toolbarSearchResult.setNavigationIcon(R.drawable.ic_arrow_forward_white_24dp);
        toolbarSearchResult.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        toolbarSearchResult.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The search action clears the activity's search view and goes back. The filter
                // action shows AdvancedSearchFilter as a dialog on tablets, or otherwise adds it
                // over the content frame with a back-stack entry. Both paths set this fragment as
                // the target with DIALOG_FRAGMENT.
                if (item.getItemId() == R.id.action_search) {
                    activity.clearSearchView();
                    activity.onBackPressed();
                } else if (item.getItemId() == R.id.action_filter) {
                    if (activity.isTablet()) {
                        AdvancedSearchFilter filter = new AdvancedSearchFilter();
                        filter.setTargetFragment(AdvancedSearchResult.this, DIALOG_FRAGMENT);
                        filter.show(activity.getSupportFragmentManager(), "searchResultFragment");
                    } else {
                        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                        AdvancedSearchFilter filter = new AdvancedSearchFilter();
                        filter.setTargetFragment(AdvancedSearchResult.this, DIALOG_FRAGMENT);
                        transaction.add(R.id.lay_main_contentFrame, filter);
                        transaction.addToBackStack("searchResultFragment");
                        transaction.commit();
                    }
                }
                return true;
            }
        });

        Utilities.fixToolbarToastMessages(activity, toolbarSearchResult, AdvancedSearchResult.this);

        letterListAPI = new LetterListAPI(activity, activity);
        cartableList = (RecyclerView) view.findViewById(R.id.listCartableItems);

        // Both overloads open the detail screen for the same server id, post id and SEARCH type;
        // the second also hands over the tapped LetterData.
        itemClickListener = new CartableAdapter.CartableItemClickListener() {
                @Override
                public void onCartableItemClick(int letterServerId) {
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.lay_main_contentFrame, LetterDetailHolder.newInstance(String.valueOf(letterServerId), activity.getCurrentUserPostId(), LetterData.LetterTypes.SEARCH.toString()));
                    transaction.addToBackStack("letterDetailHolderFragment");
                    transaction.commit();
                }

                @Override
                public void onCartableItemClick(int letterServerId, LetterData letterItem) {
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.lay_main_contentFrame, LetterDetailHolder.newInstance(String.valueOf(letterServerId), activity.getCurrentUserPostId(), LetterData.LetterTypes.SEARCH.toString(), letterItem));
                    transaction.addToBackStack("letterDetailHolderFragment");
                    transaction.commit();
                }
        };
        // When not first time, the adapter is built right away on the Realm query, so SEARCH rows
        // already stored show before the network reply arrives.
        if (!firstTime) {
            RealmResults<LetterData> letterList = activity.realm.where(LetterData.class)
                    .equalTo("LetterType", LetterData.LetterTypes.SEARCH.toString())
                    .findAllSorted("LetterSortOrder", Sort.ASCENDING);

            mAdapter = new CartableAdapter(letterList, activity, activity, itemClickListener);
        }

        mLayoutManager = new LinearLayoutManager(activity);
        cartableList.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, mLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity, R.drawable.recycler_padding_right_divider));
        cartableList.addItemDecoration(dividerItemDecoration);
        cartableList.addOnScrollListener(new EndlessScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(final LoadingListener loadingListener) {
                // Each load-more flags the adapter as loading, uses the same text-or-filter choice
                // as the first fetch, and in the callback clears the flag and calls doneLoading so
                // the scroll listener can ask again.
                mAdapter.setLoading(true);

                if (!activity.isFilterModel()) {
                    letterListAPI.getMoreAdvancedStringSearchLetters(searchText, LetterData.LetterTypes.SEARCH.toString(),
                            activity.getCurrentUserPostId(), new AsyncResponseListener<Void>() {
                                @Override
                                public void onAsyncResponse(Void output, boolean isSync) {
                                    mAdapter.setLoading(false);
                                    loadingListener.doneLoading();
                                }
                            });
                } else {
                    JSONObject filterModel = activity.buildModelJSONObject(searchText);
                    letterListAPI.getMoreAdvancedSearchInboxLetters(LetterData.LetterTypes.SEARCH.toString(), activity.getCurrentUserPostId(), filterModel, new AsyncResponseListener<Void>() {
                        @Override
                        public void onAsyncResponse(Void output, boolean isSync) {
                            mAdapter.setLoading(false);
                            loadingListener.doneLoading();
                        }
                    });
                }
            }
        });
        // When firstTime is true, mAdapter is still null here and the list stays empty until
        // onActivityResult creates an adapter.
        cartableList.setAdapter(mAdapter);

        // Only a response with isSync true scrolls to the top, and only the first such response,
        // because fragmentLoaded is then set.
        AsyncResponseListener responseListener = new AsyncResponseListener<Void>() {
            @Override
            public void onAsyncResponse(Void output, boolean isSync) {
                if (isSync && !fragmentLoaded) {
                    cartableList.getLayoutManager().scrollToPosition(0);
                    fragmentLoaded = true;
                }
            }
        };
        // The choice goes as follows: no filter and not first time runs a text search; a filter
        // and not first time runs a filter-model search; first time fetches nothing.
        if (!activity.isFilterModel() && !firstTime) {
            letterListAPI.getAdvancedStringSearchLetters(searchText, LetterData.LetterTypes.SEARCH.toString(), activity.getCurrentUserPostId(), responseListener);
        } else if (!firstTime) {
            JSONObject filterModel = activity.buildModelJSONObject(searchText);
            letterListAPI.getAdvancedSearchInboxLetters(LetterData.LetterTypes.SEARCH.toString(), activity.getCurrentUserPostId(), filterModel, responseListener);
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only DIALOG_FRAGMENT with RESULT_OK starts a search; any other request or result code is
        // ignored.
        switch (requestCode) {
            case DIALOG_FRAGMENT:
                if (resultCode == Activity.RESULT_OK) {
                    JSONObject filterModel = activity.buildModelJSONObject(searchText);
                    letterListAPI.getAdvancedSearchInboxLetters(LetterData.LetterTypes.SEARCH.toString(), activity.getCurrentUserPostId(),
                            filterModel, new AsyncResponseListener<Void>() {
                                @Override
                                public void onAsyncResponse(Void output, boolean isSync) {
                                    RealmResults<LetterData> letterList = activity.realm.where(LetterData.class)
                                            .equalTo("LetterType", LetterData.LetterTypes.SEARCH.toString())
                                            .findAllSorted("LetterSortOrder", Sort.ASCENDING);
                                    // In the firstTime case there is no adapter yet, so one is
                                    // created and attached; otherwise the new query results are
                                    // handed to the existing adapter.
                                    if (mAdapter == null) {
                                        mAdapter = new CartableAdapter(letterList, activity, activity, itemClickListener);
                                        cartableList.setAdapter(mAdapter);
                                    } else {
                                        mAdapter.updateData(letterList);
                                    }
                                }
                            });
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The arguments are copied into the saved state so that readBundle still finds searchText
        // and firstTime after recreation.
        outState.putAll(getArguments());
    }

    @Override
    public void onDestroy() {
        // On destroy, the activity's hidden container and app bar are shown again and its search
        // and filter flags are reset.
        activity.getContainer().setVisibility(View.VISIBLE);
        activity.getAppBarLayout().setVisibility(View.VISIBLE);
        activity.setDidSearch(false);
        activity.setFilterModel(false);
        activity.resetFilterModel();

        // Every SEARCH letter is deleted inside a Realm write transaction, which Realm requires
        // for any write, so the next search starts from an empty result set.
        RealmResults<LetterData> letterList = activity.realm.where(LetterData.class)
                .equalTo("LetterType", LetterData.LetterTypes.SEARCH.toString())
                .findAll();
        activity.realm.beginTransaction();
        letterList.deleteAllFromRealm();
        activity.realm.commitTransaction();
        super.onDestroy();
    }
}
