/*
 * Shows one letter follow-up record from the host activity's Realm instance: receiver and sender
 * avatars and names, a list of its text entries, a field for adding a new entry, and a toolbar
 * action that deletes the record along with its entries. newInstance puts the record id in the
 * arguments, and onCreateView reads it back, queries the record, then sets up the toolbar, avatar
 * loading, the add button and the RecyclerView adapter. onSaveInstanceState copies the arguments
 * into the saved bundle so the id survives recreation. On phones hosted by Main, the activity's
 * own toolbar is hidden here and shown again in onDestroy; on tablets, closing dismisses the
 * dialog instead of going back.
 */
package net.syvavia.automationapp.view.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Calendar;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.FollowUpTextRealmAdapter;
import net.syvavia.automationapp.model.LetterFollowUp;
import net.syvavia.automationapp.model.LetterFollowUpText;
import net.syvavia.automationapp.model.User;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.MyDialogCloseListener;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.utility.calendar.PersianCalendar;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.activity.Main;
import net.syvavia.automationapp.view.listener.AlertResultListener;

/**
 * Dialog fragment whose state is the follow-up id and the record loaded for it; the host must be a
 * JSONActivity, because onCreateView casts it without a check.
 */
public class LetterShowFollowUp extends CustomDialogFragment {
    private FollowUpTextRealmAdapter mAdapter;
    private EditText addFollowUpEditText;
    /**
     * Assigned in onCreateView, so it is null before the view is created; getCustomActivity
     * returns this field.
     */
    public JSONActivity activity;
    /**
     * Stays 0 when no bundle is read, because readBundle only assigns it for a non-null bundle.
     */
    private int letterFollowUpId;
    private LetterFollowUp letterFollowUp;

    public LetterShowFollowUp() {
    }

    /**
     * The key "letterFollowUpId" must match the one readBundle reads, and onSaveInstanceState
     * carries it over by copying the arguments.
     */
    public static LetterShowFollowUp newInstance(int letterFollowUpId) {
        Bundle args = new Bundle();
        args.putInt("letterFollowUpId", letterFollowUpId);
        LetterShowFollowUp f = new LetterShowFollowUp();
        f.setArguments(args);
        return f;
    }

    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            letterFollowUpId = bundle.getInt("letterFollowUpId");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (JSONActivity) getActivity();


        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_show_follow_up, container, false);

        Toolbar myToolbar = (Toolbar) view.findViewById(R.id.my_toolbar);


        if (!activity.isTablet()) {
            if (activity instanceof Main)
                ((Main) activity).toolbar.setVisibility(View.GONE);
        }

        // Prefers the saved state, which onSaveInstanceState fills from the arguments, so both
        // sources hold the same key.
        readBundle((savedInstanceState == null) ? getArguments() :
                savedInstanceState);


        // findFirst gives null when no row has this id, and the code below calls methods on
        // letterFollowUp without a check, so the id must name an existing record.
        letterFollowUp = activity.realm.where(LetterFollowUp.class)
                .equalTo("id", letterFollowUpId).findFirst();

        myToolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // Phones get a back arrow that pops the back stack; tablets show this as a dialog with a
        // close icon that dismisses it.
        if (!activity.isTablet()) {
            myToolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            myToolbar.setNavigationIcon(R.drawable.ic_arrow_forward_white_24dp);
        } else {
            myToolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent));
            myToolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        }


        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity.isTablet())
                    dismiss();
                else {
                    activity.onBackPressed();
                }
            }
        });
        myToolbar.setTitle("\u067e\u06cc\u06af\u06cc\u0631\u06cc");

        myToolbar.inflateMenu(R.menu.menu_show_follow_up);

        myToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                if (menuItem.getItemId() == R.id.action_remove) {
                    // Deletion runs only from the confirm callback; declining does nothing.
                    Utilities.confirmAlert(activity, "\u062d\u0630\u0641 \u067e\u06cc\u06af\u06cc\u0631\u06cc", "\u0622\u06cc\u0627 \u0627\u0632 \u062d\u0630\u0641 \u0627\u06cc\u0646 \u067e\u06cc\u06af\u06cc\u0631\u06cc \u0627\u0637\u0645\u06cc\u0646\u0627\u0646 \u062f\u0627\u0631\u06cc\u062f\u061f", new AlertResultListener() {
                        @Override
                        public void alertConfirmed(int dialogId) {
                            activity.realm.beginTransaction();

                            // Re-queries the row inside the transaction; if it is already gone, fu
                            // is null and nothing is deleted, though the transaction is still
                            // committed.
                            LetterFollowUp fu = activity.realm.where(LetterFollowUp.class).equalTo("id",letterFollowUp.getId()).findFirst();
                            if (fu != null){
                                // Entries are linked by their followUpId value rather than a Realm
                                // relation, so they are queried and deleted explicitly. The query
                                // runs before fu is deleted, because letterFollowUp points at that
                                // same row and reading its id afterwards would fail on an
                                // invalidated object.
                                RealmResults<LetterFollowUpText> texts = activity.realm.where(LetterFollowUpText.class).equalTo("followUpId",letterFollowUp.getId()).findAll();
                                texts.deleteAllFromRealm();
                                fu.deleteFromRealm();
                            }


                            activity.realm.commitTransaction();

                            // Closes the screen because the record it shows no longer exists.
                            if (activity.isTablet())
                                dismiss();
                            else
                                activity.onBackPressed();
                        }

                        @Override
                        public void alertNotConfirmed(int dialogId) {

                        }
                    });
                }
                // Returns true for every item, so every menu click counts as handled, including
                // items other than remove.
                return true;
            }
        });

        Utilities.fixToolbarToastMessages(activity, myToolbar, this);


        ImageView imgReceiverAvatar = (ImageView) view.findViewById(R.id.img_followUp_receiverAvatar);
        TextView txtReceiverNameAndPost = (TextView) view.findViewById(R.id.txt_followUp_receiverNameAndPost);

        ImageView imgSenderAvatar = (ImageView) view.findViewById(R.id.img_followUp_senderAvatar);
        TextView txtSenderNameAndPost = (TextView) view.findViewById(R.id.txt_followUp_senderNameAndPost);

        // Picasso loads the image asynchronously, crops it to a circle and puts it into the view
        // once it arrives.
        Picasso.with(activity)
                .load(letterFollowUp.getReceiverAvatarUrl())
                .transform(Utilities.ImageUtil.picassoCircularTransform())
                .into(imgReceiverAvatar);

        txtReceiverNameAndPost.setText(letterFollowUp.getReceiverName());

        Picasso.with(activity)
                .load(letterFollowUp.getSenderAvatarUrl())
                .transform(Utilities.ImageUtil.picassoCircularTransform())
                .into(imgSenderAvatar);

        txtSenderNameAndPost.setText(letterFollowUp.getSenderName());

        addFollowUpEditText = (EditText) view.findViewById(R.id.edt_followUp_addFollowText);

        addFollowUpEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFollowUpEditText.setEnabled(true);
            }
        });

        ImageView imgAddFollowText = (ImageView) view.findViewById(R.id.img_followUp_addFollowText);

        imgAddFollowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a truly empty field is skipped; text made only of spaces is saved.
                if (!addFollowUpEditText.getText().toString().equals("")) {

                    User user = Globals.getInstance().getUsers().get(Globals.getInstance().getCurrentActiveUser());

                    // The new id is the largest id across all follow-up texts, not just this
                    // record's, plus one. With no rows, -1 gives 0; with ids 0, 3 and 7, the new
                    // id is 8.
                    int maxId = -1;

                    RealmResults<LetterFollowUpText> results = activity.realm.where(LetterFollowUpText.class)
                            .findAllSorted("id");
                    // findAllSorted("id") sorts in ascending order, so last() holds the largest
                    // id.
                    if (results != null && results.size() > 0 && results.last() != null)
                        maxId = results.last().getId();

                    PersianCalendar calendar = new PersianCalendar();

                    Calendar c = Calendar.getInstance();
                    c = (Calendar) c.clone();

                    int hour = c.get(Calendar.HOUR_OF_DAY);
                    String hourStr = String.valueOf(hour);
                    int minute = c.get(Calendar.MINUTE);
                    String minuteStr = String.valueOf(minute);
                    // Only minutes are zero-padded: 9:05 becomes "9:05" and 14:07 becomes "14:07",
                    // while hours keep their natural width.
                    if (minute < 10)
                        minuteStr = "0" + minute;


                    final LetterFollowUpText letterFollowUpText = new LetterFollowUpText();
                    letterFollowUpText.setId(maxId + 1);
                    letterFollowUpText.setFollowUpId(letterFollowUp.getId());
                    letterFollowUpText.setText(addFollowUpEditText.getText().toString());
                    // The stored date is the PersianCalendar date string, then " - ", then the
                    // time built above.
                    letterFollowUpText.setDate(calendar.getIranianDate() + " - " + hourStr + ":" + minuteStr);
                    // The sender is the active user from Globals; its fullName is stored as the
                    // name-and-post text.
                    letterFollowUpText.setSenderNameAndPost(user.fullName);

                    // executeTransaction commits when execute returns and cancels if it throws;
                    // with a fresh id, copyToRealmOrUpdate inserts a new row.
                    activity.realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            realm.copyToRealmOrUpdate(letterFollowUpText);

                        }
                    });

                    // Clears the field so the next tap does not save the same text again.
                    addFollowUpEditText.setText("");


                }

            }
        });


        RecyclerView rclFollowTextList = (RecyclerView) view.findViewById(R.id.rcl_followUp_followTextList);

        // RealmResults are live, so rows committed later, such as a newly added entry, show up in
        // this result set without a new query.
        RealmResults<LetterFollowUpText> followUps = activity.realm.where(LetterFollowUpText.class)
                .equalTo("followUpId", letterFollowUp.getId()).findAllSorted("id");

        mAdapter = new FollowUpTextRealmAdapter(followUps, activity, activity);

        // The divider's orientation comes from a new LinearLayoutManager, which defaults to
        // vertical and matches the manager set on the list.
        DividerItemDecoration itemDecor = new DividerItemDecoration(activity, (new LinearLayoutManager(activity)).getOrientation());
        itemDecor.setDrawable(ContextCompat.getDrawable(activity, R.drawable.recycler_divider));
        rclFollowTextList.addItemDecoration(itemDecor);
        rclFollowTextList.setLayoutManager(new LinearLayoutManager(activity));

        activity.setViewGroupFonts(rclFollowTextList);

        rclFollowTextList.setAdapter(mAdapter);


        return view;
    }

    @Override
    public @NonNull
    CustomActivity getCustomActivity() {
        return activity;
    }

    /**
     * Copies the arguments so readBundle can find the id in savedInstanceState after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putAll(getArguments());

    }

    /**
     * Shows Main's toolbar again after onCreateView hid it, then reports RESULT_OK and the
     * activity's intent to any target fragment, whether or not anything was changed.
     */
    @Override
    public void onDestroy() {
        if (!activity.isTablet()) {
            if (activity instanceof Main)
                ((Main) activity).toolbar.setVisibility(View.VISIBLE);
        }
        Fragment target = getTargetFragment();
        if (target != null) {
            target.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
        }
        super.onDestroy();
    }

    /**
     * Tells the host activity the dialog closed, if it implements MyDialogCloseListener, before
     * the default dismiss handling runs.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        //call interface.
        final Activity activity = getActivity();
        if (activity instanceof MyDialogCloseListener) {
            ((MyDialogCloseListener) activity).handleDialogClose(
                    dialog);
        }
        super.onDismiss(dialog);
    }
}
