/*
 * Shows a form for adding a follow-up to one letter, identified by the code and type passed to
 * newInstance, with a text box and a fixed three-row receiver list. When the toolbar's confirm
 * item is tapped, doneAddingFollowUp validates the input and writes a new follow-up and its first
 * text entry to the host activity's Realm, and then the form closes. On a tablet it closes with
 * dismiss, and on a phone through the host's back press. Closing refreshes a parent
 * LetterFollowUp's list and reports RESULT_OK to any target fragment, and while the form is open a
 * phone host's own toolbar is hidden.
 */
package net.syvavia.automationapp.view.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.FollowUpReceiverAdapter;
import net.syvavia.automationapp.model.LetterFollowUpText;
import net.syvavia.automationapp.model.User;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.utility.calendar.PersianCalendar;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.activity.Main;

public class LetterAddFollowUp extends CustomDialogFragment {

    /**
     * Filled by readBundle from the arguments or the saved state, and copied onto each follow-up
     * this form saves.
     */
    private String letterCode;
    private String letterType;
    private EditText followUpText;
    /**
     * Holds the receiver rows; its getSelected result decides who the follow-up goes to, and is
     * null when no row is selected.
     */
    private FollowUpReceiverAdapter mAdapter;
    /**
     * Set in onCreateView by casting the host, so the host must be a JSONActivity; it also
     * supplies the Realm and the tablet check.
     */
    public JSONActivity activity;

    public LetterAddFollowUp() {
        //required public constructor
    }

    /**
     * Stores both values under the keys that readBundle reads, so they also survive recreation
     * through onSaveInstanceState.
     */
    public static LetterAddFollowUp newInstance(String code, String letterType) {
        Bundle args = new Bundle();
        args.putString("letterCode", code);
        args.putString("letterType", letterType);
        LetterAddFollowUp fragment = new LetterAddFollowUp();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null bundle leaves both fields unchanged, and a missing key makes its field null.
     */
    private void readBundle(Bundle arg) {
        if (arg != null) {
            letterCode = arg.getString("letterCode");
            letterType = arg.getString("letterType");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = (JSONActivity) getActivity();

        View view = inflater.inflate(R.layout.fragment_add_follow_up, container, false);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        // Hides the host's own toolbar on a phone so only this form's toolbar shows; onDestroy
        // shows it again under the same condition.
        if (!activity.isTablet() && activity instanceof Main)
            ((Main) activity).toolbar.setVisibility(View.GONE);

        // On first creation the values come from the arguments; after recreation they come from
        // the saved state, which onSaveInstanceState filled with the same keys.
        if (savedInstanceState == null) {
            Bundle arg = getArguments();
            readBundle(arg);
        } else {
            readBundle(savedInstanceState);
        }

        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // Tablet and phone get a different colour and navigation icon, and the click handler below
        // closes the form along the same split.
        if (!activity.isTablet()) {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            toolbar.setNavigationIcon(R.drawable.ic_arrow_forward_white_24dp);
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent));
            toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.isTablet()) {
                    dismiss();
                } else {
                    activity.onBackPressed();
                }
            }
        });

        toolbar.setTitle("افزودن پیگیری");

        toolbar.inflateMenu(R.menu.confirm_dialog_fragment);

        // The form closes only when doneAddingFollowUp reports a saved follow-up; on failed
        // validation it stays open showing the toast. Returning true consumes every menu click.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (doneAddingFollowUp()) {
                    if (activity.isTablet()) {
                        dismiss();
                    } else {
                        activity.onBackPressed();
                    }
                }
                return true;
            }
        });

        Utilities.fixToolbarToastMessages(activity, toolbar, this);

        followUpText = (EditText) view.findViewById(R.id.edt_followUp_text);
        final ListView receiverList = (ListView) view.findViewById(R.id.list_followUp_receiverList);

        // Each row is a map with id, text, image and selected keys; the chosen row's text and
        // image later become the follow-up's receiver name and avatar. The first row starts
        // selected.
        ArrayList<HashMap<String, String>> list = new ArrayList<>();

        HashMap<String, String> item1 = new HashMap<>();
        item1.put("id", "0");
        item1.put("text", "کاربر اول - مدیرعامل");
        item1.put("image", "http://crm.company.example:96/profile/2f7eb755-b969-4966-9d54-6ae759a78944.jpeg");
        item1.put("selected", "true");
        list.add(item1);

        HashMap<String, String> item2 = new HashMap<>();
        item2.put("id", "1");
        item2.put("text", "کاربر دوم - مدیر فروش");
        item2.put("image", "http://crm.company.example:96/profile/166066dd-36bc-4245-8b3c-0202dbc7504f.jpeg");
        item2.put("selected", "false");
        list.add(item2);

        HashMap<String, String> item3 = new HashMap<>();
        item3.put("id", "2");
        item3.put("text", "کاربر سوم - قائم مقام مدیرعامل");
        item3.put("image", "http://crm.company.example:96/profile/6c4aefe2-5439-4034-a952-1458be6ba77c.jpeg");
        item3.put("selected", "false");
        list.add(item3);

        mAdapter = new FollowUpReceiverAdapter(getActivity(), activity,
                R.layout.fragment_add_follow_up_item, list);

        receiverList.setAdapter(mAdapter);
        receiverList.setDividerHeight(1);

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Refreshes the parent's follow-up list before the dialog is torn down, so a just-saved
        // follow-up shows at once; this happens only when the parent is a LetterFollowUp fragment.
        Fragment fragment = getParentFragment();
        if (fragment instanceof LetterFollowUp) {
            ((LetterFollowUp) fragment).refreshFollowUpAdapter();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {

        if (!activity.isTablet() && activity instanceof Main)
            ((Main) activity).toolbar.setVisibility(View.VISIBLE);
        // The target fragment gets RESULT_OK whenever the form is destroyed, whether or not a
        // follow-up was saved, with the host's intent as the data.
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null)
            targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK,
                    getActivity().getIntent());

        super.onDestroy();
    }

    /**
     * Returns false after a toast when the text is empty, which is checked first, or when no
     * receiver is selected, and nothing is written in those cases; otherwise it saves and returns
     * true.
     */
    private boolean doneAddingFollowUp() {
        HashMap<String, String> selectedFollowUpReceiver = mAdapter.getSelected();

        final String tempFollowUpText = followUpText.getText().toString();

        //check if there's text
        if (tempFollowUpText.equals("")) {
            Toast.makeText(activity, "متن پیگیری نمی تواند خالی باشد", Toast.LENGTH_SHORT).show();
            return false;
        }
        //nullCheck
        if (selectedFollowUpReceiver == null) {
            Toast.makeText(activity, "لطفا شخص مورد نظر را انتخاب فرمایید", Toast.LENGTH_SHORT).show();
            return false;
        }

        //get the current user
        User currentUser = (User) Globals.getInstance().getUsers().get(Globals.getInstance().getCurrentActiveUser());

        //get the last Id
        RealmResults<net.syvavia.automationapp.model.LetterFollowUp> letterFollowUpRealmResults =
                activity.realm.where(net.syvavia.automationapp.model.LetterFollowUp.class).findAllSorted("id");
        // A new id is the largest stored id plus one: findAllSorted orders ascending, so last() is
        // the maximum. With stored ids 0, 1 and 4 the new follow-up gets 5, and with none stored,
        // -1 + 1 gives 0.
        int tempId = -1;
        if (letterFollowUpRealmResults != null && letterFollowUpRealmResults.size() > 0 && letterFollowUpRealmResults.last() != null) {
            tempId = letterFollowUpRealmResults.last().getId();
        }

        //make the new item
        final net.syvavia.automationapp.model.LetterFollowUp letterFollowUp =
                new net.syvavia.automationapp.model.LetterFollowUp();

        letterFollowUp.setId(tempId + 1);
        letterFollowUp.setLetterCode(letterCode);
        letterFollowUp.setLetterType(letterType);
        // Sender name and avatar come from the current user; receiver name and avatar come from
        // the selected row's text and image.
        letterFollowUp.setSenderName(currentUser.fullName);
        letterFollowUp.setReceiverName(selectedFollowUpReceiver.get("text"));
        // The done flag starts at 0 for every new follow-up.
        letterFollowUp.setDone(0);
        letterFollowUp.setReceiverAvatarUrl(selectedFollowUpReceiver.get("image"));
        letterFollowUp.setSenderAvatarUrl(currentUser.image);

        // Text entries have their own id sequence, computed the same way and independent of the
        // follow-up ids.
        RealmResults<LetterFollowUpText> letterFollowUpTextRealmResults = activity.realm.where(LetterFollowUpText.class).findAllSorted("id");
        int tempTextIdInternal;

        if (letterFollowUpTextRealmResults != null && letterFollowUpTextRealmResults.size() > 0 && letterFollowUpTextRealmResults.last() != null) {
            tempTextIdInternal = letterFollowUpTextRealmResults.last().getId();
        } else {
            tempTextIdInternal = -1;
        }

        PersianCalendar persianCalendar = new PersianCalendar();

        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String tempMinute = String.valueOf(minute);
        // Pads only the minute, so 9:05 becomes "9:05" and 14:30 stays "14:30"; the hour is never
        // padded.
        if (minute < 10) {
            tempMinute = "0" + minute;
        }

        final LetterFollowUpText letterFollowUpText = new LetterFollowUpText();
        letterFollowUpText.setId(tempTextIdInternal + 1);
        // Links the text entry to the follow-up built above by reusing its new id.
        letterFollowUpText.setFollowUpId(tempId + 1);
        letterFollowUpText.setText(tempFollowUpText);
        // The date string is the Persian calendar date, a " - " separator, then hour and minute.
        letterFollowUpText.setDate(String.format("%s - %s:%s", persianCalendar.getIranianDate(), hourOfDay, tempMinute));
        letterFollowUpText.setSenderNameAndPost(currentUser.fullName);

        // Both objects are written in one transaction, so they are stored together;
        // copyToRealmOrUpdate replaces an existing object with the same primary key rather than
        // adding a second one.
        activity.realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                realm.copyToRealmOrUpdate(letterFollowUp);
                realm.copyToRealmOrUpdate(letterFollowUpText);
            }
        });

        return true;
    }

    @NonNull
    @Override
    public CustomActivity getCustomActivity() {
        // Returns the host captured in onCreateView.
        return activity;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the arguments into the saved state so readBundle finds the letter code and type
        // after recreation.
        outState.putAll(getArguments());
    }

}
