/*
 * Shows a dialog fragment that creates or edits a reminder for a letter or a local note. One of
 * three factory methods packs the mode and values into the arguments; onCreateView reads them
 * back, fills the subject, date and time views and wires the pickers; the toolbar's done item
 * saves. A server-backed add calls AlarmAPI.addReminder and then schedules the alarm with the
 * returned id, while a local add or local edit goes straight to AlarmUtil. Editing a server
 * reminder adds it again, deletes the old id, replaces the Realm record and, if marked done,
 * reports that status. The year, month, day, hour and minute fields are shared between the
 * pickers, onMonthPagerDateSelected and the save path.
 */
package net.syvavia.automationapp.view.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mohamadamin.pmtimepicker.time.RadialPickerLayout;
import com.mohamadamin.pmtimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.TimeZone;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.core.AlarmAPI;
import net.syvavia.automationapp.core.AsyncResponseListener;
import net.syvavia.automationapp.model.AlarmData;
import net.syvavia.automationapp.utility.AlarmUtil;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.MyDialogCloseListener;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.utility.calendar.PersianCalendar;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.activity.Main;
import net.syvavia.automationapp.view.listener.MonthPagerDateSelectedListener;

public class LetterReminder extends CustomDialogFragment implements MonthPagerDateSelectedListener {

    /**
     * isEditMode picks edit versus add; only in add mode does isLocalAddReminder choose between
     * local and server; fromMain combined with a non-tablet activity makes the fragment close
     * through the activity's back handling instead of dismiss().
     */
    private boolean isLocalAddReminder, fromMain, isEditMode;
    /**
     * postCode, letterCode and letterType come from the arguments only for a server add; in edit
     * mode postCode is taken from Globals in onCreateView, letterCode from the stored AlarmData,
     * and letterType is never assigned, so it stays null.
     */
    private String postCode, letterCode, subjectString = "", letterType;
    JSONActivity activity;
    MonthDialog monthDialogFragment;

    private EditText subject;
    private AppCompatCheckBox doneSwitch;
    /**
     * alarmId stays -1 unless edit arguments supply it, and the save path treats alarmId > 0 as a
     * server reminder and anything else as local; isAlarmDone mirrors the checkbox as 1 or 0.
     */
    private int alarmId = -1, isAlarmDone = 0, year, month, day, hour, minute;
    private TextView dateText, timeText;

    public LetterReminder() {
    }

    /**
     * Builds a server-backed add: isLocalAddReminder is false, so readBundle also reads postCode,
     * letterCode and letterType.
     */
    public static LetterReminder newAddReminderInstance(String postCode, String letterCode, String letterType, boolean fromMain, String subjectString) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromMain", fromMain);
        bundle.putBoolean("isEditMode", false);
        bundle.putString("subjectString", subjectString);
        bundle.putString("postCode", postCode);
        bundle.putString("letterCode", letterCode);
        bundle.putString("letterType", letterType);
        bundle.putBoolean("isLocalAddReminder", false);
        final LetterReminder fragment = new LetterReminder();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds a local add with no letter keys; saving goes to AlarmUtil.setLocalAlarm without any
     * network call.
     */
    public static LetterReminder newLocalAddReminderInstance(boolean fromMain, String subjectString) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromMain", fromMain);
        bundle.putBoolean("isEditMode", false);
        bundle.putString("subjectString", subjectString);
        bundle.putBoolean("isLocalAddReminder", true);
        final LetterReminder fragment = new LetterReminder();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds an edit from stored alarm values; isLocalAddReminder is not put, so it keeps its
     * false default, and alarmId alone decides whether the server path or editLocalAlarm runs on
     * save.
     */
    public static LetterReminder newEditInstance(boolean fromMain, String subjectString, int alarmId, int isAlarmDone, int year, int month, int day, int hour, int minute) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromMain", fromMain);
        bundle.putBoolean("isEditMode", true);
        bundle.putString("subjectString", subjectString);
        bundle.putInt("alarmId", alarmId);
        bundle.putInt("isAlarmDone", isAlarmDone);
        bundle.putInt("year", year);
        bundle.putInt("month", month);
        bundle.putInt("day", day);
        bundle.putInt("hour", hour);
        bundle.putInt("minute", minute);
        final LetterReminder fragment = new LetterReminder();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null bundle leaves every field at its default. isEditMode is read first because it decides
     * which of the other keys are read; in add mode isLocalAddReminder then decides whether the
     * letter keys are read.
     */
    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            fromMain = bundle.getBoolean("fromMain");
            isEditMode = bundle.getBoolean("isEditMode");
            subjectString = bundle.getString("subjectString");

            if (isEditMode) {
                alarmId = bundle.getInt("alarmId");
                isAlarmDone = bundle.getInt("isAlarmDone");
                year = bundle.getInt("year");
                month = bundle.getInt("month");
                day = bundle.getInt("day");
                hour = bundle.getInt("hour");
                minute = bundle.getInt("minute");
            } else {
                isLocalAddReminder = bundle.getBoolean("isLocalAddReminder");
                if (!isLocalAddReminder) {
                    postCode = bundle.getString("postCode");
                    letterCode = bundle.getString("letterCode");
                    letterType = bundle.getString("letterType");
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_letter_reminder, container, false);
        final AppBarLayout layAppBar = (AppBarLayout) v.findViewById(R.id.layAppbarRemind);

        activity = (JSONActivity) getActivity();
        // A saved state takes priority; onSaveInstanceState copies all arguments into it, so after
        // recreation the same keys are present with their original argument values.
        readBundle(savedInstanceState == null ? getArguments() : savedInstanceState);

        // On a phone, when opened from Main, the host's toolbar is hidden because this layout has
        // its own; onDestroy shows it again under the same condition.
        if (fromMain && !activity.isTablet()) {
            if (activity instanceof Main) {
                ((Main) activity).toolbar.setVisibility(View.GONE);
            }
        }

        subject = (EditText) v.findViewById(R.id.edt_reminder_subject);
        doneSwitch = (AppCompatCheckBox) v.findViewById(R.id.swt_reminder_done);
        final RelativeLayout dl = (RelativeLayout) v.findViewById(R.id.lay_reminder_done);

        final RelativeLayout dateLay = (RelativeLayout) v.findViewById(R.id.lay_reminder_date);
        final RelativeLayout timeLay = (RelativeLayout) v.findViewById(R.id.lay_reminder_time);
        dateText = (TextView) v.findViewById(R.id.txt_reminder_date);
        timeText = (TextView) v.findViewById(R.id.txt_reminder_time);

        Toolbar toolbar = (Toolbar) v.findViewById(R.id.toolbarRemind);
        // Forces right-to-left so the navigation arrow and title sit on the right.
        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // The primary colour is used when the fragment fills the phone screen from Main, the
        // accent colour when it appears as a dialog.
        if (fromMain && !activity.isTablet()) {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            layAppBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent));
            layAppBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent));
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same condition as the done action at the end of onMenuItemClick, so
                // both close the fragment the same way.
                if (!activity.isTablet() && fromMain)
                    activity.onBackPressed();
                else
                    dismiss();
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_arrow_forward_white_24dp);

        toolbar.inflateMenu(R.menu.menu_reminder);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // This home branch tests only isTablet, not fromMain, unlike the navigation
                // listener above.
                if (item.getItemId() == android.R.id.home) {
                    if (activity.isTablet()) dismiss();
                    else activity.onBackPressed();
                } else if (item.getItemId() == R.id.action_done) {


                    // A new AlarmAPI is built on each click, and the nested callbacks below all
                    // reuse this same instance.
                    AlarmAPI api = new AlarmAPI(activity, activity);
                    if (!isEditMode) {
                        if (!isLocalAddReminder) {
                            String time = "";
                            // The fields are read as GMT wall-clock values and turned into epoch
                            // millis; month is taken as 1-based, so month 1 becomes Calendar index
                            // 0. Calendar.set with five arguments leaves the seconds and
                            // milliseconds of the current time in place.
                            if (year != -1 && month != -1 && day != -1 && hour != -1 && minute != -1) {
                                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                                cal.set(year, month - 1, day, hour, minute);
                                time = String.valueOf(cal.getTimeInMillis());
                            }

                            // When no timestamp was built, nothing is sent and no message is
                            // shown, but the fragment still closes below.
                            if (!Utilities.isNullOrEmpty(time)) {
                                // server expects the "/Date(millis)/" JSON date format
                                time = "/Date(" + time + ")/";
                                // The progress dialog is shown before the request, and every
                                // branch of the callback dismisses it.
                                final ProgressDialog pd = Utilities.showIndefiniteProgress(activity, null, "ثبت یادآوری", false, true);

                                api.addReminder(postCode, letterCode, letterType, subject.getText().toString(), time, new AsyncResponseListener<String>() {
                                    @Override
                                    public void onAsyncResponse(String value, boolean success) {
                                        // The response value is read as the new reminder id in
                                        // decimal; Integer.valueOf throws NumberFormatException if
                                        // it is not numeric.
                                        if (success && value != null) {
                                            // The local alarm is scheduled from the unconverted
                                            // local fields under the id the server returned,
                                            // tagged with the letter code.
                                            AlarmUtil.setAlarm(activity, activity, Integer.valueOf(value), subject.getText().toString(), year, month, day, hour, minute, letterCode);
                                            Toast.makeText(activity, "یادآوری با موفقیت ثبت شد", Toast.LENGTH_SHORT).show();
                                            pd.dismiss();
                                        } else {
                                            dismissProgressDialogOnError(pd);
                                        }
                                    }
                                });
                            }
                        } else {
                            // A local add needs no progress dialog because nothing waits on the
                            // network.
                            AlarmUtil.setLocalAlarm(activity, activity, subject.getText().toString(), year, month, day, hour, minute);
                            Toast.makeText(activity, "یادآوری با موفقیت ثبت شد", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A positive id means the reminder came from the server; zero or -1 falls
                        // through to a purely local edit.
                        if (alarmId > 0) {
                            final ProgressDialog pd = Utilities.showIndefiniteProgress(activity, null, "ثبت یادآوری", false, true);

                            // editing a server reminder: add it again with the new values, then delete the old one
                            final AlarmData alarmData = activity.realm.where(AlarmData.class).equalTo("id", alarmId).findFirst();
                            // If no stored record matches alarmId, the error path runs and nothing
                            // is sent.
                            if (alarmData != null) {
                                // The letter code is taken from the stored record because edit
                                // arguments do not carry it.
                                letterCode = alarmData.getLetterCode();

                                String time = "";
                                if (year != -1 && month != -1 && day != -1 && hour != -1 && minute != -1) {
                                    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                                    cal.set(year, month - 1, day, hour, minute);
                                    time = String.valueOf(cal.getTimeInMillis());
                                }

                                if (!Utilities.isNullOrEmpty(time)) {
                                    time = "/Date(" + time + ")/";
                                    // Adding comes first: a failed add leaves the old reminder and
                                    // its local alarm as they were, and a failed delete afterwards
                                    // also leaves the old local record in place.
                                    api.addReminder(postCode, letterCode, letterType, subject.getText().toString(), time, new AsyncResponseListener<String>() {
                                        @Override
                                        public void onAsyncResponse(final String value, boolean success) {
                                            if (!success || value == null) {
                                                dismissProgressDialogOnError(pd);
                                                return;
                                            }
                                            // The old server id is deleted only after the add
                                            // returned a new id, which value still holds for the
                                            // later steps.
                                            api.deleteReminder(postCode, String.valueOf(alarmId), new AsyncResponseListener<Void>() {
                                                    @Override
                                                    public void onAsyncResponse(Void unused, boolean success) {
                                                        if (success) {
                                                            // The old alarm is cancelled before the Realm delete
                                                            // because its id and name are read from alarmData,
                                                            // and a Realm object cannot be read once it has been
                                                            // deleted.
                                                            AlarmUtil.cancelAlarm(activity, alarmData.getId(), alarmData.getName());

                                                            // Realm writes must run inside a transaction, so the
                                                            // delete is wrapped in begin and commit.
                                                            activity.realm.beginTransaction();
                                                            alarmData.deleteFromRealm();
                                                            activity.realm.commitTransaction();

                                                            // The replacement alarm is scheduled under the new
                                                            // server id with the edited values.
                                                            AlarmUtil.setAlarm(activity, activity, Integer.valueOf(value), subject.getText().toString(), year, month, day, hour, minute, letterCode);

                                                            // Looks up the record for the new id so that the
                                                            // status update below changes that record; this
                                                            // local shadows the outer alarmData, which is
                                                            // already deleted.
                                                            final AlarmData alarmData = activity.realm.where(AlarmData.class).equalTo("id", Integer.valueOf(value)).findFirst();

                                                            // A reminder marked done is reported to the server
                                                            // under its new id, since the added copy does not
                                                            // carry the done state.
                                                            if (isAlarmDone == 1)
                                                                api.changeReminderStatus(postCode, String.valueOf(value), true, new AsyncResponseListener<Void>() {
                                                                    @Override
                                                                    public void onAsyncResponse(Void value, boolean success) {
                                                                        if (success) {
                                                                            // resetAlarm runs before setDone(1) is written, and
                                                                            // that write also needs a transaction.
                                                                            AlarmUtil.resetAlarm(activity, alarmData);

                                                                            activity.realm.beginTransaction();
                                                                            alarmData.setDone(1);
                                                                            activity.realm.commitTransaction();

                                                                            Toast.makeText(activity, "یادآوری با موفقیت ثبت شد", Toast.LENGTH_SHORT).show();
                                                                            pd.dismiss();
                                                                        } else {
                                                                            dismissProgressDialogOnError(pd);
                                                                        }
                                                                    }
                                                                });
                                                            else {
                                                                // When the reminder is not done, the edit is
                                                                // finished once the delete succeeds.
                                                                Toast.makeText(activity, "یادآوری با موفقیت ثبت شد", Toast.LENGTH_SHORT).show();
                                                                pd.dismiss();
                                                            }

                                                        } else {
                                                            dismissProgressDialogOnError(pd);
                                                        }
                                                    }
                                                });
                                        }
                                    });
                                } else {
                                    // Reached when a date field is -1, so no timestamp could be
                                    // built.
                                    dismissProgressDialogOnError(pd);
                                }
                            } else {
                                // Closes the progress dialog that was opened before the lookup
                                // found no record.
                                dismissProgressDialogOnError(pd);
                            }

                        } else {
                            // A local edit passes isAlarmDone straight to AlarmUtil, so the
                            // checkbox state is saved with no server call.
                            AlarmUtil.editLocalAlarm(activity, activity, alarmId, subject.getText().toString(), year, month, day, hour, minute, isAlarmDone);
                            Toast.makeText(activity, "یادآوری با موفقیت ثبت شد", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // The fragment closes right after the requests start, not when they finish, so
                    // the callbacks above run later against the activity field and the subject
                    // view this instance kept.
                    if (!activity.isTablet() && fromMain)
                        activity.onBackPressed();
                    else
                        dismiss();
                }
                // Every menu click is reported as handled, whichever item it was.
                return true;
            }
        });
        toolbar.setTitle("یادآوری");
        Utilities.fixToolbarToastMessages(activity, toolbar, this);

        // Focus moves to the date row so that the subject field does not hold focus when the view
        // opens.
        subject.clearFocus();
        dateLay.setFocusableInTouchMode(true);
        dateLay.requestFocus();

        // The done row appears only when editing, and an edit takes the post code of the current
        // user.
        if (isEditMode) {
            dl.setVisibility(View.VISIBLE);
            postCode = Globals.getInstance().getCurrentUserPostId();
        }

        // The listener is attached before the edit branch sets the checkbox, so that call also
        // writes isAlarmDone again with the same value.
        doneSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) isAlarmDone=1;
                else isAlarmDone=0;
            }
        });

        // Clicking anywhere on the row toggles the checkbox, which in turn fires the listener
        // above.
        dl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doneSwitch.isChecked())
                    doneSwitch.setChecked(false);
                else
                    doneSwitch.setChecked(true);
            }
        });

        PersianCalendar pc = new PersianCalendar();
        Calendar calendar = Calendar.getInstance();
        subject.setText(subjectString);

        // An add starts from now. The time is zero-padded, so hour 9 and minute 5 show as 09:05
        // before the digits are converted. The date shows as the Iranian year/month/day without
        // padding, while the Gregorian values are stored in the fields.
        if (!isEditMode) {
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);

            String h = hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour);
            String m = minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute);
            String tmpTime = h + ":" + m;
            timeText.setText(Utilities.numbersToPersian(tmpTime));

            day = pc.getGregorianDay();
            month = pc.getGregorianMonth();
            year = pc.getGregorianYear();
            String d = String.valueOf(pc.getIranianDay());
            int mon = pc.getIranianMonth();
            String y = String.valueOf(pc.getIranianYear());
            String tmp = y + "/" + mon + "/" + d;
            dateText.setText(Utilities.numbersToPersian(tmp));
        } else {
            // An edit restores the checkbox from the stored done flag.
            if (isAlarmDone == 1) doneSwitch.setChecked(true);
            else doneSwitch.setChecked(false);

            String h = hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour);
            String m = minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute);
            String tmpTime = h + ":" + m;
            timeText.setText(Utilities.numbersToPersian(tmpTime));

            // Stored Gregorian values are converted to the Iranian calendar only for display; the
            // fields keep the Gregorian values.
            pc.setGregorianDate(year, month, day);
            String d = String.valueOf(pc.getIranianDay());
            int mon = pc.getIranianMonth();
            String y = String.valueOf(pc.getIranianYear());
            String tmp = y + "/" + mon + "/" + d;
            dateText.setText(Utilities.numbersToPersian(tmp));
        }

        // Registers this fragment to receive onMonthPagerDateSelected; the date row's click
        // handler registers it again before showing the picker.
        activity.setMonthFragmentListener(this);

        dateLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setMonthFragmentListener(LetterReminder.this);

                monthDialogFragment = new MonthDialog();
                monthDialogFragment.show(LetterReminder.this.getChildFragmentManager(), "pick");
            }
        });

        timeLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the time picker closes any month dialog that is still open.
                if (monthDialogFragment != null)
                    monthDialogFragment.dismiss();

                final TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                        // The callback parameter minute hides the field, hence the explicit
                        // LetterReminder.this.minute; padding works as in onCreateView, so 14 and
                        // 7 display as 14:07.
                        hour = hourOfDay;
                        LetterReminder.this.minute = minute;

                        String m = LetterReminder.this.minute < 10 ? "0" + LetterReminder.this.minute : String
                                .valueOf(LetterReminder.this.minute);
                        String h = hour < 10 ? "0" + hour : String.valueOf(hour);
                        String tmpTime = h + ":" + m;
                        timeText.setText(Utilities.numbersToPersian(tmpTime));
                    }
                }, hour, minute, true);
                // Both cancel hooks are empty, so cancelling the time picker leaves hour, minute
                // and the shown time unchanged.
                tpd.onCancel(new DialogInterface() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void dismiss() {
                    }
                });

                tpd.setThemeDark(false);
                tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
                tpd.show(LetterReminder.this.getChildFragmentManager(), "time");
            }
        });

        return v;
    }

    /**
     * Every failure branch of the save path goes through here, which closes the progress dialog
     * and shows the error toast.
     */
    private void dismissProgressDialogOnError(ProgressDialog pd) {
        pd.dismiss();
        Toast.makeText(activity, "خطا در ثبت یادآوری", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        // Shows Main's toolbar again under the same condition that hid it in onCreateView.
        if (fromMain && !activity.isTablet()) {
            if (activity instanceof Main) {
                ((Main) activity).toolbar.setVisibility(View.VISIBLE);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message stops the dialog from sending a
        // dismiss back to this fragment while its view is destroyed.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Opened from Main on a phone, nothing happens here, not even the super call; in every
        // other case the host is told if it implements MyDialogCloseListener, then the default
        // handling runs.
        if (fromMain) {
            if (this.activity.isTablet()) {
                // This local shadows the activity field and is checked against the listener
                // interface instead of assumed.
                final FragmentActivity activity = getActivity();
                if (activity instanceof MyDialogCloseListener)
                    ((MyDialogCloseListener) activity).handleDialogClose(dialog);
                super.onDismiss(dialog);
            }
        } else {
            final FragmentActivity activity = getActivity();
            if (activity instanceof MyDialogCloseListener)
                ((MyDialogCloseListener) activity).handleDialogClose(dialog);
            super.onDismiss(dialog);
        }
    }

    @Override
    public void onMonthPagerDateSelected(String text) {
        dateText.setText(Utilities.numbersToPersian(text));
        if (monthDialogFragment != null)
            monthDialogFragment.dismiss();

        String splited[] = text.split("/");
        String y = splited[0];
        String m = splited[1];
        String d = splited[2];
        PersianCalendar pc = new PersianCalendar();
        pc.setIranianDate(Integer.valueOf(y), Integer.valueOf(m), Integer.valueOf(d));
        year = pc.getGregorianYear();
        month = pc.getGregorianMonth();
        day = pc.getGregorianDay();
    }

    @NonNull
    @Override
    public CustomActivity getCustomActivity() {
        return activity;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Copying the arguments into outState keeps the keys readBundle expects when the fragment
        // is recreated from saved state.
        super.onSaveInstanceState(outState);
        if (getArguments() != null)
            outState.putAll(getArguments());
    }
}
