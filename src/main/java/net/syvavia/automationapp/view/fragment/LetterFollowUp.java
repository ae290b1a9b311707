/*
 * Reads follow-ups from Realm for one letter code and type, sorted by id, and shows them through
 * FollowUpRealmAdapter, switching to an empty message when there are none. The toolbar menu opens
 * LetterAddFollowUp. On tablets this fragment is set as its target with request code
 * DIALOG_FRAGMENT, and a RESULT_OK with that code calls refreshFollowUpAdapter, which runs the
 * query again and updates the empty state. On phones the Main toolbar is hidden while this
 * fragment exists and shown again in onDestroy, and the arguments are saved so they can be
 * restored after re-creation.
 */
package net.syvavia.automationapp.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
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
import android.widget.TextView;

import io.realm.RealmResults;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.FollowUpRealmAdapter;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.activity.Main;

/**
 * Lists a letter's follow-ups. The menu opens LetterAddFollowUp as a dialog on tablets, or
 * in place of the main content on phones.
 */
public class LetterFollowUp extends CustomDialogFragment
{
    /**
     * Request code given to LetterAddFollowUp; onActivityResult refreshes only for this code.
     */
    public static final int DIALOG_FRAGMENT = 1;

    /**
     * Assigned in onCreateView; onDestroy and the callbacks use it without a null check.
     */
    public JSONActivity activity;

    private RecyclerView list;
    private TextView emptyMessageText;

    private FollowUpRealmAdapter mAdapter;

    private String letterCode;
    private String letterType;

    public static LetterFollowUp newInstance(String letterCode, String letterType)
    {
        LetterFollowUp fragment = new LetterFollowUp();

        Bundle bundle = new Bundle();
        bundle.putString("letterCode", letterCode);
        bundle.putString("letterType", letterType);

        fragment.setArguments(bundle);
        return fragment;
    }

    private void readBundle(Bundle bundle)
    {
        if (bundle != null)
        {
            letterCode = bundle.getString("letterCode");
            letterType = bundle.getString("letterType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Must be set first, because every later step reads the device type or the Realm instance
        // from it.
        activity = (JSONActivity) getActivity();

        View view = inflater.inflate(R.layout.fragment_follow_up, container, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        // On phones the fragment replaces the main content, so the activity toolbar is hidden in
        // favour of this one.
        if (!activity.isTablet()){
            if (activity instanceof Main) {
                ((Main) activity).toolbar.setVisibility(View.GONE);
            }
        }

        // After re-creation the saved state holds the arguments copied in onSaveInstanceState.
        readBundle(savedInstanceState == null ? getArguments() : savedInstanceState);

        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        if (!activity.isTablet()) {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent));
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_forward_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tablets show this as a dialog, so it is dismissed; phones pop the back stack.
                if (activity.isTablet()) {
                    dismiss();
                } else {
                    activity.onBackPressed();
                }
            }
        });
        toolbar.setTitle("پیگیری ها");
        toolbar.inflateMenu(R.menu.menu_follow_up);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem)
            {
                // Only the tablet dialog gets a target fragment, so only that path can reach
                // onActivityResult; on phones the back-stack entry returns here and onCreateView
                // runs again, which queries the list afresh.
                if (activity.isTablet()) {
                    LetterAddFollowUp f = LetterAddFollowUp.newInstance(letterCode,letterType);

                    // The 'DIALOG_FRAGMENT'
                    // is a defined request
                    // code.
                    f.setTargetFragment(LetterFollowUp.this, DIALOG_FRAGMENT);

                    // Show addFollowUp
                    // dialog.
                    f.show(getFragmentManager(), "addFollowUp");
                } else {
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.lay_main_contentFrame, LetterAddFollowUp.newInstance(letterCode, letterType));
                    fragmentTransaction.addToBackStack("letterFollowUp");
                    fragmentTransaction.commit();
                }

                return true;
            }
        });

        Utilities.fixToolbarToastMessages(activity,toolbar,this);

        list = (RecyclerView) view.findViewById(R.id.rcl_followUp_list);
        emptyMessageText = (TextView) view.findViewById(R.id.txt_followUp_empty);


        // Ascending id order; refreshFollowUpAdapter repeats this query, so the two must be kept
        // the same.
        RealmResults<net.syvavia.automationapp.model.LetterFollowUp> followUps =
                activity.realm.where(net.syvavia.automationapp.model.LetterFollowUp.class)
                .equalTo("letterCode",letterCode)
                .equalTo("letterType",letterType)
                .findAllSorted("id");

        // The fragment is passed in so the adapter can call back into it.
        mAdapter = new FollowUpRealmAdapter(followUps, activity, activity,this);

        // A throwaway LinearLayoutManager is created only to read its default orientation for the
        // divider.
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(activity, new LinearLayoutManager(activity).getOrientation());
        ((DividerItemDecoration) itemDecoration).setDrawable(ContextCompat.getDrawable(activity, R.drawable.recycler_divider));
        list.addItemDecoration((DividerItemDecoration)itemDecoration);

        list.setLayoutManager(new LinearLayoutManager(activity));

        // Applies the activity's fonts to the list's views.
        activity.setViewGroupFonts(list);

        list.setAdapter(mAdapter);


        // With no follow-ups, the list is made invisible rather than gone, and the empty message
        // is shown.
        if (mAdapter.getItemCount() < 1) {
            list.setVisibility(View.INVISIBLE);
            emptyMessageText.setVisibility(View.VISIBLE);

        } else {
            list.setVisibility(View.VISIBLE);
            emptyMessageText.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data)
    {
        // Other request codes or result codes are ignored.
        if (requestCode == DIALOG_FRAGMENT
                && resultCode == Activity.RESULT_OK)
        {
            refreshFollowUpAdapter();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the toolbar hiding done in onCreateView for phones.
        if (!activity.isTablet()) {
            if (activity instanceof Main) {
                ((Main) activity).toolbar.setVisibility(View.VISIBLE);
            }
        }

        super.onDestroy();
    }

    /**
     * Replaces the adapter's data with a new query and updates the empty-state views the same way
     * onCreateView does.
     */
    public void refreshFollowUpAdapter()
    {
        RealmResults<net.syvavia.automationapp.model.LetterFollowUp> followUps =
                activity.realm.where(net.syvavia.automationapp.model.LetterFollowUp.class)
                        .equalTo("letterCode",letterCode)
                        .equalTo("letterType",letterType)
                        .findAllSorted("id");

        // Gives the new results to the existing adapter instead of creating a new one, so the
        // list, its divider and its layout manager are kept.
        mAdapter.updateData(followUps);

        if (mAdapter.getItemCount() < 1) {
            list.setVisibility(View.INVISIBLE);
            emptyMessageText.setVisibility(View.VISIBLE);

        } else {
            list.setVisibility(View.VISIBLE);
            emptyMessageText.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    public CustomActivity getCustomActivity() {
        return activity;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Copies the arguments into the saved state so that readBundle can restore the letter code
        // and type.
        outState.putAll(getArguments());
    }
}
