/*
 * Builds the advanced search filter for letters. It offers sender and receiver chip inputs, letter
 * number and tracking fields, start and end dates picked on a Persian calendar, and single-choice
 * lists of letter types and secretariats. When the hosting AdvancedSearch reports isFilterModel,
 * every widget is restored from the activity's stored values. The filter menu action writes all
 * values back to the activity, deletes stored search-result letters from Realm and closes the
 * screen. Dates are shown in Persian form but kept in the int fields as Gregorian parts, and on
 * tablets back presses first close any open chip suggestion list.
 */
package net.syvavia.automationapp.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pchmn.materialchips.ChipsInput;
import com.pchmn.materialchips.model.Chip;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.core.AsyncResponseListener;
import net.syvavia.automationapp.core.FileAPI;
import net.syvavia.automationapp.core.LetterDetailAPI;
import net.syvavia.automationapp.model.DeviceCalendar;
import net.syvavia.automationapp.model.FileData;
import net.syvavia.automationapp.model.LetterData;
import net.syvavia.automationapp.model.ReceiverContact;
import net.syvavia.automationapp.model.User;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.utility.calendar.PersianCalendar;
import net.syvavia.automationapp.view.activity.AdvancedSearch;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.listener.MonthPagerDateSelectedListener;

/**
 * Shown full screen on phones, where closing goes through the activity's back handling, and as a
 * dismissable dialog on tablets.
 */
public class AdvancedSearchFilter extends CustomDialogFragment {
    /**
     * Set at the start of onCreateView and used by every listener below, so it is null until the
     * view has been created.
     */
    public AdvancedSearch activity;
    /**
     * Chip list shared by both chip inputs; it stays empty until the contact request calls back.
     */
    List<Chip> peopleTo;
    ChipsInput senderChip, receiverChip;
    EditText letterNumber, letterTrack;
    TextView startDateText, endDateText, letterTypeText, secretariatText;
    RelativeLayout letterStartDate, letterEndDate, letterTypeLayout, secretariatLayout;
    /**
     * Gregorian date parts of the chosen range; 0, the int default, means no date was chosen, and
     * the restore code treats it that way.
     */
    int startYear, startMonth, startDay, endYear, endMonth, endDay;

    /**
     * Last MonthDialog shown, kept so it can be dismissed before a new one opens or once a date is
     * picked.
     */
    MonthDialog monthDialogFragment;
    /**
     * Kept in fields so onActivityBackPressed can call them directly to report a list as closed.
     */
    private ChipsInput.ListVisibilityListener senderListVisibilityListener, receiverListVisibilityListener;
    /**
     * Views below each chip input; GONE means that input's suggestion list is open, and the back
     * handling relies on this.
     */
    private View senderBelow, receiverBelow;
    /**
     * One flag per letter type, indexed in the same order as the rows built in onCreateView.
     */
    private boolean[] letterTypeChecked;
    /**
     * Checkboxes in row order, so a checked box can clear every other box by index.
     */
    private ArrayList<AppCompatCheckBox> letterTypeChkList;
    private boolean[] secretariatTypeChecked;
    private ArrayList<AppCompatCheckBox> secretariatTypeChkList;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public AdvancedSearchFilter() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws ClassCastException if hosted by any activity other than AdvancedSearch.
        activity = (AdvancedSearch) getActivity();

        final View v = inflater.inflate(R.layout.fragment_search_filter, container, false);

        final Toolbar toolbar = v.findViewById(R.id.toolbarSearch);
        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // Tablets and phones get different toolbar colours.
        if (!activity.isTablet()) {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent));
        }

        senderBelow = v.findViewById(R.id.lay_search_below_sender);
        receiverBelow = v.findViewById(R.id.lay_search_below_receiver);

        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.inflateMenu(R.menu.menu_search_filter);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On tablets, a first close tap only closes an open suggestion list, and the
                // dialog is dismissed only when onActivityBackPressed reports nothing was open.
                if (activity.isTablet()) {
                    if (!onActivityBackPressed()) {
                        dismiss();
                    }
                } else {
                    activity.onBackPressed();
                }
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Order matters: the model is reset and flagged before the individual values are
                // stored, so values from an earlier filter are not left behind.
                if (menuItem.getItemId() == R.id.action_filter) {
                    activity.resetFilterModel();

                    activity.setFilterModel(true);

                    // Chip ids are stored as strings, and the restore code later compares them the
                    // same way with contains.
                    ArrayList<String> perFromList = new ArrayList<>();
                    for (int i = 0; i < senderChip.getSelectedChipList().size(); i++) {
                        perFromList.add(senderChip.getSelectedChipList().get(i).getId().toString());
                    }

                    ArrayList<String> perToList = new ArrayList<>();
                    for (int i = 0; i < receiverChip.getSelectedChipList().size(); i++) {
                        perToList.add(receiverChip.getSelectedChipList().get(i).getId().toString());
                    }

                    activity.setSelectedSendersModel(perFromList);
                    activity.setSelectedReceiversModel(perToList);
                    activity.setLetterNumberModel(letterNumber.getText().toString());
                    activity.setLetterTracksModel(letterTrack.getText().toString());
                    // The boolean arrays themselves are passed, one entry per checkbox row; at
                    // most one entry of each is true because of the checkbox listeners.
                    activity.setLetterTypeModel(letterTypeChecked);
                    activity.setSecretariatTypeModel(secretariatTypeChecked);
                    activity.setStartDayModel(startDay);
                    activity.setStartMonthModel(startMonth);
                    activity.setStartYearModel(startYear);
                    activity.setEndDayModel(endDay);
                    activity.setEndMonthModel(endMonth);
                    activity.setEndYearModel(endYear);

                    // Drop previous search results so the new filter starts clean
                    RealmResults<LetterData> results = activity.realm.where(LetterData.class).equalTo("LetterType", LetterData.LetterTypes.SEARCH.toString()).findAll();
                    // Realm deletes must run inside a write transaction, so the results queried
                    // above are deleted between begin and commit.
                    activity.realm.beginTransaction();
                    results.deleteAllFromRealm();
                    activity.realm.commitTransaction();

                    // Closes the same way as the navigation button, but without the
                    // suggestion-list check.
                    if (activity.isTablet()) {
                        dismiss();
                    } else {
                        activity.onBackPressed();
                    }
                }

                // Returns true for every menu item, so clicks on items other than the filter
                // action are consumed with no effect.
                return true;
            }
        });

        toolbar.setTitle("فیلتر");

        Utilities.fixToolbarToastMessages(activity, toolbar, this);

        ScrollView child = v.findViewById(R.id.scl_search);
        // Gives the scroll view focus ahead of its children, and every touch requests focus from
        // touch, so an edit text loses focus when the user touches elsewhere; returning false lets
        // scrolling go on as normal.
        child.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        child.setFocusable(true);
        child.setFocusableInTouchMode(true);
        child.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.requestFocusFromTouch();
                return false;
            }
        });

        senderChip = v.findViewById(R.id.chips_search_sender);
        senderChip.setShowSingleChip(true);

        receiverChip = v.findViewById(R.id.chips_search_receiver);

        peopleTo = new ArrayList<>();

        // The contact request is keyed by the current user's postId, and its callback ignores both
        // output and result, reading whatever ReceiverContact rows Realm holds for that post code.
        LetterDetailAPI letterDetailAPI = new LetterDetailAPI(activity, activity);
        final User user = Globals.getInstance().getUsers().get(Globals.getInstance().getCurrentActiveUser());
        letterDetailAPI.getReferReceiverContact(user.postId, new AsyncResponseListener<Void>() {
            @Override
            public void onAsyncResponse(Void output, boolean result) {

                List<ReceiverContact> receiverContacts = activity.realm.where(ReceiverContact.class).equalTo("postCode", user.postId).findAll();
                if (receiverContacts != null) {
                    // Rebuilt on each callback, so a repeated response replaces the chip list
                    // instead of adding to it.
                    peopleTo = new ArrayList<>();

                    for (int i = 0; i < receiverContacts.size(); i++) {
                        ReceiverContact contact = receiverContacts.get(i);
                        // The contact name is split on dashes: "A-B" gives name "A" and post "B",
                        // while "A-B-C" has three parts, so the post stays empty, and a name with
                        // no dash is used whole.
                        String[] nameInfo = contact.getName().split("-");
                        String name = nameInfo[0];
                        String post = "";
                        if (nameInfo.length == 2) {
                            post = nameInfo[1];
                        }
                        String code = contact.getId();
                        // Contacts whose name part is empty, for example a name starting with a
                        // dash, get no chip.
                        if (!Utilities.isNullOrEmpty(name)) {
                            FileData fileData = null;
                            String filePath;
                            // If the image URL contains "empId", the text after its first
                            // occurrence is passed to getEmployeeImageFileData; otherwise a cached
                            // FileData whose urlCode equals the whole URL is looked up.
                            String[] imageSplit = contact.getImageUrl().split("empId");
                            if (imageSplit.length > 1) {
                                String empCode = imageSplit[1];
                                fileData = FileAPI.getEmployeeImageFileData(activity, empCode);
                            } else {
                                fileData = activity.realm.where(FileData.class).equalTo("urlCode", contact.getImageUrl()).findFirst();
                            }

                            // With no cached file, the chip's path is built right away from a
                            // random UUID under the files directory's .Automation folder. The same
                            // random name is passed to loadFile, and its callback refreshes both
                            // chip adapters so the images are redrawn.
                            if (fileData == null) {
                                String imageRandomName = UUID.randomUUID().toString();
                                filePath = String.format("%s%s.%s", activity.getFilesDir().toString() + "/.Automation/", imageRandomName, "jpeg");
                                FileAPI fileAPI = new FileAPI(activity, activity);
                                fileAPI.loadFile(imageRandomName, contact.getImageUrl(), new AsyncResponseListener<FileData>() {
                                    @Override
                                    public void onAsyncResponse(FileData result, boolean success) {
                                        senderChip.mChipsAdapter.notifyDataSetChanged();
                                        receiverChip.mChipsAdapter.notifyDataSetChanged();
                                    }
                                });
                            } else {
                                filePath = fileData.getFilePath();
                            }

                            post = Utilities.isNullOrEmpty(post) ? "" : post;
                            Chip chip = new Chip(code, filePath, name, post);
                            peopleTo.add(chip);
                        }
                    }
                    // Both inputs filter over the same list instance.
                    senderChip.setFilterableList(peopleTo);
                    receiverChip.setFilterableList(peopleTo);

                    // Restores earlier selections by matching each chip's id string against the id
                    // strings saved when the filter was applied.
                    if (activity.isFilterModel()) {
                        for (int i = 0; i < peopleTo.size(); i++) {
                            Chip chip = peopleTo.get(i);
                            ArrayList<String> selectedSendersModel = activity.getSelectedSendersModel();
                            ArrayList<String> selectedReceiversModel = activity.getSelectedReceiversModel();
                            if (selectedSendersModel != null) {
                                if (selectedSendersModel.contains(chip.getId().toString())) {
                                    senderChip.addChip(chip);
                                }
                            }
                            if (selectedReceiversModel != null) {
                                if (selectedReceiversModel.contains(chip.getId().toString())) {
                                    receiverChip.addChip(chip);
                                }
                            }
                        }
                    }
                }
            }
        });

        letterNumber = v.findViewById(R.id.edt_search_letterNumber);
        letterTrack = v.findViewById(R.id.edt_search_letterTrack);

        // Text fields are restored only in filter mode, and only when the stored value is not null
        // or empty.
        if (activity.isFilterModel()) {
            String letterNumberModel = activity.getLetterNumberModel();
            String letterTracksModel = activity.getLetterTracksModel();

            if (!Utilities.isNullOrEmpty(letterNumberModel)) {
                letterNumber.setText(letterNumberModel);
            }

            if (!Utilities.isNullOrEmpty(letterTracksModel)) {
                letterTrack.setText(letterTracksModel);
            }
        }

        letterStartDate = v.findViewById(R.id.lay_search_letterStartDate);
        startDateText = v.findViewById(R.id.txt_search_letterStartDate);

        letterEndDate = v.findViewById(R.id.lay_search_letterEndDate);
        endDateText = v.findViewById(R.id.txt_search_letterEndDate);

        letterStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new listener is made on each tap and handed to the activity before the dialog
                // is shown; any older dialog is dismissed first so only one picker is open.
                MonthPagerDateSelectedListener monthPagerDateSelectedListener = new MonthPagerDateSelectedListener() {
                    @Override
                    public void onMonthPagerDateSelected(String selectedDate) {
                        if (monthDialogFragment != null) {
                            monthDialogFragment.dismiss();
                        }

                        // selectedDate is year/month/day on the Iranian calendar. For example,
                        // "1399/5/12" is split into 1399, 5 and 12, converted to Gregorian for the
                        // start fields, and shown with Persian digits. A string without three
                        // slash-separated numbers throws here.
                        String[] sDate = selectedDate.split("/");
                        String year = sDate[0];
                        String month = sDate[1];
                        String day = sDate[2];

                        PersianCalendar persianCalendar = new PersianCalendar();
                        persianCalendar.setIranianDate(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));

                        startYear = persianCalendar.getGregorianYear();
                        startMonth = persianCalendar.getGregorianMonth();
                        startDay = persianCalendar.getGregorianDay();

                        startDateText.setText(Utilities.numbersToPersian(selectedDate));
                    }
                };

                if (monthDialogFragment != null) {
                    monthDialogFragment.dismiss();
                }

                activity.setMonthFragmentListener(monthPagerDateSelectedListener);

                monthDialogFragment = new MonthDialog();
                monthDialogFragment.show(activity.getSupportFragmentManager(), "pick");
            }
        });

        letterEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MonthPagerDateSelectedListener monthPagerDateSelectedListener = new MonthPagerDateSelectedListener() {
                    @Override
                    public void onMonthPagerDateSelected(String selectedDate) {
                        if (monthDialogFragment != null) {
                            monthDialogFragment.dismiss();
                        }

                        // Same conversion as for the start date, but it fills the end fields and
                        // text.
                        String[] sDate = selectedDate.split("/");
                        String year = sDate[0];
                        String month = sDate[1];
                        String day = sDate[2];

                        PersianCalendar persianCalendar = new PersianCalendar();
                        persianCalendar.setIranianDate(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));

                        endYear = persianCalendar.getGregorianYear();
                        endMonth = persianCalendar.getGregorianMonth();
                        endDay = persianCalendar.getGregorianDay();

                        endDateText.setText(Utilities.numbersToPersian(selectedDate));
                    }
                };

                if (monthDialogFragment != null) {
                    monthDialogFragment.dismiss();
                }

                activity.setMonthFragmentListener(monthPagerDateSelectedListener);

                monthDialogFragment = new MonthDialog();
                monthDialogFragment.show(activity.getSupportFragmentManager(), "pick");
            }

        });

        if (activity.isFilterModel()) {
            int startYearModel = activity.getStartYearModel();
            int startMonthModel = activity.getStartMonthModel();
            int startDayModel = activity.getStartDayModel();

            int endYearModel = activity.getEndYearModel();
            int endMonthModel = activity.getEndMonthModel();
            int endDayModel = activity.getEndDayModel();

            // A date is restored only when all three parts are non-zero; otherwise its text stays
            // blank and its fields keep their zero defaults.
            if (startYearModel != 0 && startMonthModel != 0 && startDayModel != 0) {
                PersianCalendar pDate = new PersianCalendar();
                pDate.setGregorianDate(startYearModel, startMonthModel, startDayModel);

                String day = String.valueOf(pDate.getIranianDay());

                String month = String.valueOf(pDate.getIranianMonth());

                // Parts are joined without zero padding, so Iranian month 5, day 3 of 1399 shows
                // as "1399/5/3".
                String selectedDate = String.valueOf(pDate.getIranianYear()) + "/" + month + "/" + day;

                startDateText.setText(Utilities.numbersToPersian(selectedDate));

                startYear = startYearModel;
                startMonth = startMonthModel;
                startDay = startDayModel;
            }

            if (endYearModel != 0 && endMonthModel != 0 && endDayModel != 0) {
                PersianCalendar pDate = new PersianCalendar();
                pDate.setGregorianDate(endYearModel, endMonthModel, endDayModel);

                String day = String.valueOf(pDate.getIranianDay());

                String month = String.valueOf(pDate.getIranianMonth());

                String selectedDate = String.valueOf(pDate.getIranianYear()) + "/" + month + "/" + day;

                endDateText.setText(Utilities.numbersToPersian(selectedDate));

                endYear = endYearModel;
                endMonth = endMonthModel;
                endDay = endDayModel;
            }
        }

        final LinearLayout letterTypeList = v.findViewById(R.id.list_search_letterType);
        // Three fixed letter types, each holding an id and a display name.
        final DeviceCalendar[] letterType = {
                new DeviceCalendar("1", "صادره", -1),
                new DeviceCalendar("2", "وارده", -1),
                new DeviceCalendar("3", "داخلی", -1)
        };

        // All types start unchecked unless a stored array replaces this one in filter mode.
        letterTypeChecked = new boolean[letterType.length];
        letterTypeChkList = new ArrayList<>();

        boolean[] letterTypeModel = activity.getLetterTypeModel();
        if (activity.isFilterModel()) {
            if (letterTypeModel != null) {
                // The array returned by getLetterTypeModel is used as is, so the checkbox
                // listeners write into it; it must have at least as many entries as there are
                // types, or the index read below fails.
                letterTypeChecked = letterTypeModel;
            }
        }

        for (int i = 0; i < letterType.length; i++) {
            final int position = i;

            View li = inflater.inflate(R.layout.search_filter_type_item, null);
            final AppCompatCheckBox chkSyncName = li.findViewById(R.id.chk_calendar_sync_check);

            // The checked state is set before the listener is attached, so restoring a state does
            // not run the uncheck-others logic.
            chkSyncName.setChecked(letterTypeChecked[position]);
            // Only one letter type can be checked at a time
            chkSyncName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Checking a box unchecks the others, and each of those fires its own listener
                    // with false, which only clears its flag. Unchecking the current box leaves no
                    // type selected.
                    letterTypeChecked[position] = b;
                    if (b) {
                        for (int i = 0; i < letterTypeChkList.size(); i++) {
                            if (i != position) {
                                letterTypeChkList.get(i).setChecked(false);
                            }
                        }
                    }
                }
            });
            letterTypeChkList.add(chkSyncName);

            li.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row toggles the checkbox through performClick, which
                    // also fires the listener above.
                    chkSyncName.performClick();
                }
            });

            TextView txtName = li.findViewById(R.id.txt_calendar_sync_name);
            txtName.setText(letterType[i].getName().trim());
            txtName.setTypeface(activity.getFont());

            letterTypeList.addView(li);
        }

        letterTypeLayout = v.findViewById(R.id.lay_search_letterType);
        letterTypeText = v.findViewById(R.id.txt_search_letterType);
        final ImageView letterTypeCollapse = v.findViewById(R.id.img_search_letterTypeExpandCollapse);

        letterTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header is disabled while the 200 ms arrow rotation runs and re-enabled in
                // the end action, so fast taps cannot start overlapping rotations. Collapsing
                // turns the arrow by +180 and expanding by -180, so a full cycle returns it to its
                // starting angle.
                letterTypeLayout.setEnabled(false);
                if (letterTypeList.getVisibility() == View.VISIBLE) {

                    letterTypeCollapse.animate().rotationBy(180).setDuration(200).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            letterTypeLayout.setEnabled(true);
                        }
                    }).start();

                    letterTypeList.setVisibility(View.GONE);
                } else {
                    letterTypeCollapse.animate().rotationBy(-180).setDuration(200).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            letterTypeLayout.setEnabled(true);
                        }
                    }).start();

                    letterTypeList.setVisibility(View.VISIBLE);
                }
            }
        });

        final LinearLayout secretariatTypeList = v.findViewById(R.id.list_search_secretariat);
        // One secretariat row per entry of the activity's secretariatDatas, holding its format id
        // and name; with no entries the list stays empty.
        final DeviceCalendar[] secretariatTypes = new DeviceCalendar[activity.secretariatDatas.size()];

        for (int i = 0; i < activity.secretariatDatas.size(); i++) {
            DeviceCalendar deviceCalendar = new DeviceCalendar(activity.secretariatDatas.get(i).getFormatId(), activity.secretariatDatas.get(i).getName(), -1);
            secretariatTypes[i] = deviceCalendar;
        }

        secretariatTypeChecked = new boolean[secretariatTypes.length];
        secretariatTypeChkList = new ArrayList<>();

        boolean[] secretariatTypeModel = activity.getSecretariatTypeModel();
        // In filter mode the stored array is used directly and must have at least one entry per
        // secretariat row.
        if (activity.isFilterModel()) {
            if (secretariatTypeModel != null) {
                secretariatTypeChecked = secretariatTypeModel;
            }
        }

        for (int i = 0; i < secretariatTypes.length; i++) {
            final int position = i;

            View li = inflater.inflate(R.layout.search_filter_type_item, null);
            final AppCompatCheckBox chkSyncName = li.findViewById(R.id.chk_calendar_sync_check);

            // Same single-choice setup as the letter types: the state is set before the listener,
            // and checking a box clears the rest.
            chkSyncName.setChecked(secretariatTypeChecked[position]);
            // Only one secretariat can be checked at a time
            chkSyncName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    secretariatTypeChecked[position] = b;
                    if (b) {
                        for (int i = 0; i < secretariatTypeChkList.size(); i++) {
                            if (i != position) {
                                secretariatTypeChkList.get(i).setChecked(false);
                            }
                        }
                    }
                }
            });
            secretariatTypeChkList.add(chkSyncName);

            li.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chkSyncName.performClick();
                }
            });

            TextView txtName = li.findViewById(R.id.txt_calendar_sync_name);
            txtName.setText(secretariatTypes[i].getName().trim());
            txtName.setTypeface(activity.getFont());

            secretariatTypeList.addView(li);
        }

        secretariatLayout = v.findViewById(R.id.lay_search_secretariat);
        secretariatText = v.findViewById(R.id.txt_search_secretariat);
        final ImageView secretariatTypeCollapse = v.findViewById(R.id.img_search_secretariatExpandCollapse);

        secretariatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same disable-while-rotating toggle as the letter type header.
                secretariatLayout.setEnabled(false);
                if (secretariatTypeList.getVisibility() == View.VISIBLE) {

                    secretariatTypeCollapse.animate().rotationBy(180).setDuration(200).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            secretariatLayout.setEnabled(true);
                        }
                    }).start();

                    secretariatTypeList.setVisibility(View.GONE);
                } else {
                    secretariatTypeCollapse.animate().rotationBy(-180).setDuration(200).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            secretariatLayout.setEnabled(true);
                        }
                    }).start();

                    secretariatTypeList.setVisibility(View.VISIBLE);
                }
            }
        });

        // Hides the view below the sender input while its suggestion list is visible and shows it
        // again when the list closes; that GONE state is what onActivityBackPressed checks.
        senderListVisibilityListener = new ChipsInput.ListVisibilityListener() {
            @Override
            public void isVisible(boolean behaviorVisibility) {
                if (behaviorVisibility) {
                    senderBelow.setVisibility(View.GONE);
                } else {
                    senderBelow.setVisibility(View.VISIBLE);
                }
            }
        };
        // The second argument passes whether the view below is visible at setup time.
        senderChip.setShowListOnTouch(senderListVisibilityListener, senderBelow.getVisibility() == View.VISIBLE);

        receiverListVisibilityListener = new ChipsInput.ListVisibilityListener() {
            @Override
            public void isVisible(boolean behaviorVisibility) {
                if (behaviorVisibility) {
                    receiverBelow.setVisibility(View.GONE);
                } else {
                    receiverBelow.setVisibility(View.VISIBLE);
                }
            }
        };
        receiverChip.setShowListOnTouch(receiverListVisibilityListener, receiverBelow.getVisibility() == View.VISIBLE ? true : false);

        return v;
    }

    /**
     * Fills the start date with the values of a freshly built PersianCalendar, showing its Iranian
     * parts and storing its Gregorian parts.
     */
    private void getCurrentStartDate() {
        PersianCalendar pDate = new PersianCalendar();

        String day = String.valueOf(pDate.getIranianDay());

        String month = String.valueOf(pDate.getIranianMonth());

        String selectedDate = String.valueOf(pDate.getIranianYear()) + "/" + month + "/" + day;

        startDateText.setText(Utilities.numbersToPersian(selectedDate));

        startDay = pDate.getGregorianDay();
        startMonth = pDate.getGregorianMonth();
        startYear = pDate.getGregorianYear();
    }

    /**
     * Same as getCurrentStartDate, but for the end date text and fields.
     */
    private void getCurrentEndDate() {
        PersianCalendar pDate = new PersianCalendar();

        String day = String.valueOf(pDate.getIranianDay());

        String month = String.valueOf(pDate.getIranianMonth());

        String selectedDate = String.valueOf(pDate.getIranianYear()) + "/" + month + "/" + day;

        endDateText.setText(Utilities.numbersToPersian(selectedDate));

        endDay = pDate.getGregorianDay();
        endMonth = pDate.getGregorianMonth();
        endYear = pDate.getGregorianYear();
    }

    /**
     * Returns true when it closed an open suggestion list, and false when none was open. The
     * sender list is checked first, and only one list is closed per call. It clears the typed
     * text, fades the list out and calls the visibility listener with false so the view below
     * reappears.
     */
    public boolean onActivityBackPressed() {
        if (senderBelow.getVisibility() == View.GONE) {
            senderChip.mChipsAdapter.getmEditText().setText("");
            senderChip.mChipsAdapter.getmEditText().getFilterableListView().fadeOut();
            senderListVisibilityListener.isVisible(false);

            return true;
        } else if (receiverBelow.getVisibility() == View.GONE) {
            receiverChip.mChipsAdapter.getmEditText().setText("");
            receiverChip.mChipsAdapter.getmEditText().getFilterableListView().fadeOut();
            receiverListVisibilityListener.isVisible(false);

            return true;
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When getDialog returns null, no key listener is set.
        Dialog d = getDialog();
        if (d != null) {
            d.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // On tablets, back first closes an open suggestion list; returning false, on
                    // phones or when no list was open, leaves the key to default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (activity.isTablet()) {
                            return onActivityBackPressed();
                        }
                    }

                    return false;
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            // Before destruction, the target fragment is notified with RESULT_OK and the
            // activity's intent, whether or not a filter was applied.
            targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
        }

        super.onDestroy();
    }

    /**
     * Returns the field set in onCreateView, so it is null if called before the view has been
     * created.
     */
    @NonNull
    @Override
    public CustomActivity getCustomActivity() {
        return activity;
    }
}
