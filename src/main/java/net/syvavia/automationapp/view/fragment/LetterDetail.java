/*
 * Shows one letter: its subject, number, date, the sender or receiver with avatar, and the body
 * pages with attachments, and handles every action from the letter menu. onCreateView reads
 * letterCode, postCode, letterType and folderCode from the arguments (or saved state), binds the
 * views, and asks LetterDetailAPI for the letter. Its callback fills the header, loads the avatar
 * from the local cache and then from the server, and builds the page list from image files next to
 * the stored body. The menu comes either from the Main activity's toolbar or from this fragment's
 * own toolbar, and both routes end in menuAction. Whenever the fragment resumes, its menu is
 * prepared, or it becomes visible, the local LetterData is checked again to disable signing on
 * locked letters and store-and-send on numbered letters.
 */
package net.syvavia.automationapp.view.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.barteksc.pdfviewer.PDFView;
import com.squareup.picasso.Picasso;

import io.realm.Case;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.LetterBodyContentAdapter;
import net.syvavia.automationapp.core.AsyncResponseListener;
import net.syvavia.automationapp.core.FileAPI;
import net.syvavia.automationapp.core.LetterDetailAPI;
import net.syvavia.automationapp.model.FastSignature;
import net.syvavia.automationapp.model.FileData;
import net.syvavia.automationapp.model.LetterAttachment;
import net.syvavia.automationapp.model.LetterBody;
import net.syvavia.automationapp.model.LetterData;
import net.syvavia.automationapp.model.LetterFirstReceiver;
import net.syvavia.automationapp.model.ReceiverContact;
import net.syvavia.automationapp.model.SecretariatData;
import net.syvavia.automationapp.model.Signature;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.utility.Utilities.ImageUtil;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.activity.LetterInfo;
import net.syvavia.automationapp.view.activity.Main;
import net.syvavia.automationapp.view.activity.PDFViewer;
import net.syvavia.automationapp.view.app;
import net.syvavia.automationapp.view.listener.AlertResultListener;

import org.json.JSONArray;

import static net.syvavia.automationapp.utility.Utilities.isNullOrEmpty;
import static net.syvavia.automationapp.utility.Utilities.numbersToPersian;
import static net.syvavia.automationapp.utility.Utilities.showIndefiniteProgress;

/**
 * Needs a host activity that is a JSONActivity, because onCreateView casts getActivity() to it and
 * every Realm query, fragment transaction and isTablet check goes through that field.
 */
public class LetterDetail extends Fragment {

    /**
     * Host activity, set once in onCreateView. Its realm field is the store read by every query in
     * this class.
     */
    JSONActivity activity;

    public static final int WRITE_PERMISSION_CODE = 400;
    /**
     * Letter type string as passed to createNewInstance. It is compared against
     * LetterData.LetterTypes names and is used as a filter in every Realm query on letters, bodies
     * and attachments.
     */
    private String letterType;
    private String letterNumber, folderCode;
    /**
     * Menu whose items get enabled or disabled. It is Main's menu when hosted by Main, otherwise
     * the menu inflated into this fragment's own toolbar. It is null until onCreateView runs.
     */
    private Menu menu;
    private ImageView senderImage;
    /**
     * Local path of the sender's avatar image. It is set from the cached FileData or after a newer
     * download, and the reply action passes it on in the user map.
     */
    private String senderPhotoPath;

    private TextView titleText;
    /**
     * Last fast-forward dialog shown on a tablet. It is kept so that opening either fast dialog
     * first dismisses the other one.
     */
    private DialogFragment fastForwardDialog;

    private LetterDetailAPI letterDetailAPI;
    private TextView numberText;

    private TextView txt_letter_senderTitle;

    private TextView dateText;
    private ProgressBar prg;

    /**
     * Last fast-archive dialog shown on a tablet. It is dismissed before a new fast dialog of
     * either kind is shown.
     */
    private LetterArchiveFolderSelect fastArchiveDialog;
    private RecyclerView letterContent;
    private TextView senderNameText;
    private String letterCode;
    private String postCode;
    private String postId;
    /**
     * Display name of the contact shown in the header, taken from the part before the first "-" of
     * the sender or receiver contact name.
     */
    private String name;
    /**
     * Post title of that contact. It is only set when the contact name splits into exactly two
     * parts, so otherwise it keeps any earlier value.
     */
    private String postName;
    /**
     * Number of reply-all receivers whose photo has been resolved, whether from cache or by a
     * finished download. The compose screen opens once this reaches the receiver count.
     */
    private int cnt;

    public LetterDetail() {
    }

    private static final String TAG = "LetterDetail";

    /**
     * Builds the fragment with its four identifiers stored in the arguments under the same keys
     * that readBundle reads back, so the values survive recreation through onSaveInstanceState.
     */
    public static LetterDetail createNewInstance(String letterCode, String postCode,String letterType,String folderCode){

        Bundle fragBundle = new Bundle();
        fragBundle.putString("letterCode",letterCode);
        fragBundle.putString("postCode",postCode);
        fragBundle.putString("letterType",letterType);
        fragBundle.putString("folderCode",folderCode);
        LetterDetail f = new LetterDetail();
        f.setArguments(fragBundle);

        return f;

    }
    /**
     * Copies the four identifiers out of the bundle. A null bundle leaves all of them null, and a
     * missing key yields null for that field.
     */
    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            this.letterCode = bundle.getString("letterCode");
            this.postCode = bundle.getString("postCode");
            this.letterType = bundle.getString("letterType");
            this.folderCode = bundle.getString("folderCode");
        }
    }
    /**
     * Sets up the toolbar and menu for the current host, reads the identifiers, binds the views
     * and starts the letter download. All header and body filling happens later, in the
     * downloadEnded callback.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_letter_detail, container, false);

        AppBarLayout layAppbarSearchResult = rootView.findViewById(R.id.layAppbarSearchResult);
        Toolbar toolbarSearchResult = rootView.findViewById(R.id.toolbarSearchResult);
        activity = (JSONActivity) getActivity();
        prg = rootView.findViewById(R.id.prg_letterBody);
        // Under Main the activity's toolbar and options menu are used, so setHasOptionsMenu routes
        // clicks to onOptionsItemSelected. Any other host gets this fragment's own toolbar with a
        // back arrow and a direct click listener into menuAction.
        if(activity instanceof Main){
            ((Main) activity).toolbar.setTitle(" ");
            setHasOptionsMenu(true);
            menu = ((Main) activity).getMenu();
        }else{
            toolbarSearchResult.inflateMenu(R.menu.menu_letter_detail);
            menu = toolbarSearchResult.getMenu();

            layAppbarSearchResult.setVisibility(View.VISIBLE);
            toolbarSearchResult.setVisibility(View.VISIBLE);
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
                    return menuAction(item);
                }
            });

        }
        Utilities.fixToolbarToastMessages(activity, toolbarSearchResult, this);
        // After recreation the saved state is read instead of the arguments. onSaveInstanceState
        // copies the arguments into it, so both sources carry the same keys.
        readBundle(savedInstanceState == null ? getArguments() : savedInstanceState);

        // This instance stays in a field because onDestroy must remove listeners from the same API
        // object that ran getLetter.
        letterDetailAPI = new LetterDetailAPI(activity, activity);


        titleText = rootView.findViewById(R.id.txt_letter_subject);
        txt_letter_senderTitle = rootView.findViewById(R.id.txt_letter_senderTitle);
        numberText = rootView.findViewById(R.id.txt_letter_number);
        senderImage = rootView.findViewById(R.id.img_letter_senderImage);
        senderNameText = rootView.findViewById(R.id.txt_letter_senderFullName);
        dateText = rootView.findViewById(R.id.txt_letter_date);
        letterContent = rootView.findViewById(R.id.rcl_letter_content);

        // Chooses one of two label prefixes: the first for SENT letters, the second for every
        // other type. letterType is dereferenced directly here, so it must not be null at this
        // point.
        txt_letter_senderTitle.setText(letterType.equals(LetterData.LetterTypes.SENT.toString()) ? "گیرنده: " : "فرستنده: ");


        // Runs when the letter data arrives. It fills the header, starts the avatar refresh and
        // builds the body page list. A null LetterData leaves the screen untouched, with the
        // progress bar still showing.
        final AsyncResponseListener<LetterData> downloadEnded = new AsyncResponseListener<LetterData>() {
            @Override
            public void onAsyncResponse(LetterData object, boolean sucess) {

                if (object != null) {

                    // The menu may be shared with the activity, so items are only changed when
                    // this letter is the one recorded as visible by fragmentBecameVisible.
                    if (object.getLetterCode().equals(Globals.getInstance().getVisibleDetailFragmentLetterCode())) {

                        MenuItem signMenuItem = getMenu().findItem(R.id.action_sign);
                        MenuItem signAndSendMenuItem = getMenu().findItem(R.id.action_sign_confirm);

                        // A lock flag of "true" in any letter case disables both signing actions.
                        // Any other value, or an empty one, leaves them as they are.
                        if (!isNullOrEmpty(object.getIsLock()) && object.getIsLock().equalsIgnoreCase("true")) {
                            if (signMenuItem != null) signMenuItem.setEnabled(false);
                            if (signAndSendMenuItem != null) signAndSendMenuItem.setEnabled(false);
                        }

                        MenuItem menuItem = getMenu().findItem(R.id.action_store_send);
                        // Once a letter has a number, store-and-send is disabled.
                        if (!isNullOrEmpty(object.getLetterNumber()) && menuItem != null) {
                            menuItem.setEnabled(false);
                        }
                    }

                    String subject = object.getSubject();
                    // An empty or null subject falls back to the no-title resource string. Either
                    // text is run through numbersToPersian before display.
                    titleText.setText(numbersToPersian(!isNullOrEmpty(subject) ? subject : activity.getResources().getString(R.string.no_title_letter)));

                    if (object.getLetterNumber() != null) {
                        letterNumber = object.getLetterNumber();
                    }

                    // The number line shows "-" when the letter has no number, so the label always
                    // has a value.
                    String number = String.format("شماره نامه: %s", numbersToPersian(isNullOrEmpty(object.getLetterNumber()) ? "-" : object.getLetterNumber()));
                    dateText.setText(numbersToPersian(object.getLetterDateStandard()));
                    numberText.setText(number);

                    // Inbox, personal archive and letters with no type show the sender contact.
                    // Every other type shows the receiver contact. The contact string is split on
                    // "-": "Ali-Manager" gives name "Ali" and postName "Manager", while "Ali" or
                    // "A-B-C" only set name.
                    if(isNullOrEmpty(letterType) || letterType.equals(LetterData.LetterTypes.INBOX.toString())
                            || letterType.equals(LetterData.LetterTypes.PERSONAL_ARCHIVE.toString())) {
                        String[] tmgName = object.getReferContactNameSender().split("-");
                        name = tmgName[0];
                        if (tmgName.length == 2) {
                            postName = tmgName[1];
                        }
                    }else{
                        String[] tmgName = object.getReferContactNameReceiver().split("-");
                        name = tmgName[0];
                        if (tmgName.length == 2) {
                            postName = tmgName[1];
                        }
                    }

                    // The position id is always taken from the sender, whichever contact is
                    // displayed. The reply action forwards it as senderPostId.
                    postId = object.getReferEmployeePositionIdSender();
                    // Joins the name and post with " - ". For example, "Ali" and "Manager" give
                    // "Ali - Manager", an empty name gives " - Manager", and an empty post gives
                    // just "Ali".
                    String titleString = String.format("%s%s", isNullOrEmpty(name) ? "" : name, isNullOrEmpty(postName) ? "" : " - " + postName);
                    senderNameText.setText(Utilities.numbersToPersian(titleString));


                    String empId = "";

                    // If the avatar URL contains "empId", the text after it is the employee id.
                    // For example, ".../empId42" gives "42", which is looked up with
                    // getEmployeeImageFileData. Otherwise the cached FileData whose urlCode equals
                    // the whole URL is used.
                    String[] tmgEmp = object.getSenderAvatarUrl().split("empId");

                    final FileData fileData;
                    if (tmgEmp.length > 1) {
                        empId = tmgEmp[1];
                        fileData = FileAPI.getEmployeeImageFileData(activity, empId);
                    } else {
                        fileData = activity.realm.where(FileData.class).equalTo("urlCode", object.getSenderAvatarUrl()).findFirst();
                    }
                    // A cached file is drawn at once with Picasso in a circle. With nothing
                    // cached, a placeholder drawable is drawn with Glide until the download below
                    // finishes.
                    if (fileData != null && fileData.getFile() != null) {
                        Picasso.with(activity).load(fileData.getFile()).noFade().transform(ImageUtil.picassoCircularTransform()).into(senderImage);
                        senderPhotoPath = fileData.getFilePath();
                    } else {
                        Glide.with(activity)
                                .load(R.drawable.ic_no_image_background)
                                .apply(RequestOptions.circleCropTransform())
                                .into(senderImage);
                    }
                    // Always asks the server for the avatar. The image is redrawn only when
                    // nothing was cached or the downloaded hash differs from the cached one, which
                    // avoids a second redraw of the same picture.
                    FileAPI fileAPI2 = new FileAPI(activity, activity);
                    fileAPI2.loadFile(null, object.getSenderAvatarUrl(), new AsyncResponseListener<FileData>() {
                        @Override
                        public void onAsyncResponse(FileData object, boolean success) {
                            if (success) {
                                if (object.getFile() != null) {
                                    if (fileData == null || !fileData.getHash().equals(object.getHash())) {
                                        Glide.with(activity).load(object.getFile())
                                                .apply(RequestOptions.circleCropTransform())
                                                .apply(RequestOptions.placeholderOf(R.drawable.noimage_person))
                                                .apply(RequestOptions.errorOf(R.drawable.noimage_person_error))
                                                .into(senderImage);
                                        senderPhotoPath = object.getFilePath();
                                    }
                                }
                            }
                        }
                    });

                    // Set Letter Body & Letter Attachment
                    RealmResults<LetterBody> letterBodies = activity.realm.where(LetterBody.class)
                            .equalTo("letterCode", letterCode)
                            .equalTo("letterType",letterType)
                            .findAll();
                    // Attachments for the same letter and type. They go to the adapter together
                    // with the page images.
                    RealmResults<LetterAttachment> attachs = activity.realm.where(LetterAttachment.class)
                            .equalTo("letterCode", letterCode)
                            .equalTo("letterType",letterType)
                            .findAll();

                    // Ordered list of page image paths. The stored body content comes first,
                    // followed by any sibling pages found on disk.
                    ArrayList<String> arrContent = new ArrayList<>();

                    // Extra pages follow the first page's path with a counter. "/d/p.png" is
                    // followed by "/d/p_1.png", "/d/p_2.png" and so on, and the first missing file
                    // ends the scan. The progress bar is hidden only when a body row exists.
                    if (letterBodies != null && letterBodies.size() > 0) {
                        LetterBody b = letterBodies.get(0);
                        arrContent.add(b.getContent());

                        // Additional body pages are stored next to the first one as <name>_<n>.png
                        for (int i = 1; i < Integer.MAX_VALUE; i++) {
                            String fileName = b.getContent().split(".png")[0] + "_" + i + ".png";

                            File file = new File(fileName);
                            if (file.exists()) arrContent.add(fileName);
                            else break;
                        }
                        prg.setVisibility(View.GONE);
                    }

                    // This layout manager never scrolls on its own and auto-measures. Together
                    // with the disabled nested scrolling below, the list takes the full height of
                    // all its pages and scrolling is left to its container.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }

                        @Override
                        public boolean isAutoMeasureEnabled() {
                            return true;
                        }
                    };

                    letterContent.setLayoutManager(layoutManager);
                    app.l("xxx" + " + LetterBodyContentAdapter");
                    // The adapter receives the page paths and the attachment results. When no body
                    // row exists, the page list is empty but attachments are still passed.
                    letterContent.setAdapter(new LetterBodyContentAdapter(activity, arrContent, attachs));
                    letterContent.setNestedScrollingEnabled(false);


            }}

        };


        // Starts the letter request. Its result arrives in downloadEnded, which fills every view
        // bound above, so those views must be bound before this call.
        letterDetailAPI.getLetter(letterType, postCode,downloadEnded,letterCode, true);

        return rootView;

    }

    private Menu getMenu() {
        return menu;
    }


    private void showPDF(PDFView pdfView, String filePath) {
        if (pdfView.isShown()) {
            Intent intent = new Intent(activity, PDFViewer.class);
            intent.putExtra("path", filePath);
            activity.startActivity(intent);
        }
    }

    /**
     * Only when the fragment is marked visible to the user, it marks the letter as read and
     * applies the same lock and number rules to the menu, using the locally stored LetterData.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(getUserVisibleHint()) {
            setReadFlag();
            LetterData letterData = activity.realm.where(LetterData.class)
                    .equalTo("LetterCode", letterCode)
                    .equalTo("LetterType",letterType)
                    .findFirst();

            if (letterData != null) {

                // Lock "true" disables both sign items. Each item is checked for null because the
                // current menu may not contain it.
                if (!isNullOrEmpty(letterData.getIsLock()) && letterData.getIsLock().equalsIgnoreCase("true")) {

                    MenuItem signAndSendMenuItem = getMenu().findItem(R.id.action_sign);

                    if (signAndSendMenuItem != null)
                        signAndSendMenuItem.setEnabled(false);

                    MenuItem signMenuItem = getMenu().findItem(R.id.action_sign_confirm);

                    if (signMenuItem != null) {
                        signMenuItem.setEnabled(false);
                    }
                }
                // A stored letter number disables store-and-send, the same rule as in the download
                // callback.
                if (!isNullOrEmpty(letterData.getLetterNumber())) {
                    MenuItem menuItem = getMenu().findItem(R.id.action_store_send);

                    if (menuItem != null) {
                        menuItem.setEnabled(false);
                    }
                }


            }
        }
    }

    /**
     * Marks the letter as read on the server for this post. It builds its own API instance from
     * the current activity, and the callback only logs, so a failed request has no visible effect.
     */
    public void setReadFlag() {

        app.l("yyy : setReadFlag");
        LetterDetailAPI letterDetailAPI = new LetterDetailAPI(getActivity(), (JSONActivity) getActivity());
        letterDetailAPI.setReadFlag(postCode, letterCode, new AsyncResponseListener<Void>() {
            @Override
            public void onAsyncResponse(Void object, boolean success) {
                app.l("yyy setReadFlag done");
            }

        });

    }

    /**
     * Under Main, clears the toolbar title each time the options menu is created, then applies the
     * toolbar toast helper for this fragment.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        if(activity instanceof Main)
        ((Main) activity).toolbar.setTitle(" ");

        Utilities.fixToolbarToastMessages(activity, this);

        super.onCreateOptionsMenu(menu,inflater);

    }

    /**
     * Applies the lock and number rules each time the menu is prepared, so items rebuilt by the
     * framework come back disabled. It reads a detached copy made by copyFromRealm, and does
     * nothing when no local LetterData matches.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        LetterData letterData = activity.realm.where(LetterData.class)
                .equalTo("LetterCode", letterCode)
                .equalTo("LetterType",letterType)
                .findFirst();

        if (letterData != null) {
            final LetterData _letterData = activity.realm.copyFromRealm(letterData);

            if (!isNullOrEmpty(_letterData.getIsLock()) && _letterData.getIsLock().equalsIgnoreCase("true")) {

                MenuItem signAndSendMenuItem = menu.findItem(R.id.action_sign);

                if (signAndSendMenuItem != null)
                    signAndSendMenuItem.setEnabled(false);

                MenuItem signMenuItem = menu.findItem(R.id.action_sign_confirm);

                if (signMenuItem != null) {
                    signMenuItem.setEnabled(false);
                }
            }
            if (!Utilities.isNullOrEmpty(_letterData.getLetterNumber())) {
                MenuItem menuItem = menu.findItem(R.id.action_store_send);

                if (menuItem != null) {
                    menuItem.setEnabled(false);
                }
            }
        }


    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Removes the letter body listeners from the API instance created in onCreateView, so no
     * callback arrives after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        letterDetailAPI.removeLetterBodyListeners();
    }


    /**
     * Under Main, menu clicks arrive here. The fragment's own toolbar calls menuAction directly,
     * so both hosts share one dispatcher.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
              return menuAction(item);
        }



    /**
     * Dispatches one menu item by id. It returns true for reference, send, reply and reply-all.
     * Every other branch falls through to the final false, even after it acts. Most screens open
     * as a dialog on tablets and as a back-stacked replacement of the main content frame on
     * phones.
     */
    public boolean menuAction(MenuItem item){
        // Opens the refer screen for this letter in the main content frame with the same three
        // identifiers. On phones under Main, an open navigation drawer is closed.
        if (item.getItemId() == R.id.action_reference) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            LetterReferFrag letterRefer = new LetterReferFrag();
            Bundle letterReferBundel = new Bundle();
            letterReferBundel.putString("postCode",postCode);
            letterReferBundel.putString("letterCode",letterCode);
            letterReferBundel.putString("letterType",letterType);
            letterRefer.setArguments(letterReferBundel);
            transaction.replace(R.id.lay_main_contentFrame, letterRefer);
            transaction.commit();
            transaction.addToBackStack("letterRefer");

            if (!activity.isTablet() && activity instanceof Main && ((Main) activity).mDrawer.isDrawerOpen(GravityCompat.START)) {
                ((Main) activity).mDrawer.closeDrawer(GravityCompat.START);
            }
            return true;
        }

        else if (item.getItemId() == R.id.action_remind) {
            // The reminder title is a fixed prefix followed by the subject currently shown in
            // titleText.
            String reminderTitle = "یادآوری نامه - "+titleText.getText().toString();

            LetterReminder lfBackDialog = LetterReminder.newAddReminderInstance(postCode, letterCode, letterType, true, reminderTitle);

            // Phones replace the content frame and stack it under "letterDetailHolder", while
            // tablets show the same fragment as a dialog.
            if (!activity.isTablet()) {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.lay_main_contentFrame, lfBackDialog);
                transaction.addToBackStack("letterDetailHolder");
                transaction.commit();
            } else {
                lfBackDialog.show(activity.getSupportFragmentManager(), "remind");
            }


        } else if (item.getItemId() == R.id.action_send) {
            // Send always opens as a dialog, on phones and tablets alike.
            LetterSend lfBackDialog = LetterSend.newInstance(letterType,letterCode);
            lfBackDialog.show(activity.getSupportFragmentManager(), "send");
            return true;

        } else if (item.getItemId() == R.id.action_reply) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

            // Builds a single-entry map from the header fields filled by the download callback
            // (name, postName, senderPhotoPath, postId), so these values are null if the letter
            // has not loaded yet.
            ArrayList<HashMap<String, String>> usersMapArray = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> uMAp = new HashMap<String, String>();
            uMAp.put("senderName", name);
            uMAp.put("senderPost", postName);
            uMAp.put("senderPhoto", senderPhotoPath);
            uMAp.put("senderPostId", postId);
            usersMapArray.add(uMAp);
            app.l("xxx" + " 111");
            // Opens the reply compose screen with the last flag false. Reply-all goes through
            // loadReplyToAllCompose, which passes true.
            LetterForward letterForward = LetterForward.newReplyInstance(letterCode, letterType, postCode,false);


            transaction.replace(R.id.lay_main_contentFrame, letterForward);
            transaction.commit();
            transaction.addToBackStack("letterDetailHolder");
            if (!activity.isTablet() && activity instanceof Main && ((Main) activity).mDrawer.isDrawerOpen(GravityCompat.START)) {
                ((Main) activity).mDrawer.closeDrawer(GravityCompat.START);
            }

            app.l("xxx" + " 222");
            return true;
        } else if (item.getItemId() == R.id.action_reply_all) {

            // Reply-all first gathers each first receiver with a photo path, then opens the
            // compose screen once all of them are resolved. The counter is reset here because
            // cached and downloading receivers both increment it.
            cnt = 0;
            RealmResults<LetterFirstReceiver> firstReceivers = activity.realm.where(LetterFirstReceiver.class)
                    .equalTo("LetterCode", letterCode).findAll();

            // Takes a fixed array of the first receivers, so its length is the target that cnt
            // must reach.
            final LetterFirstReceiver[] arrFirstReceivers = firstReceivers.toArray(new LetterFirstReceiver[0]);
            final ArrayList<HashMap<String, String>> usersMapArray = new ArrayList<HashMap<String, String>>();

            if (arrFirstReceivers.length > 0) {

                // The progress dialog stays up until the last receiver's photo is resolved. Both
                // completion points below dismiss it.
                final ProgressDialog pd = showIndefiniteProgress(activity, "", "در حال دریافت اطلاعات", false, true);

                for (LetterFirstReceiver f : arrFirstReceivers) {

                    String empId = "";
                    String photoUri = "";
                    String senderName = "";
                    String postName = "";

                    // A code such as "EP-57" splits into "" and "57", giving empId "57". A code
                    // without "EP-" leaves empId empty.
                    String[] successArray = f.getCode().split("EP-");
                    if (successArray.length == 2) {
                        empId = successArray[1];
                    }

                    // Only a contact name with exactly one "-" fills the name and post.
                    // "Ali-Manager" gives both, while "Ali" leaves both empty.
                    String[] tmgName = f.getContactName().split("-");
                    if (tmgName.length == 2) {
                        senderName = tmgName[0];
                        postName = tmgName[1];
                    }

                    // Finds the receiver's contact by code, ignoring letter case, to get its image
                    // URL.
                    ReceiverContact receiverContact = activity.realm.where(ReceiverContact.class).equalTo("id", f.getCode(), Case.INSENSITIVE).findFirst();
                    String[] tmgEmp = new String[0];
                    if (receiverContact != null) {
                        String imageUrl = receiverContact.getImageUrl();

                        if (imageUrl != null) {
                            tmgEmp = imageUrl.split("empId");
                        }
                    }

                    final FileData fileData;
                    // When the contact's image URL contains "empId", the cached file is looked up
                    // by that URL. Otherwise, including when no contact was found, it is looked up
                    // by the employee id taken from the code.
                    if (receiverContact != null && receiverContact.getImageUrl() != null && tmgEmp.length > 1) {
                        fileData = activity.realm.where(FileData.class).equalTo("urlCode", receiverContact.getImageUrl()).findFirst();

                    } else {
                        fileData = FileAPI.getEmployeeImageFileData(activity, empId);
                    }


                    final HashMap<String, String> uMap = new HashMap<String, String>();
                    uMap.put("senderName", senderName);
                    uMap.put("senderPost", postName);
                    uMap.put("senderPostId", empId);

                    // A cached photo counts as resolved at once. If this is the last one, the
                    // dialog closes and compose opens in the same loop pass.
                    if (fileData != null) {

                        photoUri = fileData.getFilePath();
                        uMap.put("senderPhoto", photoUri);
                        usersMapArray.add(uMap);
                        cnt++;

                        if (cnt >= arrFirstReceivers.length) {
                            pd.dismiss();
                            loadReplyToAllCompose(usersMapArray);
                        }
                    } else {
                        // No cached image: reserve a file name and download it before composing
                        String fileName = UUID.randomUUID().toString();
                        // The photo path is "<filesDir>/.Automation/<uuid>.jpeg". It goes into the
                        // map before the download starts, and the same uuid is handed to loadFile
                        // as the file name.
                        photoUri = String.format("%s%s.%s", activity.getFilesDir().toString() + "/.Automation/", fileName, "jpeg");
                        uMap.put("senderPhoto", photoUri);
                        usersMapArray.add(uMap);
                        FileAPI fileAPI = new FileAPI(activity, activity);
                        fileAPI.loadFile(fileName, receiverContact == null ? null : receiverContact.getImageUrl(), new AsyncResponseListener<FileData>() {
                            @Override
                            public void onAsyncResponse(FileData object, boolean success) {
                                // Counts the receiver when the download returns, successful or
                                // not. For example, with three receivers, one cached and two
                                // downloading, compose opens when the second download returns.
                                LetterDetail.this.cnt++;
                                if (LetterDetail.this.cnt >= arrFirstReceivers.length) {
                                    pd.dismiss();
                                    loadReplyToAllCompose(usersMapArray);
                                }
                            }
                        });
                    }
                }
            } else {
                // With no first receivers stored, compose opens at once, without a progress
                // dialog.
                loadReplyToAllCompose(usersMapArray);
            }
            return true;
        } else if (item.getItemId() == R.id.action_info) {
            // Opens the letter info screen as a separate activity with the letter type and code.
            Intent intent = new Intent(activity, LetterInfo.class);
            intent.putExtra("letterType",letterType);
            intent.putExtra("letterCode", letterCode);
            activity.startActivity(intent);


        } else if (item.getItemId() == R.id.action_forward) {
            // Forward passes the letter code as a one-element array, so the forward screen takes a
            // list of letters.
            if (activity.isTablet()) {
                LetterForward lf = LetterForward.newInstance(postCode,letterType, true, new String[]{letterCode});
                lf.show(activity.getSupportFragmentManager(), "forward");
            } else {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                LetterForward lf = LetterForward.newInstance(postCode,letterType, true, new String[]{letterCode});
                transaction.replace(R.id.lay_main_contentFrame, lf);
                transaction.addToBackStack("letterDetailHolder");
                transaction.commit();
            }
        } else if (item.getItemId() == R.id.action_sign_confirm) {

            confirmAndSignCurrentLetter();


        } else if (item.getItemId() == R.id.action_sign) {

            // Counts the fast signatures stored for this post. With none, only a toast is shown.
            // Otherwise the fast-sign selector opens for this single letter.
            int cntSign = 0;
            RealmResults<FastSignature> fastSignatures = activity.realm.where(FastSignature.class).equalTo("postCode", postCode).findAll();

            for (FastSignature f : fastSignatures) {
                cntSign++;
            }

            if (cntSign < 1) {
                Toast.makeText(activity, "تنظیمات امضای سریع وجود ندارد", Toast.LENGTH_SHORT).show();

            } else {
                if (activity.isTablet()) {
                    LetterFastSignSelect newFragment = LetterFastSignSelect.newInstance(postCode, new String[]{letterCode},letterType);
                    newFragment.show(activity.getSupportFragmentManager(), "letterFastSignFragment");
                } else {
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    LetterFastSignSelect newFragment = LetterFastSignSelect.newInstance(postCode, new String[]{letterCode},letterType);
                    transaction.replace(R.id.lay_main_contentFrame, newFragment);
                    transaction.addToBackStack("letterDetailHolder");
                    transaction.commit();

                }
            }
        } else if (item.getItemId() == R.id.action_store_send) {

            // Store-and-send always opens as a dialog. The download callback and the menu rules
            // disable it once the letter has a number.
            LetterSaveSend f = LetterSaveSend.newInstance(postCode, letterCode,letterType);
            f.show(activity.getSupportFragmentManager(), "send");

        } else if (item.getItemId() == R.id.action_note) {

            if (activity.isTablet()) {
                LetterNote f = LetterNote.newInstance(letterCode, letterType, postCode);
                f.show(activity.getSupportFragmentManager(), "note");
            } else {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                LetterNote f = LetterNote.newInstance(letterCode, letterType, postCode);
                transaction.replace(R.id.lay_main_contentFrame, f);
                transaction.addToBackStack("letterDetailHolder");
                transaction.commit();

            }

        } else if (item.getItemId() == R.id.action_follow_up) {
            // Follow-up is the only screen here built once and then either shown as a dialog or
            // committed in a single chained transaction.
            LetterFollowUp f = LetterFollowUp.newInstance(letterCode, letterType);
            if (activity.isTablet()) {
                f.show(activity.getSupportFragmentManager(), "followUp");
            } else {
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.lay_main_contentFrame, f)
                        .addToBackStack("letterDetailHolder").commit();
            }

        } else if (item.getItemId() == R.id.action_archive) {

            // Archive is the only screen in this group that receives folderCode as well.
            if (activity.isTablet()) {
                LetterArchive f = LetterArchive.newInstance(postCode, letterType, letterCode, folderCode);
                f.show(activity.getSupportFragmentManager(), "archive");
            } else {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                LetterArchive f = LetterArchive.newInstance(postCode, letterType, letterCode, folderCode);
                transaction.replace(R.id.lay_main_contentFrame, f);
                transaction.addToBackStack("letterDetailHolder");
                transaction.commit();

            }

        } else if (item.getItemId() == R.id.action_delete) {

                    // Asks for confirmation first. On server success, the local LetterData row is
                    // deleted inside a Realm transaction and the screen goes back. If no local row
                    // matches, the screen stays. A failed request only shows a toast.
                    Utilities.confirmAlert(activity, "حذف نامه", "آیا از حذف این نامه اطمینان دارید؟", new AlertResultListener() {
                        @Override
                        public void alertConfirmed(int position) {
                            final LetterDetailAPI letterDetailAPI = new LetterDetailAPI(activity, activity);
                            JSONArray letterCodesJsonArray = new JSONArray();
                            letterCodesJsonArray.put(letterCode);
                            letterDetailAPI.deleteLetter(postCode, letterCodesJsonArray, folderCode, new AsyncResponseListener<Void>() {
                                @Override
                                public void onAsyncResponse(Void object, boolean success) {
                                    if (success) {
                                        LetterData l = activity.realm.where(LetterData.class).equalTo("LetterCode", letterCode)
                                                .equalTo("LetterType", letterType)
                                                .findFirst();
                                        if (l != null) {
                                            activity.realm.beginTransaction();
                                            l.deleteFromRealm();
                                            activity.realm.commitTransaction();
                                           activity.onBackPressed();
                                        }
                                    } else {
                                        Toast.makeText(activity, "خطا در حذف نامه", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }

                        @Override
                        public void alertNotConfirmed(int position) {

                        }
                    });

        } else if (activity.isTablet() ) {

            if (item.getItemId() == R.id.action_fast_forward) {
                if (fastArchiveDialog != null) fastArchiveDialog.dismiss();
                if(fastForwardDialog != null) fastForwardDialog.dismiss();
                fastForwardDialog = LetterFastForward.newInstance(postCode,letterType, new String[]{letterCode});
                fastForwardDialog.show(activity.getSupportFragmentManager(), "fast_forward");
            }
            else if (item.getItemId() == R.id.action_fast_archive) {
                if (fastForwardDialog != null) fastForwardDialog.dismiss();
                if(fastArchiveDialog != null) fastArchiveDialog.dismiss();
                fastArchiveDialog = LetterArchiveFolderSelect.newInstance(postCode,letterType,folderCode,0,false, new String[]{letterCode},true,true);
                fastArchiveDialog.show(activity.getSupportFragmentManager(), "fast_archive");
            }


        } else {
            // On phones the same two fast screens replace the content frame. Here addToBackStack
            // is called before replace, which is valid because it is a single transaction
            // committed afterwards.
            if (item.getItemId() == R.id.action_fast_forward) {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                LetterFastForward newFragment = LetterFastForward.newInstance(postCode,letterType, new String[]{letterCode});
                transaction.addToBackStack("letterDetailHolder");
                transaction.replace(R.id.lay_main_contentFrame, newFragment);
                transaction.commit();
            }
            else if (item.getItemId() == R.id.action_fast_archive) {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                LetterArchiveFolderSelect newFragment = LetterArchiveFolderSelect.newInstance(postCode,letterType,folderCode,0,false, new String[]{letterCode},true,true);
                transaction.addToBackStack("letterDetailHolder");
                transaction.replace(R.id.lay_main_contentFrame, newFragment);
                transaction.commit();
            }

        }
        // Reached by every branch not listed as returning true, including items that matched
        // nothing.
        return false;
    }

    /**
     * Signs the current letter on the server. On success, it drops the cached body pages and loads
     * them again, because the signed letter has new body content. The progress dialog cannot be
     * cancelled by the user.
     */
    private void confirmAndSignCurrentLetter() {
        final ProgressDialog pd = Utilities.showIndefiniteProgress(activity, "", "ارسال اطلاعات", false, false);

        String secretId;
        LetterData letterData = activity.realm.where(LetterData.class)
                .equalTo("LetterCode", letterCode)
                .equalTo("LetterType", letterType)
                .findFirst();

        SecretariatData secretariatData;
        SecretariatData secretariatData1 = activity.realm.where(SecretariatData.class).contains("name", "صادره").findFirst();
        SecretariatData secretariatData2 = activity.realm.where(SecretariatData.class).contains("name", "داخلی").findFirst();
        SecretariatData secretariatData3 = activity.realm.where(SecretariatData.class).contains("name", "وارده").findFirst();

        RealmResults<Signature> signatures = activity.realm.where(Signature.class).equalTo("EmployeePositionIdOwner", postCode).findAll();

        boolean isAllIsExternal = false;
        String defaultSignatureId = null;
        if (signatures != null && signatures.size() >= 1) {
            for (int i = 0; i < signatures.size(); ++i) {
                Signature signature = signatures.get(i);
                isAllIsExternal = isAllIsExternal || signature.isExternal();
            }

            if (isAllIsExternal) {
                if (secretariatData1 != null) {
                    secretId = secretariatData1.getFormatId();
                    Signature signature = activity.realm.where(Signature.class).equalTo("EmployeePositionIdOwner", postCode).equalTo("IsExternal", true).findFirst();
                    defaultSignatureId = signature == null ? null : signature.getEmployeePositionSignatureId();
                } else if (secretariatData2 != null) {
                    secretId = secretariatData2.getFormatId();
                    Signature signature = activity.realm.where(Signature.class).equalTo("EmployeePositionIdOwner", postCode).equalTo("IsIndoor", true).findFirst();
                    defaultSignatureId = signature == null ? null : signature.getEmployeePositionSignatureId();
                } else if (secretariatData3 != null) {
                    secretId = secretariatData3.getFormatId();
                }
            } else {
                if (secretariatData2 != null) {
                    secretId = secretariatData2.getFormatId();
                    Signature signature = activity.realm.where(Signature.class).equalTo("EmployeePositionIdOwner", postCode).equalTo("IsIndoor", true).findFirst();
                    defaultSignatureId = signature == null ? null : signature.getEmployeePositionSignatureId();
                } else if (secretariatData3 != null) {
                    secretId = secretariatData3.getFormatId();
                }
            }

        } else {
            secretariatData = activity.realm.where(SecretariatData.class).contains("name", "وارده").findFirst();
            if (secretariatData != null) {
                secretId = secretariatData.getFormatId();
            }
        }

        // Only a successful response whose value is true counts as signed. In every other case the
        // progress dialog is dismissed.
        letterDetailAPI.confirmAndSignLetter(postCode, letterCode, new AsyncResponseListener<Boolean>() {
            @Override
            public void onAsyncResponse(Boolean object, boolean success) {
                // Only a success with a true result counts as signed. The dialog is dismissed
                // before the body reload starts.
                if (success && object) {
                    Toast.makeText(activity, "نامه با موفقیت امضا شد", Toast.LENGTH_SHORT).show();
                    if (pd.isShowing()) pd.dismiss();
                    try {
                        // The body page files are deleted before the Realm rows, because their
                        // paths come from the first row's content. The scan uses the same "_n.png"
                        // rule as onCreateView and stops at the first missing file.
                        RealmResults<LetterBody> letterBodies = activity.realm.where(LetterBody.class)
                                .equalTo("letterCode", letterCode)
                                .equalTo("letterType",letterType)
                                .findAll();

                        if (letterBodies != null && letterBodies.size() > 0) {
                            LetterBody b = letterBodies.get(0);
                            File file = new File(b.getContent());
                            file.delete();

                            for (int i = 1; i < Integer.MAX_VALUE; i++) {
                                String fileName = b.getContent().split(".png")[0] + "_" + i + ".png";
                                file = new File(fileName);
                                if (file.exists()) file.delete();
                                else break;
                            }
                            activity.realm.beginTransaction();
                            letterBodies.deleteAllFromRealm();
                            activity.realm.commitTransaction();
                        }

                        // The page list is hidden and the progress bar shown while the new body is
                        // fetched. If the callback returns no letter, both stay that way.
                        letterContent.setVisibility(View.INVISIBLE);
                        prg.setVisibility(View.VISIBLE);
                        // Fetches the new body or its URL, then rebuilds the page list and adapter
                        // exactly as the download callback in onCreateView does, reading the
                        // freshly stored rows.
                        letterDetailAPI.getLetterBodyOrUrlFromApi(postCode, letterCode,letterType, new AsyncResponseListener<LetterData>() {
                            @Override
                            public void onAsyncResponse(LetterData object, boolean success) {
                                if (object != null) {

                                    // Set Letter Body & Letter Attachment
                                    RealmResults<LetterBody> letterBodies = activity.realm.where(LetterBody.class)
                                            .equalTo("letterCode", letterCode)
                                            .equalTo("letterType",letterType)
                                            .findAll();
                                    RealmResults<LetterAttachment> attachs = activity.realm.where(LetterAttachment.class)
                                            .equalTo("letterCode", letterCode)
                                            .equalTo("letterType",letterType)
                                            .findAll();

                                    ArrayList<String> arrContent = new ArrayList<>();

                                    if (letterBodies != null && letterBodies.size() > 0) {
                                        LetterBody b = letterBodies.get(0);
                                        arrContent.add(b.getContent());

                                        for (int i = 1; i < Integer.MAX_VALUE; i++) {
                                            String fileName = b.getContent().split(".png")[0] + "_" + i + ".png";
                                            File file = new File(fileName);
                                            if (file.exists()) arrContent.add(fileName);
                                            else break;
                                        }
                                        prg.setVisibility(View.GONE);
                                    }

                                    LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
                                        @Override
                                        public boolean canScrollVertically() {
                                            return false;
                                        }

                                        @Override
                                        public boolean isAutoMeasureEnabled() {
                                            return true;
                                        }
                                    };

                                    letterContent.setLayoutManager(layoutManager);
                                    letterContent.setAdapter(new LetterBodyContentAdapter(activity, arrContent, attachs));
                                    letterContent.setNestedScrollingEnabled(false);
                                    // The list is shown again even when no body row came back. In
                                    // that case the progress bar also stays visible.
                                    letterContent.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Any exception from the file deletion, the Realm transaction or starting
                        // the reload is logged, and the screen stays as it was.
                        Log.e(TAG, "onAsyncResponseLetterBodyReload: ", e);
                    }

                } else {
                    // On failure or a false result, only the dialog is dismissed, with no message.
                    if (pd.isShowing()) pd.dismiss();
                }
            }
        });

    }

    /**
     * Opens the reply-all compose screen (last flag true) in the main content frame. On phones
     * under Main, an open drawer is closed. It runs from the menu action once every receiver photo
     * is resolved, or at once when there are none.
     */
    public void loadReplyToAllCompose(ArrayList<HashMap<String, String>> usersMapArray) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        LetterForward letterForward = LetterForward.newReplyInstance(letterCode, letterType, postCode,true);

        transaction.replace(R.id.lay_main_contentFrame, letterForward);
        transaction.commit();
        transaction.addToBackStack("letterDetailHolder");

        if (!activity.isTablet() && activity instanceof Main && ((Main) activity).mDrawer.isDrawerOpen(GravityCompat.START)) {
            ((Main) activity).mDrawer.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Copies the creation arguments into the saved state, so onCreateView's readBundle finds the
     * same four keys after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getArguments() != null) {
            outState.putAll(getArguments());
        }
    }

    /**
     * Called when this letter becomes the one on screen. It records letterCode as visible, which
     * lets the download callback change the menu, marks the letter read, and applies the lock and
     * number rules. It does nothing when letterCode is empty.
     */
    public void fragmentBecameVisible(){

        if(!isNullOrEmpty(letterCode)) {
            Globals.getInstance().setVisibleDetailFragmentLetterCode(letterCode);

            setReadFlag();
            LetterData f = activity.realm.where(LetterData.class)
                    .equalTo("LetterCode", letterCode)
                    .equalTo("LetterType",letterType)
                    .findFirst();

            if (f != null) {
                // Works on a detached copy from copyFromRealm, the same as onPrepareOptionsMenu,
                // before the lock and number checks disable the matching items.
                final LetterData _f = activity.realm.copyFromRealm(f);

                if (!isNullOrEmpty(_f.getIsLock()) && _f.getIsLock().equalsIgnoreCase("true")) {

                    MenuItem signAndSendMenuItem = getMenu().findItem(R.id.action_sign);

                    if (signAndSendMenuItem != null)
                        signAndSendMenuItem.setEnabled(false);

                    MenuItem signMenuItem = getMenu().findItem(R.id.action_sign_confirm);

                    if (signMenuItem != null) {
                        signMenuItem.setEnabled(false);
                    }
                }
                if (!isNullOrEmpty(_f.getLetterNumber())) {
                    MenuItem menuItem = getMenu().findItem(R.id.action_store_send);

                    if (menuItem != null) {
                        menuItem.setEnabled(false);
                    }
                }


            }
        }
    }


}
