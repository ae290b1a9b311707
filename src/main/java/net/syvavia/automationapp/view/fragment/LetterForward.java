/*
 * Collects one or more receiver groups for forwarding, or replying to, the letters whose codes
 * arrive in the arguments, and sends them all in one request. The form holds text, letter type,
 * priority, forward type, flags and a response time, while the receivers themselves live in the
 * ReceiversFragment singleton. addForwardItem copies the form and those receivers into a
 * ForwardItem in the horizontal group list, then clearForwardFragment resets the form;
 * editForwardItem loads a group back into the form and later writes it again. The done action
 * turns every group into one JSON entry per receiver and hands them, with the letter codes, to
 * LetterDetailAPI. The selected ids, the date fields and the edit flag are fragment state shared
 * by these methods, and all of them need onCreateView to have bound the views first.
 */
package net.syvavia.automationapp.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mohamadamin.pmtimepicker.time.RadialPickerLayout;
import com.mohamadamin.pmtimepicker.time.TimePickerDialog;

import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.AlertListViewAdapter;
import net.syvavia.automationapp.adapter.ForwardAddNoteAlertAdapter;
import net.syvavia.automationapp.adapter.ForwardGroupAdapter;
import net.syvavia.automationapp.core.AsyncResponseListener;
import net.syvavia.automationapp.core.ImageAPI;
import net.syvavia.automationapp.core.LetterDetailAPI;
import net.syvavia.automationapp.model.AlertListItem;
import net.syvavia.automationapp.model.FileData;
import net.syvavia.automationapp.model.ForwardItem;
import net.syvavia.automationapp.model.LetterData;
import net.syvavia.automationapp.model.LetterReferrer;
import net.syvavia.automationapp.model.ReceiverContact;
import net.syvavia.automationapp.model.ReservedReferText;
import net.syvavia.automationapp.model.User;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.utility.calendar.PersianCalendar;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.activity.Main;
import net.syvavia.automationapp.view.app;
import net.syvavia.automationapp.view.listener.AlertResultListener;
import net.syvavia.automationapp.view.listener.MonthPagerDateSelectedListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LetterForward extends CustomDialogFragment {
    private static final String TAG = "LetterForward";
    RelativeLayout letterTypeLayout;
    TextView letterTypeTextView;
    /**
     * Each builder is recreated by its build method, which also marks the chosen entry, so a
     * builder is rebuilt after every change to its selected id made in code.
     */
    AlertDialog.Builder letterTypeDialogBuilder, priorityDialogBuilder, forwardTypeDialogBuilder;
    private AlertDialog.Builder addNoteDialogBuilder;
    RelativeLayout priorityLayout;
    TextView priorityTextView;
    private ScrollView sclForward;
    RelativeLayout forwardTypeLayout;
    TextView forwardTypeTextView;
    RelativeLayout confidentialLayout;
    RelativeLayout stayInboxLayout;
    RelativeLayout stayFollowUp;
    RelativeLayout smsLayout;
    RelativeLayout timeLayout;
    TextView timeTextView;
    SwitchCompat confidentialSwitch;
    SwitchCompat stayInboxSwitch;
    SwitchCompat stayFollowUpSwitch;
    SwitchCompat smsSwitch;
    private LinearLayout moreOptionsLayout;
    private View moreOptionSeparator;
    EditText forwardText;
    private RecyclerView groupList;
    ImageView addNote;
    private View view;
    private RelativeLayout expandCollapse;
    private Toolbar toolbar;
    private RealmResults<ReservedReferText> reservedReferText;

    /**
     * Choice lists rebuilt together with their builders; selections are kept as item ids, not list
     * positions, in the selected*Id fields.
     */
    ArrayList<AlertListItem> letterTypeList, priorityList, forwardTypeList;

    /**
     * -1 means nothing chosen. At send time a -1 becomes CopyTypeKind 1, LetterReferSendTypeId 0
     * or an absent LetterReferTypeId.
     */
    int selectedLetterTypeId = -1;
    /**
     * Placeholder labels put back on the text views whenever the matching id returns to -1.
     */
    String defaultLetterTypeText = "نوع نامه";
    int selectedPriorityId = -1;
    String defaultPriorityText = "فوریت";
    int selectedForwardTypeId = -1;
    String defaultForwardTypeText = "نوع ارجاع";

    private ForwardGroupAdapter groupAdapter;

    /**
     * Held so onMonthPagerDateSelectedMethod can dismiss the month picker once a day is picked; a
     * new instance replaces it on each time-row tap.
     */
    MonthDialog monthDialogFragment;

    /**
     * These flags follow their switches through the change listeners, but group building and
     * sending read the switches' isChecked directly.
     */
    boolean isConfidential = false;
    boolean isStayInbox = true;
    boolean isFollowUp = false;
    boolean hasSms = false;
    /**
     * All stay -1 until the time picker's onTimeSet stores the Gregorian form of the picked date
     * and the time. The send path builds an AnswerDate only when all five are set, and
     * clearForwardFragment never resets them.
     */
    int year = -1, month = -1, day = -1, hour = -1, minute = -1;

    /**
     * The hosting activity, cast in onCreateView; it supplies the Realm instance, the tablet check
     * and the month listener slot.
     */
    JSONActivity activity;
    /**
     * Kept so the same listener can be registered with the activity again on every time-row tap.
     */
    private MonthPagerDateSelectedListener lastMonthFragmentListener;

    /**
     * Matched in onActivityResult; listen starts the recognizer with the same value, 1234.
     */
    private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

    /**
     * The group currently loaded into the form; editForwardItem(List) writes the form back into
     * this same object.
     */
    private ForwardItem editForward;
    private View groupSeparator;

    /**
     * Chooses what the toolbar's non-done action does: false adds a new group, true writes back
     * into editForward.
     */
    public boolean isEditMode;
    /**
     * Its visibility decides onActivityBackPressed, which the tablet back handling consults.
     */
    private View layForwardDetails;


    /**
     * Set only when the arguments contain the replyAll key, and only newReplyInstance puts that
     * key there.
     */
    private boolean isReply = false;
    private boolean replyAll;
    private String postCode;
    private String letterType;
    /**
     * The first code drives the Realm lookup and the reply-receiver request; every code is sent in
     * the refer request.
     */
    private String[] selectedLettersCode;
    public boolean fromLetter;


    /**
     * Fragments are recreated through this public no-argument constructor, so all inputs travel in
     * the arguments bundle instead.
     */
    public LetterForward() {

    }

    /**
     * Builds a forward fragment for one or more letters. Because the replyAll key is left out,
     * readBundle keeps isReply false.
     */
    public static LetterForward newInstance(String postCode, String letterType, boolean fromLetterFlag, String[] selectedCodes) {
        LetterForward fragment = new LetterForward();
        Bundle args = new Bundle();
        args.putBoolean("fromLetterFlag", fromLetterFlag);
        args.putStringArray("selectedCodes", selectedCodes);
        args.putString("letterType", letterType);
        args.putString("postCode", postCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a reply fragment for a single letter. The code is wrapped in a one-element array, and
     * the replyAll key is always written, which is what makes readBundle switch on reply mode even
     * when replyAll is false.
     */
    public static LetterForward newReplyInstance(String letterCode, String letterType, String postCode, boolean replyAll) {
        LetterForward fragment = new LetterForward();
        Bundle args = new Bundle();
        args.putBoolean("fromLetterFlag", true);
        args.putStringArray("selectedCodes", new String[]{letterCode});
        args.putBoolean("replyAll", replyAll);
        args.putString("letterType", letterType);
        args.putString("postCode", postCode);
        fragment.setArguments(args);
        app.l("xxx returning fragment ");
        return fragment;
    }

    /**
     * Hides the keyboard of the window the given view belongs to; it is used before the options
     * panel is expanded.
     */
    public static void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    /**
     * Copies the arguments into fields; a null bundle leaves them untouched. isReply depends on
     * whether the key is present, not on its value: a bundle from newReplyInstance with replyAll
     * false still gives isReply true and replyAll false.
     */
    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            fromLetter = bundle.getBoolean("fromLetterFlag");
            selectedLettersCode = bundle.getStringArray("selectedCodes");
            letterType = bundle.getString("letterType");
            postCode = bundle.getString("postCode");
            replyAll = bundle.getBoolean("replyAll", false);
            if (bundle.containsKey("replyAll"))
                isReply = true;
        }
    }

    /**
     * Builds the whole form and wires its listeners. In reply mode it also starts loading the
     * reply receivers before the view is returned.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (JSONActivity) getActivity();
        // A view kept from an earlier call may still be attached, so it is detached from its
        // parent before a new one is inflated into the field.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view
                    = inflater.inflate(R.layout.fragment_forward, container, false);
        } catch (InflateException e) {
        }
        // On phones hosted by Main, the activity toolbar is hidden while this form shows its own;
        // onDestroy makes it visible again.
        if (!activity.isTablet() && activity instanceof Main) {
            ((Main) activity).toolbar.setVisibility(View.GONE);
        }

        // After recreation the saved state carries the arguments copied in onSaveInstanceState, so
        // both sources hold the same keys.
        readBundle(savedInstanceState == null ? getArguments() : savedInstanceState);

        // May be null when the first letter is not stored locally; the title and the reply text
        // both fall back to generic wording then.
        final LetterData letterData = activity.realm.where(LetterData.class)
                .equalTo("LetterCode", selectedLettersCode[0]).equalTo("LetterType", letterType)
                .findFirst();

        String title;

        // With several letters the title shows their count; with one it shows the letter number
        // when the stored letter has one. isReply picks the reply wording over the forward wording
        // in each case.
        if (selectedLettersCode.length > 1) {
            if (!isReply)
                title = (selectedLettersCode == null) ? "ارجاع" : Utilities
                        .numbersToPersian("ارجاع (" + selectedLettersCode.length + " مورد)");
            else
                title = (selectedLettersCode == null) ? "پاسخ" : Utilities
                        .numbersToPersian("پاسخ (" + selectedLettersCode.length + " مورد)");

        } else {
            if (!isReply)
                title = (letterData != null && !Utilities.isNullOrEmpty(letterData.getLetterNumber()) ? "ارجاع نامه به شماره " + Utilities.numbersToPersian(letterData.getLetterNumber()) : "ارجاع نامه");
            else
                title = (letterData != null && !Utilities.isNullOrEmpty(letterData.getLetterNumber()) ? "پاسخ نامه به شماره " + Utilities.numbersToPersian(letterData.getLetterNumber()) : "پاسخ به نامه");
        }

        // The floating button opens the receiver picker of the ReceiversFragment singleton, whose
        // list addForwardItem later reads.
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.addFab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ReceiversFragment.getInstance().openAddDialog();

            }
        });

        // The active user's postId is used below to load receivers when an edited group is saved.
        User user = Globals.getInstance().getUsers().get(Globals.getInstance().getCurrentActiveUser());

        layForwardDetails = view.findViewById(R.id.lay_items_belowChip);


        toolbar = (Toolbar) view.findViewById(R.id.toolbarForward);

        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // Phones use the primary colour, tablets the accent colour.
        if (!activity.isTablet()) {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent));
        }
        // inflateMenu adds to whatever menu is already present, so the menu is cleared first; the
        // same clear-then-inflate pair swaps the edit menu in and out.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_forward);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_forward_white_24dp);

        // On tablets the dialog closes only when onActivityBackPressed returns false, that is
        // while the details layout is visible; on phones back handling is left to the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity.isTablet()) {
                    if (!onActivityBackPressed())
                        dismiss();
                } else {
                    activity.onBackPressed();
                }
            }
        });
        app.l("xxx 777");

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Done first stores whatever is on the form as one more group (nothing happens
                // when no receivers are chosen), then sends every group.
                if (item.getItemId() == R.id.action_done) {

                    // The progress dialog cannot be cancelled, so each path below dismisses it: no
                    // groups, a JSON failure, and both outcomes of the network callback.
                    final ProgressDialog pd = new ProgressDialog(activity);
                    pd.setMessage("ارجاع نامه");
                    pd.setCanceledOnTouchOutside(false);
                    pd.setCancelable(false);
                    pd.show();

                    // Lays the progress dialog content out right to left when the content view is
                    // found.
                    View TextView = pd.findViewById(android.R.id.content);

                    if (TextView != null) {
                        TextView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    }

                    addForwardItem();

                    try {
                        JSONArray toPersonels = new JSONArray();
                        app.l("counts : " + groupAdapter.getItemCount());
                        // Each group yields one JSON entry per receiver stored in that group.
                        // With no groups the whole send is abandoned. Returning true still
                        // consumes the menu click.
                        if (groupAdapter.getItemCount() == 0) {
                            pd.dismiss();
                            app.t("لطفا گیرندگان را انتخاب کنید");
                            return true;
                        }
                        // Example: two groups with three and one receivers give four entries in
                        // toPersonels, each carrying its own group's text and options.
                        for (int forwardCount = 0; forwardCount < groupAdapter.getItemCount(); forwardCount++) {

                            ForwardItem edt = groupAdapter.getItem(forwardCount);
                            List<ReceiverContact> receivers = edt.getReceivers();

                            String referText = edt.getText();
                            int letterType = edt.getLetterType();
                            int letterPriority = edt.getLetterPriority();
                            String AnswerDate = "";

                            // An answer date is sent only after the time picker has set all five
                            // fields, and only for groups saved with a response time. The fields
                            // belong to the fragment, so every such group gets the same date.
                            // Calendar months are zero-based, hence
                            // month - 1. set() leaves seconds and milliseconds at the current
                            // time.
                            if (!Utilities.isNullOrEmpty(edt.getDateTime()) && year != -1 && month != -1 && day != -1 && hour != -1 && minute != -1) {

                                // The stored fields are read as GMT wall time, so a picked 14:30
                                // yields the millisecond instant of 14:30 GMT on that day.
                                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                                calendar.set(year, (month - 1), day, hour, minute);
                                AnswerDate = String.valueOf(calendar.getTimeInMillis());
                            }

                            boolean isconfidential = edt.isSecret();
                            boolean sendSms = edt.isSms();
                            int letterReferType = edt.getLetterForwardType();

                            for (int id = 0; id < receivers.size(); id++) {

                                JSONObject toPersonel = new JSONObject();
                                toPersonel.put("ReferText", referText);
                                // Code is the receiver's id as a string, the same id the reply
                                // path splits on "|".
                                toPersonel.put("Code", receivers.get(id).getId().toString());

                                // An unset letter type is sent as 1, the id of the first
                                // letter-type entry.
                                if (letterType != -1)
                                    toPersonel.put("CopyTypeKind", letterType);
                                else
                                    toPersonel.put("CopyTypeKind", 1);

                                // An unset priority is sent as 0, the id of the first priority
                                // entry.
                                if (letterPriority != -1)
                                    toPersonel.put("LetterReferSendTypeId", letterPriority);
                                else
                                    toPersonel.put("LetterReferSendTypeId", 0);

                                app.l("priority : " + ((letterPriority >= 0) ? letterPriority : 0)
                                        + " -- " + letterPriority);
                                app.l("getLetterForwardType : "
                                        + edt.getLetterForwardType());

                                // The instant is wrapped as /Date(millis)/, and the key is left
                                // out entirely when no date was built.
                                if (!Utilities.isNullOrEmpty(AnswerDate))
                                    toPersonel.put("AnswerDate", "/Date(" + AnswerDate + ")/");
                                // Both flags are sent as the strings "true" or "false", not as
                                // JSON booleans.
                                toPersonel.put("IsConfidential", String.valueOf(isconfidential));
                                toPersonel.put("SendSms", String.valueOf(sendSms));

                                // org.json removes a key when put is given null, so an unset
                                // forward type leaves LetterReferTypeId out of the entry.
                                if (letterReferType != -1)
                                    toPersonel.put("LetterReferTypeId", letterReferType);
                                else
                                    toPersonel.put("LetterReferTypeId", null);

                                toPersonels.put(toPersonel);

                            }

                        }

                        // Every selected letter code goes into one array, so all the letters are
                        // referred to all the receivers in a single call.
                        JSONArray letterCodes = new JSONArray();

                        for (String letterCode : selectedLettersCode) {
                            letterCodes.put(letterCode);
                        }

                        LetterDetailAPI letterDetailAPI = new LetterDetailAPI(activity, activity);
                        // Stay-in-inbox and follow-up come from the switches at send time and
                        // apply to the whole request, not to individual groups.
                        letterDetailAPI.sendLetterReferWithDetails(postCode, stayInboxSwitch.isChecked(),
                                stayFollowUpSwitch.isChecked(), letterCodes, toPersonels, new AsyncResponseListener<Void>() {
                                    @Override
                                    public void onAsyncResponse(Void response, boolean isSuccessful) {
                                        // On success an intent with the extra action=update goes
                                        // out through app.BroadCast. The form then closes: dismiss
                                        // on tablets, activity back on phones.
                                        if (isSuccessful) {
                                            pd.dismiss();
                                            Toast.makeText(activity, "ارجاع نامه با موفقیت انجام شد", Toast.LENGTH_SHORT)
                                                    .show();
                                            Intent intent = new Intent("SYVAVIA");
                                            intent.putExtra("action", "update");
                                            app.BroadCast(intent);
                                            if (activity.isTablet()) {
                                                dismiss();
                                            } else {
                                                activity.onBackPressed();
                                            }
                                        } else {
                                            pd.dismiss();
                                            Toast.makeText(activity, "خطا در ارجاع نامه", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                    } catch (JSONException e) {
                        pd.dismiss();
                        Toast.makeText(activity, "خطا در ارجاع نامه", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Any other item first collapses the options panel through its own click
                    // handler, so the arrow animation and the panel visibility stay in step.
                    if (moreOptionsLayout.getVisibility() == View.VISIBLE) {
                        expandCollapse.performClick();
                    }

                    if (!isEditMode) {
                        addForwardItem();
                    } else {
                        // In edit mode the group receives every ReceiverContact stored for the
                        // active user's post. When editForwardItem refuses, because there is no
                        // edit target or no chosen receivers, the activity's back handling runs
                        // instead.
                        RealmResults results = activity.realm.where(ReceiverContact.class)
                                .equalTo("postCode", user.postId).findAll();

                        if (!editForwardItem(results))
                            activity.onBackPressed();
                    }
                }
                // Consumes every menu click, as does the early return for no groups.
                return true;
            }
        });

        toolbar.setTitle(title);
        Utilities.fixToolbarToastMessages(activity, toolbar, this);


        sclForward = (ScrollView) view.findViewById(R.id.scroll_forward);

        // Because the scroll view takes focus before its children and requests focus on touch,
        // tapping the empty area moves focus off the text field; returning false keeps normal
        // scrolling.
        sclForward.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        sclForward.setFocusable(true);
        sclForward.setFocusableInTouchMode(true);

        sclForward.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });

        moreOptionsLayout = (LinearLayout) view.findViewById(R.id.lay_forward_moreOptions);
        moreOptionSeparator = view.findViewById(R.id.view_forward_moreOptionSeparator);

        expandCollapse = (RelativeLayout) view.findViewById(R.id.lay_forward_expandCollapse);
        final ImageView collapseImage = (ImageView) view.findViewById(R.id.img_forward_expandCollapse);

        // The header is disabled until the 200 ms arrow rotation ends, so a second tap cannot
        // start a toggle mid-animation. Collapse rotates by +180 and expand by -180, so each pair
        // returns the arrow to its start.
        expandCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                expandCollapse.setEnabled(false);
                if (moreOptionsLayout.getVisibility() == View.VISIBLE) {
                    collapseImage
                            .animate().rotationBy(180f).setDuration(200).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            expandCollapse.setEnabled(true);
                        }
                    }).start();
                    moreOptionsLayout.setVisibility(View.GONE);
                    moreOptionSeparator.setVisibility(View.GONE);
                } else {
                    hideSoftKeyboard(activity, v);
                    collapseImage
                            .animate().rotationBy(-180f).setDuration(200).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            expandCollapse.setEnabled(true);
                        }
                    }).start();
                    moreOptionsLayout.setVisibility(View.VISIBLE);
                    moreOptionSeparator.setVisibility(View.VISIBLE);
                }
            }
        });

        // Used by the reply-receiver request below.
        final LetterDetailAPI letterDetailAPI = new LetterDetailAPI(activity, activity);
        app.l("xxx 888");

        letterTypeLayout = (RelativeLayout) view.findViewById(R.id.lay_forward_letterType);
        letterTypeTextView = (TextView) view.findViewById(R.id.txt_forward_letterType);

        // Each row opens its builder as it was last built, so the check mark follows the last
        // rebuild.
        buildLetterTypeMenu();
        letterTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                letterTypeDialogBuilder.show();
            }
        });

        priorityLayout = (RelativeLayout) view.findViewById(R.id.lay_forward_letterPriority);
        priorityTextView = (TextView) view.findViewById(R.id.txt_forward_letterPriority);

        buildPriorityMenu();
        priorityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priorityDialogBuilder.show();
            }
        });

        forwardTypeLayout = (RelativeLayout) view.findViewById(R.id.lay_forward_forwardType);
        forwardTypeTextView = (TextView) view.findViewById(R.id.txt_forward_forwardType);

        buildForwardTypeMenu();
        forwardTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forwardTypeDialogBuilder.show();
            }
        });

        confidentialLayout = (RelativeLayout) view.findViewById(R.id.lay_forward_letterConfidential);
        confidentialSwitch = (SwitchCompat) view.findViewById(R.id.swt_forward_letterConfidential);

        // Tapping the row flips the switch, which in turn runs the change listener; the next three
        // rows follow the same pattern.
        confidentialSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isConfidential = isChecked;
            }
        });

        confidentialLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confidentialSwitch.setChecked(!confidentialSwitch.isChecked());
            }
        });

        stayInboxLayout = (RelativeLayout) view.findViewById(R.id.lay_forward_letterStayInbox);
        stayInboxSwitch = (SwitchCompat) view.findViewById(R.id.swt_forward_letterStayInbox);

        stayInboxSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isStayInbox = isChecked;
            }
        });

        stayInboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stayInboxSwitch.setChecked(!stayInboxSwitch.isChecked());
            }
        });

        app.l("xxx 999");

        stayFollowUp = (RelativeLayout) view.findViewById(R.id.lay_forward_letterFollowUp);
        stayFollowUpSwitch = (SwitchCompat) view.findViewById(R.id.swt_forward_letterFollowUp);

        stayFollowUpSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isFollowUp = isChecked;
            }
        });

        stayFollowUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stayFollowUpSwitch.setChecked(!stayFollowUpSwitch.isChecked());
            }
        });
        app.l("xxx 101010");
        smsLayout = (RelativeLayout) view.findViewById(R.id.lay_forward_sms);
        smsSwitch = (SwitchCompat) view.findViewById(R.id.swt_forward_sms);

        smsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hasSms = isChecked;
            }
        });

        smsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsSwitch.setChecked(!smsSwitch.isChecked());
            }
        });

        timeLayout = (RelativeLayout) view.findViewById(R.id.lay_forward_responseTime);
        timeTextView = (TextView) view.findViewById(R.id.txt_forward_responseTime);

        // Dates chosen in the month picker come back through the activity to this listener.
        lastMonthFragmentListener = new MonthPagerDateSelectedListener() {
            @Override
            public void onMonthPagerDateSelected(String date) {
                onMonthPagerDateSelectedMethod(date);
            }
        };

        activity.setMonthFragmentListener(lastMonthFragmentListener);

        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registered again on each tap, so this fragment's listener is the one the
                // activity holds while the new picker is open.
                activity.setMonthFragmentListener(lastMonthFragmentListener);
                monthDialogFragment = new MonthDialog();
                monthDialogFragment.show(getChildFragmentManager(), "pick");
            }
        });

        addNote = (ImageView) view.findViewById(R.id.img_forward_addNote);
        forwardText = (EditText) view.findViewById(R.id.edt_forward_text);
        // buildAddNoteMenu loads the reserved texts, which decide below whether the note button
        // does anything.
        buildAddNoteMenu();
        ImageView mic = (ImageView) view.findViewById(R.id.img_forward_voice);
        mic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listen();
            }
        });

        addNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note list opens only when at least one reserved text exists for the current
                // post.
                if (reservedReferText != null && reservedReferText.size() > 0) {
                    addNoteDialogBuilder.show();
                }
            }
        });

        groupSeparator = view.findViewById(R.id.view_forward_groupSeparator);
        groupList = (RecyclerView) view.findViewById(R.id.rcl_forward_group);
        // Groups sit in one horizontal row; the adapter starts empty and addForwardItem appends to
        // it.
        groupList.setHasFixedSize(true);

        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        groupList.setLayoutManager(horizontalLayoutManagaer);
        groupAdapter = new ForwardGroupAdapter(activity, this, activity, new ArrayList<ForwardItem>());
        groupList.setAdapter(groupAdapter);

        isEditMode = false;

        // Reply mode shows a progress dialog while the reply receivers are fetched for the first
        // letter code.
        if (isReply) {
            app.l("xxx 6666 + " + replyAll);
            final ProgressDialog progress = Utilities.
                    showIndefiniteProgress(activity, "", "دریافت اطلاعات", false,
                            true);

            // Load the reply receivers and fetch any profile pictures not cached yet
            letterDetailAPI.getReferReceiverReply(postCode, selectedLettersCode[0], replyAll, new AsyncResponseListener<ArrayList<ReceiverContact>>() {
                @Override
                public void onAsyncResponse(ArrayList<ReceiverContact> data, boolean isSuccessful) {
                    try {
                        if (isSuccessful && data != null) {
                            progress.dismiss();
                            List<ReceiverContact> receivers = new ArrayList<>();

                            for (int id = 0; id < data.size(); id++) {

                                String s = data.get(id).getId();

                                // Ids have the form code|rest and codes the form prefix-number, so
                                // for the id "P-17|x" the code is "P-17" and empCode is "17".
                                String code = s.split("\\|")[0];

                                ReceiverContact receiverContact = data.get(id);

                                if (receiverContact != null) {
                                    // A picture is looked up only when the part of the name before
                                    // the first "-" is non-empty.
                                    String[] ss = receiverContact.getName().split("-");

                                    String sss = ss[0];

                                    String ssss;

                                    if (ss.length == 2)
                                        ssss = ss[1];

                                    if (!Utilities.isNullOrEmpty(sss)) {

                                        String empCode = code.split("-")[1];

                                        // The picture path is filesDir/.Automation/<empCode>.png,
                                        // and it is stored on the contact even before the file
                                        // exists. A missing file starts a download whose callback
                                        // refreshes the receiver list, whatever the outcome.
                                        String profileImageLocation = String.format("%s%s.%s",
                                                activity.getFilesDir().toString() + "/.Automation/", empCode, "png");

                                        File file = new File(profileImageLocation);
                                        data.get(id).setFilePath(profileImageLocation);
                                        if (!file.exists()) {
                                            ImageAPI imageAPI = new ImageAPI(activity, activity);
                                            imageAPI.getEmployeePicture(empCode,
                                                    new AsyncResponseListener<FileData>() {
                                                        @Override
                                                        public void onAsyncResponse(FileData data, boolean isSuccessful
                                                        ) {
                                                            ReceiversFragment.getInstance().notifyDatasetChanged();
                                                        }
                                                    }
                                            );

                                        }
                                    }
                                }

                                // A fresh ReceiverContact is built from the same six fields for
                                // the list handed to ReceiversFragment.
                                ReceiverContact receiverContactNew = new ReceiverContact(
                                        data.get(id).getId(),
                                        data.get(id).getPostCode(),
                                        data.get(id).getName(),
                                        data.get(id).getImageUrl(),
                                        data.get(id).getFilePath(),
                                        data.get(id).getPersonKind()
                                );

                                receivers.add(receiverContactNew);
                            }


                            // The receivers become the current choice. editForwardItem changes a
                            // group only in edit mode and otherwise returns false, which leaves
                            // the receivers chosen for the next add.
                            ReceiversFragment.getInstance().setReceivers(receivers);
                            editForwardItem(receivers);

                            app.l("xxx 11 11");


                        } else {
                            Toast.makeText(activity, "خطا در دریافت گیرندگان", Toast.LENGTH_SHORT)
                                    .show();
                            progress.dismiss();
                        }
                    } catch (Exception e) {
                        Toast.makeText(activity, "خطا در دریافت گیرندگان", Toast.LENGTH_SHORT)
                                .show();
                        progress.dismiss();
                    }
                    app.l("xxx 1212");
                }
            });
            // The note is pre-filled from the stored subject and letter number; a missing part is
            // replaced by a single space.
            if (letterData != null) {

                String referText = "پاسخ به نامه "
                        + (Utilities.isNullOrEmpty(letterData.getSubject()) ? " " : "\"" + letterData.getSubject() + "\"")
                        + (Utilities.isNullOrEmpty(letterData.getLetterNumber()) ? " " : " - شماره \"" + letterData.getLetterNumber() + "\"");
                forwardText.setText(Utilities.numbersToPersian(referText));
            }

            app.l("xxx 1313");
        }

        app.l("xxx creating view");
        return view;
    }

    /**
     * Starts speech recognition in Persian only when a network is available. With no recognizer
     * installed, the ActivityNotFoundException leads to an offer to open a store page for a voice
     * search app.
     */
    private void listen() {
        try {
            if (Utilities.isNetworkConnected(activity)) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "لطفا جمله خود را بیان نمایید");
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa");
                startActivityForResult(intent, 1234);
            } else {
                Toast.makeText(activity, "اتصال به اینترنت برقرار نیست", Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (ActivityNotFoundException a) {
            Utilities.confirmAlert(activity, "دانلود نرم افزار جستحوی صوتی",
                    "مایل به دانلود نرم افزار جستجوی صوتی گوگل هستید؟", new AlertResultListener() {
                        @Override
                        public void alertConfirmed(int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox"));
                            startActivity(intent);
                        }

                        @Override
                        public void alertNotConfirmed(int which) {

                        }
                    });
        }
    }

    /**
     * On success the first recognised phrase is shown in a toast and appended after a space: "abc"
     * plus "def" gives "abc def", and an empty field gives " def".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VOICE_RECOGNITION_REQUEST_CODE
                && resultCode == Activity.RESULT_OK) {
            ArrayList<String> matches = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            Toast.makeText(activity, matches.get(0), Toast.LENGTH_LONG).show();
            String oldText = forwardText.getText().toString();
            String newText = oldText + " " + matches.get(0);
            forwardText.setText(newText);
        }
    }

    /**
     * Loads a group into the form and switches to the edit menu. Each stored id is mapped back to
     * its label by searching the list, and an id that is not found shows the label at position 0.
     * Receivers and the year-to-minute fields are not restored; only the saved time label is
     * shown.
     */
    public void editForwardItem(ForwardItem edt) {

        isEditMode = true;

        editForward = edt;

        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_forward_edit);

        Utilities.fixToolbarToastMessages(activity, toolbar, this);

        forwardText.setText(editForward.getText());

        selectedLetterTypeId = editForward.getLetterType();

        if (selectedLetterTypeId == -1) {
            letterTypeTextView.setText(defaultLetterTypeText);
            letterTypeTextView.setTextColor(ContextCompat.getColor(activity, R.color.forward_material_color));
        } else {
            int position = 0;

            for (int id = 0; id < letterTypeList.size(); id++) {
                if (letterTypeList.get(id).getId() == selectedLetterTypeId)
                    position = id;
            }
            letterTypeTextView.setText(letterTypeList.get(position).getText());
        }
        // Rebuilding after the id is set lets the builder mark the stored choice.
        buildLetterTypeMenu();

        selectedPriorityId = editForward.getLetterPriority();

        if (selectedPriorityId == -1) {
            priorityTextView.setText(defaultPriorityText);
            priorityTextView.setTextColor(ContextCompat.getColor(activity, R.color.forward_material_color));
        } else {
            int position = 0;

            for (int id = 0; id < priorityList.size(); id++) {
                if (priorityList.get(id).getId() == selectedPriorityId)
                    position = id;
            }
            priorityTextView.setText(priorityList.get(position).getText());
        }
        buildPriorityMenu();

        selectedForwardTypeId = editForward.getLetterForwardType();

        if (selectedForwardTypeId == -1) {
            forwardTypeTextView.setText(defaultForwardTypeText);
            forwardTypeTextView.setTextColor(ContextCompat.getColor(activity, R.color.forward_material_color));
        } else {
            int position = 0;

            for (int id = 0; id < forwardTypeList.size(); id++) {
                if (forwardTypeList.get(id).getId() == selectedForwardTypeId)
                    position = id;
            }
            forwardTypeTextView.setText(forwardTypeList.get(position).getText());
        }
        buildForwardTypeMenu();

        confidentialSwitch.setChecked(editForward.isSecret());
        smsSwitch.setChecked(editForward.isSms());
        timeTextView.setText(editForward.getDateTime());

    }

    /**
     * Writes the form back into editForward only in edit mode with at least one receiver chosen in
     * ReceiversFragment, although the list it stores is the one passed in. The form is then
     * cleared, which also leaves edit mode; false means nothing changed.
     */
    public boolean editForwardItem(List<ReceiverContact> data) {
        app.l("xxx 333");
        if (isEditMode && editForward != null
                && ReceiversFragment.getInstance().getReceivers().size() > 0) {

            editForward.setReceivers(data);

            editForward.setText(forwardText.getText().toString());
            editForward.setLetterType(selectedLetterTypeId);
            editForward.setLetterPriority(selectedPriorityId);
            editForward.setLetterForwardType(selectedForwardTypeId);
            editForward.setSecret(confidentialSwitch.isChecked());
            editForward.setSms(smsSwitch.isChecked());
            editForward.setDateTime(timeTextView.getText().toString());
            setGroupVisibility(true);
            clearForwardFragment();
            app.l("xxx 444");
            return true;
        }
        return false;

    }

    /**
     * Does nothing when no receivers are chosen; otherwise appends a group at the end and clears
     * the form.
     */
    public void addForwardItem() {

        List<ReceiverContact> receivers = ReceiversFragment.getInstance().getReceivers();

        if (receivers.size() > 0) {

            // The group keeps its own copy, so choosing the next group's receivers leaves it as it is.
            ForwardItem item = new ForwardItem(new ArrayList<>(receivers),
                    forwardText.getText().toString(),
                    selectedLetterTypeId,
                    selectedPriorityId,
                    selectedForwardTypeId,
                    confidentialSwitch.isChecked(),
                    smsSwitch.isChecked(),
                    timeTextView.getText().toString());

            groupAdapter.addForward(item, groupAdapter.getItemCount());

            setGroupVisibility(true);

            clearForwardFragment();
        }
    }

    private void setGroupVisibility(boolean isVisible) {

    }

    /**
     * Resets the form to the -1 "nothing chosen" state, with no receivers chosen, and restores the
     * normal menu. Only the response-time label is cleared. The year through minute fields keep
     * their values.
     */
    public void clearForwardFragment() {

        // Clears the group selection and the chosen receivers and returns to the add menu before
        // the fields are reset.
        groupAdapter.deselectAllItems();

        ReceiversFragment.getInstance().setReceivers(new ArrayList<ReceiverContact>());

        isEditMode = false;

        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_forward);

        Utilities.fixToolbarToastMessages(activity, toolbar, this);

        initChipsFilterableList();

        forwardText.setText("");

        selectedLetterTypeId = -1;
        letterTypeTextView.setText(defaultLetterTypeText);
        letterTypeTextView.setTextColor(ContextCompat.getColor(activity, R.color.forward_material_color));
        // Each menu is rebuilt after its id goes back to -1, so no entry stays marked.
        buildLetterTypeMenu();

        selectedPriorityId = -1;
        priorityTextView.setText(defaultPriorityText);
        priorityTextView.setTextColor(ContextCompat.getColor(activity, R.color.forward_material_color));
        buildPriorityMenu();

        selectedForwardTypeId = -1;
        forwardTypeTextView.setText(defaultForwardTypeText);
        forwardTypeTextView.setTextColor(ContextCompat.getColor(activity, R.color.forward_material_color));
        buildForwardTypeMenu();

        confidentialSwitch.setChecked(false);
        smsSwitch.setChecked(false);
        timeTextView.setText("");

        if (groupAdapter.getItemCount() < 1)
            setGroupVisibility(false);
    }

    /**
     * Letter types use ids 1 to 3 in list order, so the marked position is id - 1: id 2 marks
     * position 1.
     */
    private void buildLetterTypeMenu() {

        letterTypeDialogBuilder = new AlertDialog.Builder(activity);
        letterTypeList = new ArrayList<>();

        AlertListItem item1 = new AlertListItem(1, "اصل", false);
        AlertListItem item2 = new AlertListItem(2, "رونوشت", false);
        AlertListItem item3 = new AlertListItem(3, "رونوشت پنهان", false);

        letterTypeList.add(item1);
        letterTypeList.add(item2);
        letterTypeList.add(item3);

        final AlertListViewAdapter listViewAdapter = new AlertListViewAdapter(activity, activity,
                R.layout.forward_dialog_item, letterTypeList);

        letterTypeDialogBuilder.setAdapter(listViewAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listViewAdapter.setSelectedItem(which);
                selectedLetterTypeId = letterTypeList.get(which).getId();
                letterTypeTextView.setTextColor(ContextCompat.getColor(activity, R.color.forward_material_text_color));
                letterTypeTextView.setText(letterTypeList.get(which).getText());
                dialog.dismiss();
            }
        });

        if (selectedLetterTypeId > -1) {
            listViewAdapter.setSelectedItem(selectedLetterTypeId - 1);
        }
    }

    /**
     * Priority ids 0 to 2 equal their positions, so the id is used as the position directly.
     */
    private void buildPriorityMenu() {

        priorityDialogBuilder = new AlertDialog.Builder(activity);
        priorityList = new ArrayList<>();

        AlertListItem item1 = new AlertListItem(0, "عادی", false);
        AlertListItem item2 = new AlertListItem(1, "آنی", false);
        AlertListItem item3 = new AlertListItem(2, "فوری", false);


        priorityList.add(item1);
        priorityList.add(item2);
        priorityList.add(item3);

        final AlertListViewAdapter listViewAdapter = new AlertListViewAdapter(activity, activity,
                R.layout.forward_dialog_item, priorityList);

        priorityDialogBuilder.setAdapter(listViewAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listViewAdapter.setSelectedItem(which);
                selectedPriorityId = priorityList.get(which).getId();
                priorityTextView.setTextColor(ContextCompat.getColor(activity, R.color.forward_material_text_color));
                priorityTextView.setText(priorityList.get(which).getText());
                dialog.dismiss();
            }
        });

        if (selectedPriorityId > -1) {
            listViewAdapter.setSelectedItem(selectedPriorityId);
        }
    }

    /**
     * Starts with a -1 entry that is marked from the outset, then adds every LetterReferrer stored
     * in Realm. Those ids are not positions, so the chosen one is found by search; picking the -1
     * entry sets the id back to -1.
     */
    private void buildForwardTypeMenu() {

        forwardTypeDialogBuilder = new AlertDialog.Builder(activity);
        forwardTypeList = new ArrayList<>();


        RealmResults results = activity.realm.where(LetterReferrer.class).findAll();

        AlertListItem itemDefault = new AlertListItem(-1, "بدون نوع ارجاع", true);
        forwardTypeList.add(itemDefault);

        for (LetterReferrer letterReferrer : (RealmResults<LetterReferrer>) results) {
            AlertListItem item = new AlertListItem(letterReferrer.getLetterReferTypeId(), letterReferrer.getName(), false);
            forwardTypeList.add(item);
        }

        final AlertListViewAdapter listViewAdapter = new AlertListViewAdapter(activity, activity,
                R.layout.forward_dialog_item, forwardTypeList);

        forwardTypeDialogBuilder.setAdapter(listViewAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listViewAdapter.setSelectedItem(which);
                selectedForwardTypeId = forwardTypeList.get(which).getId();
                forwardTypeTextView.setTextColor(ContextCompat.getColor(activity, R.color.forward_material_text_color));
                forwardTypeTextView.setText(forwardTypeList.get(which).getText());
                dialog.dismiss();
            }
        });

        if (selectedForwardTypeId > -1) {
            for (int position = 0; position < forwardTypeList.size(); position++) {
                if (forwardTypeList.get(position).getId() == selectedForwardTypeId)
                    listViewAdapter.setSelectedItem(position);
            }
        }
    }

    /**
     * Lists the reserved texts stored for the current user's post; picking one appends it to the
     * note after a space.
     */
    private void buildAddNoteMenu() {
        addNoteDialogBuilder = new AlertDialog.Builder(activity);

        reservedReferText = activity.realm.where(ReservedReferText.class)
                .equalTo("postCode", activity.getCurrentUserPostId()).findAll();

        final ForwardAddNoteAlertAdapter listViewAdapter = new ForwardAddNoteAlertAdapter(activity, activity,
                R.layout.forward_dialog_note_item, reservedReferText);

        addNoteDialogBuilder.setAdapter(listViewAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ReservedReferText referText = (ReservedReferText) listViewAdapter.getItem(which);

                // A null entry or a null text only closes the dialog and leaves the note
                // unchanged.
                if (referText != null && referText.getText() != null) {

                    forwardText.append(" " + referText.getText());
                }
                dialog.dismiss();

            }
        });
    }

    /**
     * Receives a date as year/month/day, closes the month picker and asks for a time, starting at
     * the current hour and minute. Only onTimeSet changes state; the cancel handlers do nothing,
     * so a cancelled pick keeps the previous fields and label.
     */
    public void onMonthPagerDateSelectedMethod(final String date) {
        final Calendar now = Calendar.getInstance();
        if (monthDialogFragment != null) {
            monthDialogFragment.dismiss();
        }

        // Fewer than three parts throws ArrayIndexOutOfBoundsException, and a non-numeric part
        // makes Integer.valueOf below throw NumberFormatException.
        String dateSplitted[] = date.split("/");

        String mYear = dateSplitted[0];
        String mMonth = dateSplitted[1];
        String mDay = dateSplitted[2];

        final PersianCalendar pc = new PersianCalendar();

        pc.setIranianDate(Integer.valueOf(mYear), Integer.valueOf(mMonth), Integer.valueOf(mDay));

        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

                        // The fields are converted when the time is set, not when the date is
                        // chosen. The month is kept in the form the send path expects, since it
                        // subtracts 1 before calling Calendar.set.
                        year = pc.getGregorianYear();
                        month = pc.getGregorianMonth();
                        day = pc.getGregorianDay();
                        hour = hourOfDay;
                        LetterForward.this.minute = minute;

                        // Minutes below 10 get a leading zero and hours do not: 9 and 5 give
                        // "9:05".
                        String hourAndMinute = (LetterForward.this.minute < 10) ? (hour + ":" + "0" + LetterForward.this.minute) : hour + ":" + LetterForward.this.minute;

                        timeTextView.setText(Utilities.numbersToPersian(date + " - " + hourAndMinute));
                    }
                },
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                true
        );

        timePickerDialog.onCancel(new DialogInterface() {
            @Override
            public void cancel() {
            }

            @Override
            public void dismiss() {
            }
        });
        timePickerDialog.setThemeDark(false);

        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        timePickerDialog.show(getChildFragmentManager(), "time");
    }

    /**
     * True when the details layout is hidden. Tablet back handling uses it: the navigation button
     * dismisses only on false, and the dialog key listener consumes back on true.
     */
    public boolean onActivityBackPressed() {
        if (layForwardDetails.getVisibility() == View.GONE) {
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {

        super.onResume();
        // getDialog is null when the fragment is embedded rather than shown as a dialog, so the
        // key listener is installed only in dialog form.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        if (activity.isTablet()) {
                            if (onActivityBackPressed())
                                return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Undoes the toolbar hiding done in onCreateView for phones hosted by Main.
     */
    @Override
    public void onDestroy() {
        if (activity != null && !activity.isTablet() && activity instanceof Main) {
            ((Main) activity).toolbar.setVisibility(View.VISIBLE);
        }
        super.onDestroy();
    }

    /**
     * Only the arguments are saved; readBundle reads them back in onCreateView after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putAll(getArguments());
    }

    /**
     * Home goes to the activity's back handling, and the item is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the activity cast in onCreateView, which is null before onCreateView runs.
     */
    @Override
    @NonNull
    public CustomActivity getCustomActivity() {
        return activity;
    }


    public void initChipsFilterableList() {

    }


}
