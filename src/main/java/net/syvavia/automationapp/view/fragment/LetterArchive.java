/*
 * Shows archive options for a single letter and passes the user's choices on to
 * LetterArchiveFolderSelect. The user picks personal or organizational archiving, whether to
 * include subsets (a choice enabled only for organizational), and whether to move the letter. The
 * letter, post, type and folder codes travel in the arguments Bundle from newInstance, are read
 * back in onCreateView and are re-saved in onSaveInstanceState. On tablets the screen works as a
 * dialog that is dismissed. On phones it replaces the main content and hides a Main host's toolbar
 * until onDestroy. Listener callbacks write selectedArchiveType and subSetShowFlag, which the
 * confirm menu action reads.
 */
package net.syvavia.automationapp.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.activity.Main;

public class LetterArchive extends CustomDialogFragment {

    public JSONActivity activity;
    private String letterCode, postCode, letterType, folderCode;
    private RelativeLayout moveLayout, subSetLayout;
    private SwitchCompat moveSwitch, subSetSwitch;
    private RadioButton radioPersonal, radioOrganizational;
    /**
     * Set to 0 when the personal radio is checked and 1 when the organizational radio is checked,
     * then forwarded to the folder selector.
     */
    private int selectedArchiveType;
    /**
     * Mirrors the subset switch's checked state; enableSubSetLayout disabling the switch does not
     * change this value.
     */
    private boolean subSetShowFlag;
    private TextView subSetTitle;

    /**
     * The keys written here must match those read in readBundle, because onSaveInstanceState
     * re-saves this same Bundle.
     */
    public static LetterArchive newInstance(String postCode, String letterType, String letterCode, String folderCode) {
        Bundle args = new Bundle();
        args.putString("letterCode", letterCode);
        args.putString("letterType", letterType);
        args.putString("postCode", postCode);
        args.putString("folderCode", folderCode);
        LetterArchive fragment = new LetterArchive();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null bundle leaves every code field unchanged.
     */
    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            letterCode = bundle.getString("letterCode");
            letterType = bundle.getString("letterType");
            postCode = bundle.getString("postCode");
            folderCode = bundle.getString("folderCode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast requires the host to be a JSONActivity; any other host throws
        // ClassCastException here.
        activity = (JSONActivity) getActivity();
        View rootView = inflater.inflate(R.layout.fragment_archive, container, false);

        // Only on phones with a Main host is the activity toolbar hidden, leaving this fragment's
        // own toolbar in view; onDestroy applies the same condition to show it again.
        if (!activity.isTablet() && activity instanceof Main)
            ((Main) activity).toolbar.setVisibility(View.GONE);

        // Saved state holds a copy of the arguments via onSaveInstanceState, so either source
        // supplies the same four keys.
        readBundle(savedInstanceState == null ? getArguments() : savedInstanceState);

        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbarArchive);
        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        if (!activity.isTablet())
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        else
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_forward_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tablets close the dialog, while phones pop this fragment through the activity's
                // back handling.
                if (activity.isTablet())
                    dismiss();
                else
                    activity.onBackPressed();
            }
        });
        toolbar.setTitle("بایگانی");

        toolbar.inflateMenu(R.menu.confirm_dialog_fragment);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // This screen is closed first and the folder selector opened afterwards. The
                // selector receives the letter code wrapped in a one-element array, a fixed false
                // flag and the current move switch state.
                if (activity.isTablet())
                    dismiss();
                else
                    activity.onBackPressed();
                // On tablets the selector opens as a separate dialog tagged "fast_archive".
                if (activity.isTablet())
                    LetterArchiveFolderSelect.newInstance(postCode, letterType, folderCode, selectedArchiveType, subSetShowFlag, new String[]{letterCode}, false, moveSwitch.isChecked()).show(activity.getSupportFragmentManager(), "fast_archive");
                else {
                    // On phones the selector replaces the main content frame and is added to the
                    // back stack, after onBackPressed above has already popped this screen.
                    FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                    LetterArchiveFolderSelect letterArchiveFolderSelect = LetterArchiveFolderSelect.newInstance(postCode, letterType, folderCode, selectedArchiveType, subSetShowFlag, new String[]{letterCode}, false, moveSwitch.isChecked());
                    fragmentTransaction.addToBackStack("letterDetailHolder");
                    fragmentTransaction.replace(R.id.lay_main_contentFrame, letterArchiveFolderSelect);
                    fragmentTransaction.commit();
                }
                return true;
            }
        });
        Utilities.fixToolbarToastMessages(activity, toolbar, this);
        subSetLayout = (RelativeLayout) rootView.findViewById(R.id.lay_archive_subset);
        subSetSwitch = (SwitchCompat) rootView.findViewById(R.id.swt_archive_subset);
        subSetTitle = (TextView) rootView.findViewById(R.id.txt_archive_subset);
        // Keeps subSetShowFlag equal to the switch state, whether the switch itself or its row was
        // tapped.
        subSetSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                subSetShowFlag = isChecked;
            }
        });
        // Tapping anywhere on the row toggles the switch, which then fires the switch's listener.
        subSetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subSetSwitch.setChecked(!subSetSwitch.isChecked());
            }
        });
        moveLayout = (RelativeLayout) rootView.findViewById(R.id.lay_archive_move);
        moveSwitch = (SwitchCompat) rootView.findViewById(R.id.swt_archive_move);
        moveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveSwitch.setChecked(!moveSwitch.isChecked());
            }
        });
        RelativeLayout rePer = (RelativeLayout) rootView.findViewById(R.id.lay_archive_personal);
        RelativeLayout reOrg = (RelativeLayout) rootView.findViewById(R.id.lay_archive_organizational);
        radioPersonal = (RadioButton) rootView.findViewById(R.id.radio_archive_personal);
        radioOrganizational = (RadioButton) rootView.findViewById(R.id.radio_archive_organizational);
        // Each radio listener unchecks the other button, so the code itself keeps the two choices
        // mutually exclusive.
        radioPersonal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the change to checked acts; unchecking the other button calls back into
                // that button's listener with false, which does nothing and so stops the calls
                // from bouncing back and forth.
                if (isChecked) {
                    selectedArchiveType = 0;
                    radioOrganizational.setChecked(false);
                    enableSubSetLayout(false);
                }
            }
        });
        radioOrganizational.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedArchiveType = 1;
                    radioPersonal.setChecked(false);
                    enableSubSetLayout(true);
                }
            }
        });
        // Tapping either whole row checks its radio button and runs that button's listener.
        rePer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioPersonal.setChecked(true);
            }
        });
        reOrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioOrganizational.setChecked(true);
            }
        });
        // Defaults to personal, which sets type 0 and disables the subset row. It must run after
        // all views and listeners are wired, because the listener calls enableSubSetLayout, which
        // uses subSetLayout.
        radioPersonal.setChecked(true);
        return rootView;
    }

    /**
     * Enables or disables both the subset row and its switch, and switches the title between two
     * text colors so its look matches the state.
     */
    public void enableSubSetLayout(boolean enable) {
        subSetLayout.setEnabled(enable);
        subSetSwitch.setEnabled(enable);
        if (!enable)
            subSetTitle.setTextColor(ContextCompat.getColor(activity, R.color.forward_material_color));
        else
            subSetTitle.setTextColor(ContextCompat.getColor(activity, R.color.forward_material_text_color));

    }

    @Override
    public void onDestroy() {
        // Reverses the toolbar hiding done in onCreateView under the same condition.
        if (!activity.isTablet() && activity instanceof Main)
            ((Main) activity).toolbar.setVisibility(View.VISIBLE);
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
        // Copies the original arguments into the saved state so readBundle finds the four codes
        // after recreation; the radio and switch choices are not added here.
        outState.putAll(getArguments());
    }
}
