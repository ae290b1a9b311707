/*
 * Shows the letters of one type as swipeable detail pages, read from Realm and sorted by
 * LetterSortOrder from highest to lowest. The newInstance overloads store the filters in the
 * arguments. onCreateView reads them and runs the query, using a Realm it opens itself in search
 * mode and the activity's Realm otherwise. onViewCreated then builds one LetterDetail page per
 * result and opens the pager at the start position. If a letter was passed in, the start position
 * moves to that letter's index. The search Realm stays open until onDestroyView, because the
 * results read from it depend on it.
 */
package net.syvavia.automationapp.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.LetterPagerAdapter;
import net.syvavia.automationapp.model.LetterData;
import net.syvavia.automationapp.model.LetterDetailFragmentModel;
import net.syvavia.automationapp.view.CalendarDayOnDismiss;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.app;

public class LetterDetailHolder extends Fragment implements CalendarDayOnDismiss {
    CustomActivity activity;
    /**
     * Page index kept as text and parsed with Integer.valueOf when the pager opens, so it must
     * hold decimal digits. readBundle replaces this default with the value from the bundle.
     */
    public String defaultPosition = "0";
    private String letterTypeFilter;
    private String inboxTypeFilter;
    private String postCode;
    private String folderId, folderCode;
    /**
     * Chooses the Realm instance for the query: a private one in search mode, the activity's one
     * otherwise.
     */
    private boolean fromSearch;
    ArrayList<LetterDetailFragmentModel> frags;
    ViewPager letterPager;
    List<LetterData> letterDataArray;
    private LetterData letterData;
    /**
     * Opened only in search mode and owned by this fragment. It is closed in onDestroyView.
     */
    private Realm searchRealm;

    /**
     * Non-search mode with folder values and no preselected letter, so the pager opens at
     * defaultPosition.
     */
    public static LetterDetailHolder newInstance(String defaultPosition, String postCode, String letterTypeFilter, String inboxTypeFilter, String folderId, String folderCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromSearch", false);
        bundle.putString("defaultPosition", defaultPosition);
        bundle.putString("postCode", postCode);
        bundle.putString("letterTypeFilter", letterTypeFilter);
        bundle.putString("inboxTypeFilter", inboxTypeFilter);
        bundle.putString("folderId", folderId);
        bundle.putString("folderCode", folderCode);
        LetterDetailHolder fragment = new LetterDetailHolder();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the folder overload, plus a letter whose index in the results replaces
     * defaultPosition as the start page.
     */
    public static LetterDetailHolder newInstance(String defaultPosition, String postCode, String letterTypeFilter, String inboxTypeFilter, String folderId, String folderCode, LetterData letterData) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromSearch", false);
        bundle.putString("defaultPosition", defaultPosition);
        bundle.putString("postCode", postCode);
        bundle.putString("letterTypeFilter", letterTypeFilter);
        bundle.putString("inboxTypeFilter", inboxTypeFilter);
        bundle.putString("folderId", folderId);
        bundle.putString("folderCode", folderCode);
        bundle.putSerializable("letterData", letterData);
        LetterDetailHolder fragment = new LetterDetailHolder();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Search mode with a preselected letter. No inbox filter or folder is stored, so readBundle
     * leaves those fields null.
     */
    public static LetterDetailHolder newInstance(String defaultPosition, String postCode, String letterTypeFilter, LetterData letterData) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromSearch", true);
        bundle.putString("defaultPosition", defaultPosition);
        bundle.putString("postCode", postCode);
        bundle.putString("letterTypeFilter", letterTypeFilter);
        bundle.putSerializable("letterData", letterData);
        LetterDetailHolder fragment = new LetterDetailHolder();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static LetterDetailHolder newInstance(String defaultPosition, String postCode, String letterTypeFilter) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromSearch", true);
        bundle.putString("defaultPosition", defaultPosition);
        bundle.putString("postCode", postCode);
        bundle.putString("letterTypeFilter", letterTypeFilter);
        LetterDetailHolder fragment = new LetterDetailHolder();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Missing folder keys are written as null explicitly, so a recreated fragment never keeps
     * values from an earlier bundle.
     */
    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            defaultPosition = bundle.getString("defaultPosition");
            postCode = bundle.getString("postCode");
            letterTypeFilter = bundle.getString("letterTypeFilter");
            inboxTypeFilter = bundle.getString("inboxTypeFilter");
            fromSearch = bundle.getBoolean("fromSearch");
            if (bundle.containsKey("folderId"))
                folderId = bundle.getString("folderId");
            else
                folderId = null;

            if (bundle.containsKey("folderCode"))
                folderCode = bundle.getString("folderCode");
            else
                folderCode = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_letter_holder, container, false);
        activity = (CustomActivity) getActivity();
        // The letter is always read from the arguments rather than the saved state. The arguments
        // are kept across recreation.
        if (getArguments().containsKey("letterData")) {
            letterData = (LetterData) getArguments().getSerializable("letterData");
        }
        if (letterData != null) {
            app.l("xxx read : " + letterData.getSubject());
        }
        letterPager = (ViewPager) fragmentView.findViewById(R.id.pager_letterHolder_letterPager);
        // Saved state holds a copy of the arguments (see onSaveInstanceState), so both sources
        // give the same keys.
        readBundle(savedInstanceState == null ? getArguments() : savedInstanceState);
        if (fromSearch) {
            // Each getDefaultInstance call opens a reference that must be closed. The results
            // below stay usable only while searchRealm is open.
            searchRealm = Realm.getDefaultInstance();
            letterDataArray = searchRealm.where(LetterData.class).
                    equalTo("LetterType", letterTypeFilter).findAllSorted("LetterSortOrder", Sort.DESCENDING);
        } else {
            // The activity owns this Realm, so this fragment never closes it.
            RealmQuery<LetterData> query = activity.realm.where(LetterData.class).equalTo("LetterType", letterTypeFilter);
            // Only INBOX adds a sub-filter, and then
            // inboxTypeFilter must be non-null. A value matching no case leaves the query
            // unfiltered.
            if (letterTypeFilter.equals(LetterData.LetterTypes.INBOX.toString())) {
                if (inboxTypeFilter.equals(Cartable.InboxLetterTypes.ACTION.toString())) {
                    query = query.equalTo("IsFlagged", "true");
                } else if (inboxTypeFilter.equals(Cartable.InboxLetterTypes.DEADLINE.toString())) {
                    query = query.isNotNull("DeadlineDateTime");
                } else if (inboxTypeFilter.equals(Cartable.InboxLetterTypes.SECRET.toString())) {
                    query = query.equalTo("IsConfidential", "true");
                } else if (inboxTypeFilter.equals(Cartable.InboxLetterTypes.UNREAD.toString())) {
                    query = query.isNull("FirstView");
                } else if (inboxTypeFilter.equals(Cartable.InboxLetterTypes.URGENT.toString())) {
                    query = query.equalTo("IsUrgent", true);
                }
            }
            // Sorted from highest to lowest: sort orders 7, 4 and 2 become pages 0, 1 and 2.
            letterDataArray = query.findAllSorted("LetterSortOrder", Sort.DESCENDING);
        }
        return fragmentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies every argument into the saved state so readBundle finds the same filters after
        // recreation.
        outState.putAll(getArguments());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on letterDataArray, which onCreateView filled because it runs before
        // onViewCreated.
        setViewPager();

    }

    private void setViewPager() {
        frags = new ArrayList<>();
        app.l("xxx size : " + letterDataArray.size());
        // Walk backwards and prepend so the pages keep the query order
        for (int i = (letterDataArray.size() - 1); i >= 0; i--) {
            app.l("xxx working : " + i);
            LetterData letterDataTemp = letterDataArray.get(i);
            // Ids are compared as Integer values, so equal ids match by value. With five results
            // and the passed letter at index 2, defaultPosition becomes "2". With no match, the
            // bundle value stays.
            if (letterData != null && Integer.valueOf(letterDataTemp.getLetterId()).equals(Integer.valueOf(letterData.getLetterId()))) {
                defaultPosition = i + "";
            }
            // Each page wraps a new LetterDetail built from the letter code plus this holder's
            // postCode, type filter and folderCode.
            frags.add(0, new LetterDetailFragmentModel(LetterDetail.createNewInstance(letterDataTemp.getCode(), postCode, letterTypeFilter, folderCode), "letter"));
        }
        final LetterPagerAdapter adapter = new LetterPagerAdapter(getChildFragmentManager(), frags);
        letterPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Uses the fragment stored in the page model when it exists. Otherwise it asks the
                // adapter for the page's fragment and casts it to LetterDetail before notifying it
                // that it is visible.
                if (frags.size() > position && frags.size() > 0 && frags.get(position) != null && frags.get(position).getFrag() != null) {
                    frags.get(position).getFrag().fragmentBecameVisible();
                } else {
                    LetterDetail f = (LetterDetail) adapter.instantiateItem(letterPager, position);
                    if (f != null) {
                        f.fragmentBecameVisible();
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        letterPager.setAdapter(adapter);
        // Runs after setAdapter so the index refers to the pages just built. A non-numeric
        // defaultPosition makes Integer.valueOf throw.
        letterPager.setCurrentItem(Integer.valueOf(defaultPosition));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only search mode opened a Realm here. Setting it to null stops a second close if the
        // view is destroyed again.
        if (searchRealm != null) {
            searchRealm.close();
            searchRealm = null;
        }
    }

    @Override
    public void onDismissListener(int requestCode, int resultCode, int selectedIndex) {
        // Any dismissal goes back, whatever request code, result code or index arrives.
        activity.onBackPressed();
    }
}
