/*
 * Shows a folder list for one or more selected letters and archives them into the folder the user
 * picks. onCreateView reads the arguments, builds the toolbar title, then asks LetterDetailAPI for
 * fast-archive, personal or organizational folders. The results fill a
 * LetterFastArchiveDialogAdapter whose rows are maps with "id" and "folderName" keys. The adapter
 * is handed this fragment, and the personal root row calls selectFastArchvieDialogItem directly.
 * That method sends the matching archive request and, on success, may rewrite the LetterType of
 * local Realm LetterData rows before closing the screen. The progress holder, list and root row
 * are switched together by showContentProgressBar and hideContentProgressBar.
 */
package net.syvavia.automationapp.view.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.LetterFastArchiveDialogAdapter;
import net.syvavia.automationapp.core.LetterDetailAPI;
import net.syvavia.automationapp.core.MyAsyncResponseListener;
import net.syvavia.automationapp.model.ArchiveFolder;
import net.syvavia.automationapp.model.FastArchiveFolder;
import net.syvavia.automationapp.model.LetterData;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.activity.Main;
import net.syvavia.automationapp.view.app;

import org.json.JSONArray;

public class LetterArchiveFolderSelect extends CustomDialogFragment {

    /**
     * Values of archiveType. onCreateView loads folders only for these two values, while
     * selectFastArchvieDialogItem sends every non-fast value other than ARCHIVE_ORGANIZATIONAL
     * down the personal request path.
     */
    public static final int ARCHIVE_PERSNAL = 0;
    public static final int ARCHIVE_ORGANIZATIONAL = 1;

    /**
     * Host activity, cast in onCreateView, so any host must be a JSONActivity; callbacks,
     * onDestroy and getCustomActivity all read it.
     */
    public JSONActivity activity;
    private ListView listView;
    private TextView emptyListText;
    private int archiveType;
    /**
     * Read from "archiveShowSubSet" and passed only to sendArchiveLetterRefer.
     */
    private boolean subSetShow;
    /**
     * Codes of the letters to archive; onCreateView reads its first entry for the title lookup,
     * and each entry is sent and updated locally after success.
     */
    private String[] selectedLettersId;
    /**
     * Clickable row that archives into the personal root folder "0"; hideContentProgressBar shows
     * it only for a non-fast personal archive.
     */
    private RelativeLayout rootLayout;
    private RelativeLayout contentProgressBarHolder;
    private LetterFastArchiveDialogAdapter listAdapter;

    private String letterType;
    private String postCode;
    /**
     * Source folder sent with a fast archive; when null or empty, selectFastArchvieDialogItem
     * picks a root folder from letterType.
     */
    private String folderCode;
    /**
     * Chooses the fast-archive path in both onCreateView and selectFastArchvieDialogItem, ahead of
     * any archiveType check.
     */
    private boolean isFastArchive;
    /**
     * Sent with personal and organizational requests; the local LetterType is rewritten on those
     * paths only when it is true.
     */
    private boolean move;

    /**
     * Packs every setting into the fragment arguments under the keys readBundle reads back, so a
     * key renamed here must be renamed there too.
     */
    public static LetterArchiveFolderSelect newInstance(String postCode, String letterType, String folderCode,
                                                        int archiveType, boolean archiveShowSubSet, String[] selectedList, boolean isFastArchive, boolean move) {

        Bundle bundle = new Bundle();
        bundle.putInt("archiveType", archiveType);
        bundle.putBoolean("archiveShowSubSet", archiveShowSubSet);
        bundle.putStringArray("selectedList", selectedList);
        bundle.putString("letterType", letterType);
        bundle.putString("postCode", postCode);
        bundle.putString("folderCode", folderCode);
        bundle.putBoolean("isFastArchive", isFastArchive);
        bundle.putBoolean("move", move);

        LetterArchiveFolderSelect fragment = new LetterArchiveFolderSelect();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * With a null bundle every field keeps its default, so archiveType stays 0 (ARCHIVE_PERSNAL),
     * the flags stay false and the strings and array stay null.
     */
    private void readBundle(Bundle bundle) {

        if (bundle != null) {
            archiveType = bundle.getInt("archiveType");
            subSetShow = bundle.getBoolean("archiveShowSubSet");
            selectedLettersId = bundle.getStringArray("selectedList");
            letterType = bundle.getString("letterType");
            postCode = bundle.getString("postCode");
            folderCode = bundle.getString("folderCode");
            isFastArchive = bundle.getBoolean("isFastArchive");
            move = bundle.getBoolean("move");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Stored before anything else because the toolbar check, Realm query and API objects below
        // all use it.
        activity = (JSONActivity) getActivity();
        View dialogView = inflater.inflate(R.layout.cartable_dialog, container, false);
        emptyListText = (TextView) dialogView.findViewById(R.id.txt_cartableDialog_emptyList);
        rootLayout = (RelativeLayout) dialogView.findViewById(R.id.lay_cartableDialog_root);
        contentProgressBarHolder = (RelativeLayout) dialogView.findViewById(R.id.contentNewsListProgressBarHolder);
        Toolbar toolbar = (Toolbar) dialogView.findViewById(R.id.my_toolbar);

        // On phones the host Main toolbar is hidden while this screen shows its own; onDestroy
        // makes it visible again.
        if (!activity.isTablet()) {
            if (activity instanceof Main) {
                Main m = (Main) activity;
                m.toolbar.setVisibility(View.GONE);
            }
        }

        // A saved-state bundle wins over the arguments. onSaveInstanceState copies the arguments
        // into it, so both carry the same keys.
        readBundle(bundle == null ? getArguments() : bundle);

        String title = "";

        // Only the first selected letter with the current letterType is looked up, to give a
        // single-letter title its letter number; the result may be null.
        LetterData letterData = activity.realm.where(LetterData.class)
                .equalTo("LetterCode", selectedLettersId[0])
                .equalTo("LetterType", letterType)
                .findFirst();

        // One letter: a fast archive gets a fixed title, otherwise the title includes the letter
        // number when letterData exists and has one, else a plain title.
        if (selectedLettersId.length <= 1) {
            title = isFastArchive ? "بایگانی سریع نامه" : letterData != null && !Utilities.isNullOrEmpty(letterData.getLetterNumber()) ?
                    "بایگانی نامه به شماره " + Utilities.numbersToPersian(letterData.getLetterNumber()) : "بایگانی نامه";
        } else {
            // Several letters: the count goes in parentheses, so three letters give a title ending
            // "(3 ...)" that is then passed through Utilities.numbersToPersian.
            title = isFastArchive ? (selectedLettersId != null) ? Utilities.numbersToPersian("بایگانی سریع (" + selectedLettersId.length + " مورد)") : "بایگانی سریع" : (selectedLettersId != null) ?
                    Utilities.numbersToPersian("بایگانی (" + selectedLettersId.length + " مورد)") : "بایگانی";
        }

        // Titles and icons are laid out right-to-left to match the Persian text.
        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        if (!activity.isTablet()) {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent));
        }

        toolbar.setNavigationIcon(R.drawable.toolbar_back_24dp);
        // Back closes the dialog on tablets and goes back through the activity on phones, the same
        // exit the success handlers use.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.isTablet()) {
                    LetterArchiveFolderSelect.this.dismiss();
                } else {
                    activity.onBackPressed();
                }
            }
        });
        toolbar.setTitle(title);

        listView = (ListView) dialogView.findViewById(R.id.list_cartableDialog_list);
        // The list and root row stay hidden until one of the request callbacks below calls
        // hideContentProgressBar.
        showContentProgressBar();

        // Starts empty; the callbacks clear it and add the loaded folder rows, and the adapter
        // also receives this fragment.
        ArrayList<HashMap<String, String>> listItems = new ArrayList<>();
        listAdapter = new LetterFastArchiveDialogAdapter(activity,
                activity,
                R.layout.cartable_dialog_item,
                listItems, this, null
        );

        if (isFastArchive) {
            // Fast archive never offers the personal root row.
            rootLayout.setVisibility(View.GONE);
            LetterDetailAPI api = new LetterDetailAPI(activity, activity);

            // The callback carries no data; after success the rows are built from every
            // FastArchiveFolder object in Realm, using getId and getTitle.
            api.getFastArchiveFolder(postCode, letterType, new MyAsyncResponseListener<Void>() {
                @Override
                public void onAsyncResponse(Void result, boolean success, String message) {
                    // On failure only the message is shown; the progress holder stays visible and
                    // the list stays hidden.
                    if (!success) {
                        app.t(message);
                        return;
                    }
                    RealmResults<FastArchiveFolder> list = activity.realm.where(FastArchiveFolder.class)
                            .findAll();

                    ArrayList<HashMap<String, String>> folderList = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++) {
                        HashMap<String, String> folderItem = new HashMap<>();
                        folderItem.put("id", list.get(i).getId());
                        folderItem.put("folderName", list.get(i).getTitle());
                        folderList.add(folderItem);
                    }
                    listAdapter.clear();
                    listAdapter.addAll(folderList);

                    // An empty folder list shows the empty-list text instead of a blank list.
                    if (listAdapter.getCount() <= 0) {
                        emptyListText.setVisibility(View.VISIBLE);
                    } else {
                        emptyListText.setVisibility(View.GONE);
                    }
                    hideContentProgressBar();
                }
            });
        } else {
            LetterDetailAPI api = new LetterDetailAPI(activity, activity);
            if (archiveType == ARCHIVE_PERSNAL) {
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The root row archives into folder id "0" without any folder from the
                        // list.
                        selectFastArchvieDialogItem("0");
                    }
                });

                api.getPersonalArchiveFolder(postCode, new MyAsyncResponseListener<ArrayList<ArchiveFolder>>() {
                    @Override
                    public void onAsyncResponse(ArrayList<ArchiveFolder> result, boolean success, String message) {
                        if (!success) {
                            app.t(message);
                            return;
                        }
                        // A null result leaves the list unchanged. Unlike the other two branches,
                        // the empty-list text is hidden even when result holds no folders.
                        if (result != null) {
                            ArrayList<HashMap<String, String>> folderList = new ArrayList<>();

                            for (int i = 0; i < result.size(); i++) {
                                HashMap<String, String> folderItem = new HashMap<>();
                                folderItem.put("id", result.get(i).getId());
                                folderItem.put("folderName", result.get(i).getName());
                                folderList.add(folderItem);
                            }
                            listAdapter.clear();
                            listAdapter.addAll(folderList);
                            emptyListText.setVisibility(View.GONE);
                        }
                        hideContentProgressBar();
                    }
                });
            } else if (archiveType == ARCHIVE_ORGANIZATIONAL) {
                // Organizational folders come from getArchiveFolder. The root row stays hidden
                // here because hideContentProgressBar shows it only for personal archives.
                api.getArchiveFolder(postCode, new MyAsyncResponseListener<ArrayList<ArchiveFolder>>() {
                    @Override
                    public void onAsyncResponse(ArrayList<ArchiveFolder> result, boolean success, String message) {
                        if (!success) {
                            app.t(message);
                            return;
                        }
                        if (result != null) {
                            ArrayList<HashMap<String, String>> folderList = new ArrayList<>();

                            for (int i = 0; i < result.size(); i++) {
                                HashMap<String, String> folderItem = new HashMap<>();
                                folderItem.put("id", result.get(i).getId());
                                folderItem.put("folderName", result.get(i).getName());
                                folderList.add(folderItem);
                            }
                            listAdapter.clear();
                            listAdapter.addAll(folderList);
                            if (listAdapter.getCount() <= 0) {
                                emptyListText.setVisibility(View.VISIBLE);
                            } else {
                                emptyListText.setVisibility(View.GONE);
                            }
                        }
                        hideContentProgressBar();
                    }
                });
            }
        }

        listView.setAdapter(listAdapter);
        // Each row is separated by a one-pixel drawable divider.
        listView.setDivider(ContextCompat.getDrawable(activity, R.drawable.list_padding_right_divider));
        listView.setDividerHeight(1);

        return dialogView;
    }

    /**
     * Acts only while the progress holder is visible, so a second call does nothing. It also
     * restores the root row for non-fast personal archives.
     */
    public void hideContentProgressBar() {
        if (contentProgressBarHolder.getVisibility() == View.VISIBLE) {
            contentProgressBarHolder.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            if (!isFastArchive && archiveType == ARCHIVE_PERSNAL) {
                rootLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The list is made INVISIBLE rather than GONE, so it keeps its space while the progress holder
     * is shown.
     */
    public void showContentProgressBar() {
        listView.setVisibility(View.INVISIBLE);
        rootLayout.setVisibility(View.GONE);
        contentProgressBarHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Gives back the Main toolbar hidden in onCreateView on phones.
        if (!activity.isTablet()) {
            if (activity instanceof Main) {
                Main m = (Main) activity;
                m.toolbar.setVisibility(View.VISIBLE);
            }
        }
        // The target fragment always receives RESULT_OK with the activity's intent, whether or not
        // an archive request succeeded.
        Fragment fragment = getTargetFragment();
        if (fragment != null) {
            fragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
        }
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
        // Copies the original arguments into the saved state so that readBundle restores the same
        // settings after recreation.
        outState.putAll(getArguments());
    }

    /**
     * Archives every selected letter into folderId. A modal, non-cancelable progress dialog is
     * shown first, and each request callback dismisses it.
     */
    public void selectFastArchvieDialogItem(final String folderId) {
        final ProgressDialog pd = new ProgressDialog(activity);
        pd.setMessage("بایگانی نامه");
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.show();

        // The dialog's content view is switched to right-to-left when it can be found.
        View content = pd.findViewById(android.R.id.content);

        if (content != null) {
            content.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // No request is sent when the selection is null or empty.
        if (selectedLettersId != null && selectedLettersId.length > 0) {

            // The letter codes are sent to the API as a JSON array of strings.
            JSONArray list = new JSONArray();
            for (String select : selectedLettersId) {
                list.put(select);
            }

            LetterDetailAPI api = new LetterDetailAPI(activity, activity);

            if (isFastArchive) {
                String folderCode = this.folderCode;
                // Without a source folder, fall back to the root folder of the letter's box
                if (Utilities.isNullOrEmpty(folderCode)) {

                    // valueOf throws IllegalArgumentException when letterType names no LetterTypes
                    // constant. Types other than INBOX, SENT and DRAFT fall back to "Inbox-0".
                    switch (LetterData.LetterTypes.valueOf(letterType)) {
                        case INBOX:
                            folderCode = "Inbox-0";
                            break;
                        case SENT:
                            folderCode = "SentItem-0";
                            break;
                        case DRAFT:
                            folderCode = "Draft-0";
                            break;
                        default:
                            folderCode = "Inbox-0";
                            break;
                    }
                }

                // The fast-archive request carries the chosen folder, the source folder code and
                // the letter codes.
                api.sendFastArchive(postCode, folderId, folderCode, list, new MyAsyncResponseListener<Void>() {
                    @Override
                    public void onAsyncResponse(Void result, boolean success, String message) {
                        if (!success) {
                            pd.dismiss();
                            app.t(message);
                            return;
                        }
                        if (success) {
                            if (selectedLettersId != null) {
                                // Each letter found under the old letterType is marked
                                // PERSONAL_ARCHIVE in its own transaction, whatever move holds;
                                // codes with no local row are skipped.
                                for (final String aSelectedLettersId : selectedLettersId) {
                                    activity.realm.executeTransaction(new Realm.Transaction() {
                                        @Override
                                        public void execute(@NonNull Realm realm) {
                                            LetterData single = realm.where(LetterData.class)
                                                    .equalTo("LetterCode", aSelectedLettersId)
                                                    .equalTo("LetterType", letterType).findFirst();
                                            if (single != null) {
                                                single.setLetterType(LetterData.LetterTypes.PERSONAL_ARCHIVE.toString());
                                            }
                                        }
                                    });
                                }
                            }

                            pd.dismiss();
                            Toast.makeText(activity, "بایگانی نامه با موفقیت انجام شد", Toast.LENGTH_SHORT).show();

                            // Closes the screen the same way as the toolbar back button.
                            if (activity.isTablet()) {
                                LetterArchiveFolderSelect.this.dismiss();
                            } else {
                                activity.onBackPressed();
                            }
                        } else {
                            pd.dismiss();
                            Toast.makeText(activity, "خطا در بایگانی نامه", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else if (archiveType == ARCHIVE_ORGANIZATIONAL) {
                // The organizational request also passes move and subSetShow.
                api.sendArchiveLetterRefer(postCode, folderId, list, move, subSetShow, new MyAsyncResponseListener<Void>() {
                    @Override
                    public void onAsyncResponse(Void result, boolean success, String message) {
                        if (!success) {
                            pd.dismiss();
                            app.t(message);
                            return;
                        }
                        pd.dismiss();
                        if (success) {
                            // The local LetterType is changed only when the letters were moved,
                            // for every selected letter.
                            if (LetterArchiveFolderSelect.this.move) {
                                for (String code : selectedLettersId) {
                                // The lookup uses the letterType the screen was opened with, so
                                // only rows still under that type are changed.
                                LetterData letter = activity.realm.where(LetterData.class)
                                        .equalTo("LetterCode", code)
                                        .equalTo("LetterType", letterType)
                                        .findFirst();

                                // A transaction is opened and committed for every code, even when
                                // no matching row exists.
                                activity.realm.beginTransaction();
                                if (letter != null) {
                                    letter.setLetterType(LetterData.LetterTypes.ORGANIZATIONAL_ARCHIVE.toString());
                                }
                                activity.realm.commitTransaction();
                                }
                            }
                            Toast.makeText(activity, "بایگانی نامه با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                            // The back stack is popped before the dialog is dismissed or the
                            // activity goes back, so both steps run on success.
                            LetterArchiveFolderSelect.this.getFragmentManager().popBackStack();
                            if (activity.isTablet()) {
                                LetterArchiveFolderSelect.this.dismiss();
                            } else {
                                activity.onBackPressed();
                            }
                        } else {
                            Toast.makeText(activity, "خطا در بایگانی نامه", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            } else {
                // Every remaining case, personal archive or any unknown archiveType, uses the
                // personal request.
                api.sendPersonalArchiveLetterRefer(postCode, folderId, list, move, new MyAsyncResponseListener<Void>() {
                    @Override
                    public void onAsyncResponse(Void result, boolean success, String message) {
                        if (!success) {
                            pd.dismiss();
                            app.t(message);
                            return;
                        }
                        pd.dismiss();
                        if (success) {

                            // The local rows become PERSONAL_ARCHIVE only when the letters were
                            // moved.
                            if (LetterArchiveFolderSelect.this.move) {
                                for (String code : selectedLettersId) {
                                LetterData letter = activity.realm.where(LetterData.class)
                                        .equalTo("LetterCode", code)
                                        .equalTo("LetterType", letterType)
                                        .findFirst();

                                activity.realm.beginTransaction();
                                if (letter != null) {
                                    letter.setLetterType(LetterData.LetterTypes.PERSONAL_ARCHIVE.toString());
                                }
                                activity.realm.commitTransaction();
                                }
                            }
                            Toast.makeText(activity, "بایگانی نامه با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                            // The exit steps are the same as on the organizational path: pop the
                            // back stack, then close by device type.
                            LetterArchiveFolderSelect.this.getFragmentManager().popBackStack();
                            if (activity.isTablet()) {
                                LetterArchiveFolderSelect.this.dismiss();
                            } else {
                                activity.onBackPressed();
                            }
                        } else {
                            Toast.makeText(activity, "خطا در بایگانی نامه", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }
}
