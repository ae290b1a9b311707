/*
 * Lets the user write and send a letter as typed text, a picked photo or a drawn page, and resume
 * or delete a draft. The factory methods put the mode into the argument bundle. readBundle copies
 * it into fields, and onCreateView shows the matching body area, wires the fields, chip input and
 * buttons, and for drafts restores receivers and loads the stored body and attachments. menuAction
 * serves both the fragment's own toolbar and the host's options menu; on send it checks input,
 * picks a secretariat format and signature, and turns everything into JSON for
 * LetterDetailAPI.sendLetter. The compose preferences and the host activity's signature, format,
 * confidential and urgent fields are shared with the settings screen and cleared or reset when the
 * screen closes.
 */
package net.syvavia.automationapp.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.pchmn.materialchips.ChipsInput;
import com.pchmn.materialchips.model.Chip;
import com.pchmn.materialchips.model.ChipInterface;
import com.squareup.picasso.Picasso;

import io.realm.RealmResults;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.ForwardAddSubjectAlertAdapter;
import net.syvavia.automationapp.core.AsyncResponseListener;
import net.syvavia.automationapp.core.FileAPI;
import net.syvavia.automationapp.core.LetterDetailAPI;
import net.syvavia.automationapp.model.FileData;
import net.syvavia.automationapp.model.LetterAttachment;
import net.syvavia.automationapp.model.LetterBody;
import net.syvavia.automationapp.model.LetterData;
import net.syvavia.automationapp.model.ReceiverContact;
import net.syvavia.automationapp.model.ReservedSubjectText;
import net.syvavia.automationapp.model.SecretariatData;
import net.syvavia.automationapp.model.Signature;
import net.syvavia.automationapp.model.User;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.AdvancedSearch;
import net.syvavia.automationapp.view.activity.DrawLetter;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.activity.Main;
import net.syvavia.automationapp.view.app;
import net.syvavia.automationapp.view.listener.AlertResultListener;
import net.syvavia.automationapp.view.listener.PermissionAsker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Compose extends Fragment {

    private static final String TAG = "Compose";

    /**
     * Request code that lets onActivityResult tell a speech recognition result apart from a file
     * picker result, which uses FILE_PICKER_CODE (1).
     */
    private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
    public static final int DRAW_FRAGMENT = 9;

    /**
     * readBundle parses the "composeType" argument with valueOf, so the string given to a factory
     * must be exactly "NEW" or "DRAFT". Any other text throws IllegalArgumentException, and a
     * missing value throws NullPointerException.
     */
    public enum ComposeTypes {NEW, DRAFT}

    /**
     * Created once in onCreateView and used for the receiver search and for loading a draft; the
     * send and delete paths in menuAction build their own LetterDetailAPI instances instead.
     */
    LetterDetailAPI letterDetailAPI;


    /**
     * Request code for the ACTION_GET_CONTENT picker started from the attach menu item; a
     * RESULT_OK with this code adds the chosen file as an attachment.
     */
    public final int FILE_PICKER_CODE = 1;
    /**
     * Post id of the currently active user, read from Globals in onCreateView. It is the sender in
     * sendLetter and deleteLetter and the owner key for the Signature lookups in menuAction and
     * onDestroy.
     */
    private String postCode;

    /**
     * Candidate chips for the receiver suggestions. Each search replaces this list, and
     * onTextChanged hands whatever list it refers to 500 ms later to the chip input.
     */
    List<Chip> peopleTo;

    List<ReceiverContact> contacts;

    private ScrollView sclCompose;
    ChipsInput toChip;

    EditText subjectEditText;
    EditText letterEditText;


    /**
     * Local file paths of the files the user picked. On send each one is read whole and becomes
     * one attachment object; tapping a picked item's remove icon takes its path out of this list
     * again.
     */
    private ArrayList<String> attachments;

    private ComposeTypes type;
    /**
     * Local path of the photo used as the letter body; readBundle sets it only when photoInput is
     * true.
     */
    private String imagePath;

    /**
     * Static, so every instance of this fragment shares one view. onCreateView first detaches it
     * from its previous parent, because a view can have only one parent. If inflation then fails,
     * the old view is used again.
     */
    private static View view;
    private boolean photoInput;

    private RelativeLayout photoContainer;

    private ImageView photoBody;

    private boolean drawInput;
    /**
     * Path of the drawn page. It is set from a DrawLetter result in drawActivityResult, or from a
     * stored draft body in addDocToLayout. Sending in draw mode is refused while it is null or
     * empty.
     */
    private String drawPath;

    private String letterSubject;
    private String letterNumber;
    /**
     * Each map holds the keys senderPost, senderName, senderPostId and senderPhoto. onCreateView
     * turns every complete entry into a receiver chip and a ReceiverContact when a draft is
     * opened.
     */
    private ArrayList<HashMap<String, String>> senderMapArray;
    private FloatingActionButton speechFab;
    private ProgressBar prg;
    private ViewGroup attachLayout;
    private boolean fromLetter;
    private ImageView drawBody;
    private RelativeLayout drawContainer;
    private TextView drawText;


    private AlertDialog.Builder addNoteDialogBuilder;
    /**
     * Reserved subject texts of the current post. The add-note button opens the dialog only when
     * this result holds at least one row.
     */
    private RealmResults<ReservedSubjectText> reservedSubjectText;
    private View layComposeDetails;
    /**
     * Hides the details area while the chip input shows its suggestion list and shows it again
     * when the list closes. onActivityBackPressed calls it with false to close the list by hand.
     */
    private ChipsInput.ListVisibilityListener listVisibilityListener;
    /**
     * letterCode and letterType identify the draft. They are used to load its body and
     * attachments, to delete it, and by removeFromDrafts. The draw send path also passes
     * letterCode to sendLetter.
     */
    private String letterCode;
    private String letterType;
    private String folderCode;
    ImageView addNote;

    /**
     * Builds a fragment for a stored draft. drawInput is always stored as true, so a resumed draft
     * always opens in the drawing layout. lc and lt are stored under "letterCode" and
     * "letterType", and the sender list is stored as a Serializable that readBundle casts back.
     */
    public static Compose newDraftInstance(String type, boolean fromLetter,
                                           String letterSubject, String letterNumber,
                                           String lc, String lt,
                                           ArrayList<HashMap<String, String>> senderMapArray,
                                           String folderCode) {
        Bundle args = new Bundle();
        args.putBoolean("fromLetter", fromLetter);
        args.putString("letterSubject", letterSubject);
        args.putString("letterNumber", letterNumber);
        args.putSerializable("mapArray", senderMapArray);
        args.putString("composeType", type);
        args.putString("letterCode", lc);
        args.putString("letterType", lt);
        args.putString("folderCode", folderCode);
        args.putBoolean("drawInput", true);
        args.putBoolean("replyAll", false);
        Compose fragment = new Compose();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Builds a fragment for a new letter. fromCamera is stored under "drawInput", and the path is
     * stored only when fromPhoto is true. For example, newInstance("NEW", false, null, true) opens
     * the drawing area with no drawing yet.
     */
    public static Compose newInstance(String type, boolean fromPhoto, String path, boolean fromCamera) {

        Bundle args = new Bundle();
        args.putString("composeType", type);
        args.putBoolean("photoInput", fromPhoto);
        args.putBoolean("drawInput", fromCamera);
        if (fromPhoto)
            args.putString("imagePath", path);
        args.putBoolean("replyAll", false);
        Compose fragment = new Compose();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Copies the mode and letter fields from a bundle into this fragment's fields. It is called
     * once from onCreateView, with either the arguments or the saved state. A null bundle leaves
     * every field unchanged.
     */
    private void readBundle(Bundle arguments) {
        if (arguments != null) {
            type = ComposeTypes.valueOf(arguments.getString("composeType"));
            // With only two constants, the non-NEW branch is the draft case. Subject and number
            // are read for it, and the inner check then reads the draft identity, the draw flag
            // and the sender list.
            if (type != ComposeTypes.NEW) {
                fromLetter = arguments.getBoolean("fromLetter");
                letterSubject = arguments.getString("letterSubject");
                letterNumber = arguments.getString("letterNumber");
                if (type.equals(ComposeTypes.DRAFT)) {
                    app.l("xxx im draft");
                    drawInput = arguments.getBoolean("drawInput");
                    letterCode = arguments.getString("letterCode");
                    letterType = arguments.getString("letterType");
                    folderCode = arguments.getString("folderCode");
                    // Unchecked cast; newDraftInstance stored this value as an ArrayList of
                    // HashMaps, and a null entry stays null, which the draft restore in
                    // onCreateView allows.
                    senderMapArray = (ArrayList<HashMap<String, String>>) arguments.getSerializable("mapArray");
                }

            } else {
                // For a new letter only the two body flags and, for a photo, the image path
                // matter; the subject and receivers are entered by the user.
                photoInput = arguments.getBoolean("photoInput");
                drawInput = arguments.getBoolean("drawInput");
                if (photoInput)
                    imagePath = arguments.getString("imagePath");
            }
        }
    }

    /**
     * Handles the compose menu for both the fragment's own toolbar and the host's options menu.
     * The attach item returns false after starting the picker; the send, customize and delete
     * items return true even when they stop early with a toast; any other id goes to the
     * superclass handler.
     */
    public boolean menuAction(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_attach:
                // From Lollipop on, the host activity's permission helper is asked for storage
                // read access. The picker opens either at once, when requestPermissions returns
                // true, or later from allPermissionsGranted. Below Lollipop it opens without a
                // runtime check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (activity.requestPermissions(new PermissionAsker() {
                        @Override
                        public String[] getRequestedPermissions() {
                            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                        }

                        @Override
                        public int getRequestPermissionCode() {
                            return 989;
                        }

                        @Override
                        public String getPermissionRequestExplanation() {
                            return null;
                        }

                        @Override
                        public void onPermissionsGranted(String[] permissions) {

                        }

                        @Override
                        public void allPermissionsGranted() {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("*/*");
                            // Started from the fragment, so the result comes back to this
                            // fragment's onActivityResult with FILE_PICKER_CODE.
                            startActivityForResult(intent, FILE_PICKER_CODE);
                        }

                        @Override
                        public void onPermissionsDeniedForever(String[] deniedPermissions) {
                            // When storage access is permanently denied, the picker is not opened
                            // and only a short toast is shown.
                            Toast.makeText(activity, "بدون دسترسی به حافظه، امکان افزودن پیوست وجود ندارد", Toast.LENGTH_SHORT).show();
                        }
                    })) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("*/*");
                        startActivityForResult(intent, FILE_PICKER_CODE);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    startActivityForResult(intent, FILE_PICKER_CODE);
                }
                return false;
            case R.id.action_send:
                // The subject is required in every mode. The letter text is required only when
                // neither photo nor draw mode is active, because those modes send an image
                // instead.
                if (subjectEditText.getText().toString().equals("")) {
                    app.t("لطفا یک موضوع وارد کنید");
                    return true;
                }
                if (!photoInput && !drawInput && letterEditText.getText().toString().equals("")) {
                    app.t("لطفا متن نامه را وارد کنید");
                    return true;
                }

                // The receivers come from the ReceiversFragment singleton, not from the chip
                // input. An empty list stops the send with a toast.
                List<ReceiverContact> receivers = ReceiversFragment.getInstance().getReceivers();
                // Inside this case the item id is action_send, so the inner check holds whenever
                // the list is empty.
                if (receivers.size() <= 0)
                    if (item.getItemId() == R.id.action_send) {
                        Toast.makeText(activity, "لطفاً گیرندگان را مشخص کنید", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                // Defaults for the request: no secretariat format, no signature, not confidential
                // and not urgent. They reach sendLetter unchanged unless a rule below replaces
                // them.
                String secretariatToSecretariatFormatId = null;
                String employeePositionSignatureId = null;
                boolean confidentialTypeId = false;
                boolean isUrgent = false;
                if (item.getItemId() == R.id.action_send) {

                    //set secretariat types
                    SecretariatData outputSecToApply = activity.realm.where(SecretariatData.class).contains("name", "صادره").findFirst();
                    SecretariatData internalSecToApply = activity.realm.where(SecretariatData.class).contains("name", "داخلی").findFirst();
                    SecretariatData inputSecToApply = activity.realm.where(SecretariatData.class).contains("name", "\u0648\u0627\u0631\u062f\u0647").findFirst();

                    // Values already chosen and held on the host activity win over the automatic
                    // choice, but only when they are non-empty; null or "" leaves the local
                    // default as null.
                    if (activity instanceof Main) {
                        if (!Utilities.isNullOrEmpty(((Main) activity).secretariatToSecretariatFormatId))
                            secretariatToSecretariatFormatId = ((Main) activity).secretariatToSecretariatFormatId;
                        if (!Utilities.isNullOrEmpty(((Main) activity).employeePositionSignatureId))
                            employeePositionSignatureId = ((Main) activity).employeePositionSignatureId;
                    } else if (activity instanceof AdvancedSearch) {
                        if (!Utilities.isNullOrEmpty(((AdvancedSearch) activity).secretariatToSecretariatFormatId))
                            secretariatToSecretariatFormatId = ((AdvancedSearch) activity).secretariatToSecretariatFormatId;
                        if (!Utilities.isNullOrEmpty(((AdvancedSearch) activity).employeePositionSignatureId))
                            employeePositionSignatureId = ((AdvancedSearch) activity).employeePositionSignatureId;
                    }
                    app.l("xxx 1  :  " + null);
                    // isSentLetter is true only when a format was chosen and that format's record
                    // name does not contain the marker used for inputSecToApply. It matters only
                    // when the post owns no signature, where it blocks the send.
                    boolean isSentLetter = false;
                    if (secretariatToSecretariatFormatId != null) {
                        SecretariatData form = activity.realm.where(SecretariatData.class).equalTo("formatId", secretariatToSecretariatFormatId).findFirst();
                        isSentLetter = !form.getName().contains("\u0648\u0627\u0631\u062f\u0647");
                    }
                    // All signatures owned by the current post. Whether there are any picks the
                    // branch below, and their IsExternal and IsIndoor flags pick the automatic
                    // format.
                    RealmResults<Signature> signatures = activity.realm.where(Signature.class).equalTo("EmployeePositionIdOwner", postCode).findAll();
                    // With at least one signature: an explicit signature keeps both chosen values;
                    // a format chosen without a signature is dropped to null; with neither, the
                    // code picks one. Example: one signature with IsExternal true and an output
                    // record present gives the output format id together with that external
                    // signature's id.
                    if (signatures != null && signatures.size() >= 1) {
                        if (employeePositionSignatureId != null) {
                            app.l("xxxx5  :  " + secretariatToSecretariatFormatId);
                        } else if (secretariatToSecretariatFormatId != null) {
                            secretariatToSecretariatFormatId = null;
                        } else {
                            boolean hasExternalSigner = false;
                            for (int i = 0; i < signatures.size(); i++) {
                                // The OR keeps the flag true once any signature is external; for
                                // example, flags false, true, false give true.
                                hasExternalSigner |= signatures.get(i).isExternal();
                            }
                            // If any signature is external, the output format is used with the
                            // first external signature; if there is no output record, the internal
                            // format with the first indoor signature; if there is neither, the
                            // input format and no signature.
                            if (hasExternalSigner) {
                                if (outputSecToApply != null) {
                                    secretariatToSecretariatFormatId = outputSecToApply.getFormatId();
                                    Signature signObj = activity.realm.where(Signature.class).equalTo("EmployeePositionIdOwner", postCode).equalTo("IsExternal", true).findFirst();

                                    employeePositionSignatureId = signObj.getEmployeePositionSignatureId();
                                } else if (internalSecToApply != null) {
                                    secretariatToSecretariatFormatId = internalSecToApply.getFormatId();
                                    Signature signObj = activity.realm.where(Signature.class).equalTo("EmployeePositionIdOwner", postCode).equalTo("IsIndoor", true).findFirst();

                                    employeePositionSignatureId = signObj.getEmployeePositionSignatureId();
                                    app.l("3  :  " + secretariatToSecretariatFormatId);
                                } else {
                                    secretariatToSecretariatFormatId = inputSecToApply.getFormatId();
                                }
                            } else if (internalSecToApply != null) {
                                secretariatToSecretariatFormatId = internalSecToApply.getFormatId();
                                Signature signObj = activity.realm.where(Signature.class).equalTo("EmployeePositionIdOwner", postCode).equalTo("IsIndoor", true).findFirst();

                                employeePositionSignatureId = signObj.getEmployeePositionSignatureId();
                            } else {
                                secretariatToSecretariatFormatId = inputSecToApply.getFormatId();

                                app.l("xxxx 4  :  " + secretariatToSecretariatFormatId);
                                employeePositionSignatureId = null;
                            }
                        }
                    } else {
                        // Without any signature a letter counted as sent cannot go out, so a toast
                        // stops it. Otherwise it is sent with the input format and no signature.
                        if (isSentLetter) {
                            Toast.makeText(activity, "ارسال نامه در این دبیرخانه بدون امضا امکان پذیر نیست", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                        secretariatToSecretariatFormatId = inputSecToApply.getFormatId();
                        app.l("xxx 2  :  " + secretariatToSecretariatFormatId);
                        employeePositionSignatureId = null;
                    }
                    // The confidential and urgent flags are taken from the host activity.
                    // Confidential is later copied into every receiver object, and both flags go
                    // to sendLetter.
                    if (activity instanceof AdvancedSearch) {
                        confidentialTypeId = ((AdvancedSearch) activity).confidentialTypeId;
                        isUrgent = ((AdvancedSearch) activity).isUrgent;
                    } else if (activity instanceof Main) {
                        confidentialTypeId = ((Main) activity).confidentialTypeId;
                        isUrgent = ((Main) activity).isUrgent;
                    }
                }

                //prepare list of contacts
                JSONArray contacts = new JSONArray();
                try {
                    for (int i = 0; i < receivers.size(); i++) {
                        JSONObject emp = new JSONObject();
                        emp.put("Code", receivers.get(i).getId());
                        emp.put("AnswerDate", null);
                        emp.put("ContactName", null);
                        emp.put("CopyTypeKind", 1);
                        emp.put("HideAttachment", false);
                        emp.put("Id", 0);
                        emp.put("IsConfidential", confidentialTypeId);
                        emp.put("LetterReferSendTypeId", 0);
                        emp.put("LetterReferTypeId", null);
                        emp.put("PenReferContent", null);
                        emp.put("PenTypeKind", 0);
                        emp.put("ReferText", null);
                        emp.put("SendSms", false);
                        contacts.put(emp);

                    }
                } catch (JSONException e) {
                    // A JSON error aborts the send before any progress dialog is shown and returns
                    // false.
                    Toast.makeText(activity, "خطا در تعیین گیرندگان", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "menuAction: ", e);
                    return false;
                }

                app.l("vvv contacts : " + contacts.toString());
                // Three send modes are tried in order: photo (not draw, with a non-empty image
                // path), then draw, then text (not photo). When photo mode is on but the path is
                // empty and draw is off, none of the branches runs and true is returned.
                if (photoInput && !drawInput && !Utilities.isNullOrEmpty(imagePath)) {

                    // show progress
                    ProgressDialog pd = Utilities.showIndefiniteProgress(activity, null, "در حال ارسال اطلاعات", false, true);
                    File file = new File(imagePath);
                    //region get file and extension of it
                    String[] imageFileNameSplitted = imagePath.split("/");
                    String fileName = imageFileNameSplitted[imageFileNameSplitted.length - 1];
                    //endregion
                    try {

                        FileInputStream fis = new FileInputStream(file);
                        //read file
                        byte[] bytes = new byte[(int) fis.getChannel().size()];
                        fis.read(bytes);
                        fis.close();


                        JSONArray bodies = new JSONArray();
                        JSONObject mainLetter;


                        JSONArray bytesArray = new JSONArray();

                        // The & 0xFF turns each signed Java byte into an unsigned value from 0 to
                        // 255, so the JSON array holds numbers such as 255 for the byte -1.
                        for (byte b : bytes) {
                            int i = b & 0xFF;
                            bytesArray.put(i);
                        }


                        mainLetter = new JSONObject();

                        // The body is always labelled ".jpg", whatever the picked file really is,
                        // with page 0 and zero ids for a new body.
                        mainLetter.put("FileExtension", (".jpg"));
                        mainLetter.put("FileImage", bytesArray);
                        mainLetter.put("FileLength", null);
                        mainLetter.put("FileName", fileName);
                        mainLetter.put("LetterBodyId", 0);
                        mainLetter.put("LetterId", 0);
                        mainLetter.put("PageNumber", 0);

                        bodies.put(mainLetter);

                        JSONArray attachments = new JSONArray();

                        // Each picked path is read whole and becomes one attachment. The extension
                        // is the text after the last dot: "report.final.pdf" gives ".pdf", while a
                        // name with no dot such as "README" gives ".README".
                        for (int i = 0; i < this.attachments.size(); i++) {
                            File zippedTextFile = new File(this.attachments.get(i));

                            String[] splittedFileName = this.attachments.get(i).split("/");
                            String attachFileName = splittedFileName[splittedFileName.length - 1];

                            String[] splittedName = attachFileName.split("\\.");
                            String fileExtension = splittedName[splittedName.length - 1];


                            byte[] zippedTextBytes = new byte[(int) zippedTextFile.length()];
                            FileInputStream attachFlePutStream = new FileInputStream(zippedTextFile);
                            attachFlePutStream.read(zippedTextBytes);

                            JSONObject attachment = new JSONObject();
                            JSONArray attachByteArray = new JSONArray();
                            for (byte zippedTextByte : zippedTextBytes) {
                                attachByteArray.put(zippedTextByte & 0xFF);
                            }
                            attachment.put("PageNumber", 0);
                            attachment.put("FileName", attachFileName);
                            attachment.put("FileExtension", ("." + fileExtension));
                            attachment.put("FileImage", attachByteArray);
                            attachments.put(attachment);
                            attachFlePutStream.close();

                        }

                        LetterDetailAPI api = new LetterDetailAPI(activity, activity);
                        // The photo path passes null as the letter code. On success the screen
                        // closes, the compose preferences are cleared, and a stored draft with
                        // this letterCode is moved to the sent type.
                        api.sendLetter(postCode, null, subjectEditText.getText().toString(), "1",
                                contacts, bodies, attachments,
                                employeePositionSignatureId, secretariatToSecretariatFormatId, confidentialTypeId, isUrgent,
                                new AsyncResponseListener<Void>() {
                                    @Override
                                    public void onAsyncResponse(Void object, boolean success) {
                                        pd.dismiss();
                                        if (success) {
                                            Toast.makeText(activity, "ارسال نامه با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                                            activity.onBackPressed();
                                            activity.getSharedPreferences("sasan", Context.MODE_PRIVATE).edit().clear().apply();
                                            removeFromDrafts();
                                        }
                                    }
                                });

                    } catch (Exception ee) {
                        Log.e(TAG, "onResourceReady: " + ee.getMessage());
                        pd.dismiss();
                        Toast.makeText(activity, "خطا در ارسال نامه", Toast.LENGTH_SHORT).show();
                    }
                } else if (drawInput) {
                    // Draw mode needs a saved drawing. Without one a toast stops the send and no
                    // progress dialog is shown.
                    if (Utilities.isNullOrEmpty(drawPath)) {
                        Toast.makeText(activity, "نامه خالی می باشد", Toast.LENGTH_SHORT).show();
                        return true;
                    }

                    // show progress
                    ProgressDialog pd = Utilities.showIndefiniteProgress(activity, null, "در حال ارسال اطلاعات", false, true);
                    File file = new File(drawPath);
                    //region get file and extension of it
                    String[] imageFileNameSplitted = drawPath.split("/");
                    String fileName = imageFileNameSplitted[imageFileNameSplitted.length - 1];
                    //endregion
                    try {

                        FileInputStream fis = new FileInputStream(file);
                        //read file
                        byte[] bytes = new byte[(int) fis.getChannel().size()];
                        fis.read(bytes);
                        fis.close();


                        JSONArray bodies = new JSONArray();
                        JSONObject mainLetter2;


                        JSONArray bytesArray = new JSONArray();

                        for (byte b : bytes) {
                            int i = b & 0xFF;
                            bytesArray.put(i);
                        }


                        mainLetter2 = new JSONObject();

                        mainLetter2.put("FileExtension", (".jpg"));
                        mainLetter2.put("FileImage", bytesArray);
                        mainLetter2.put("FileLength", null);
                        mainLetter2.put("FileName", fileName);
                        mainLetter2.put("LetterBodyId", 0);
                        mainLetter2.put("LetterId", 0);
                        mainLetter2.put("PageNumber", 0);

                        bodies.put(mainLetter2);


                        JSONArray attachments = new JSONArray();

                        for (int i = 0; i < this.attachments.size(); i++) {
                            File zippedTextFile = new File(this.attachments.get(i));

                            String[] splittedFileName = this.attachments.get(i).split("/");
                            String attachFileName = splittedFileName[splittedFileName.length - 1];

                            String[] splittedName = attachFileName.split("\\.");
                            String fileExtension = splittedName[splittedName.length - 1];


                            byte[] zippedTextBytes = new byte[(int) zippedTextFile.length()];
                            FileInputStream attachFlePutStream = new FileInputStream(zippedTextFile);
                            attachFlePutStream.read(zippedTextBytes);

                            JSONObject attachment = new JSONObject();
                            JSONArray attachByteArray = new JSONArray();
                            for (byte zippedTextByte : zippedTextBytes) {
                                attachByteArray.put(zippedTextByte & 0xFF);
                            }
                            attachment.put("PageNumber", 0);
                            attachment.put("FileName", attachFileName);
                            attachment.put("FileExtension", ("." + fileExtension));
                            attachment.put("FileImage", attachByteArray);
                            attachments.put(attachment);
                            attachFlePutStream.close();


                        }

                        LetterDetailAPI api = new LetterDetailAPI(activity, activity);
                        // Unlike the photo and text paths, this passes letterCode: null for a new
                        // drawing, the draft's code when a draft is being resumed.
                        api.sendLetter(postCode, letterCode, subjectEditText.getText().toString(), "1",
                                contacts, bodies, attachments,
                                employeePositionSignatureId, secretariatToSecretariatFormatId, confidentialTypeId, isUrgent,
                                new AsyncResponseListener<Void>() {
                                    @Override
                                    public void onAsyncResponse(Void object, boolean success) {
                                        pd.dismiss();
                                        if (success) {
                                            Toast.makeText(activity, "ارسال نامه با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                                            activity.onBackPressed();
                                            activity.getSharedPreferences("sasan", Context.MODE_PRIVATE).edit().clear().apply();
                                            removeFromDrafts();
                                        } else {
                                            Toast.makeText(activity, "خطا در ارسال نامه", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    } catch (Exception ee) {
                        Log.e(TAG, "onResourceReady: " + ee.getMessage());
                        pd.dismiss();
                        Toast.makeText(activity, "خطا در ارسال نامه", Toast.LENGTH_SHORT).show();
                    }
                } else if (!photoInput) {
                    if (Utilities.isNullOrEmpty(letterEditText.getText().toString()) && item.getItemId() == R.id.action_send) {
                        Toast.makeText(activity, "متن نامه نباید خالی باشد", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    // show progress
                    ProgressDialog pd = Utilities.showIndefiniteProgress(activity, null, "در حال ارسال اطلاعات", false, true);


                    try {

                        // Digits in the text are converted to Persian digits by
                        // Utilities.numbersToPersian before the body is built.
                        String editextData = Utilities.numbersToPersian(letterEditText.getText().toString());
                        byte[] bodyBytes = null;
                        try {
                            // The body starts with two CRLF pairs. For right-to-left text each
                            // line, split on "\n" or "\r\n", is written with its space-separated
                            // words in reverse order, each followed by a space, and then "\n". For
                            // example, "a b c" becomes "\r\n\r\nc b a \n". Other text is appended
                            // unchanged.
                            StringBuilder sb = new StringBuilder();
                            sb.append("\r\n");
                            sb.append("\r\n");
                            if (app.isRTL(editextData)) {
                                String[] lines = editextData.split("\\r?\\n");
                                for (String line : lines) {
                                    String[] chunks = line.split(" ");
                                    //reverse chunks
                                    for (int i = chunks.length - 1; i >= 0; i--) {
                                        sb.append(chunks[i]).append(" ");
                                    }
                                    sb.append("\n");
                                }

                            } else {
                                sb.append(editextData);
                            }
                            // UTF-8 turns each Persian character into several bytes, and each byte
                            // then goes into the JSON array as an unsigned number.
                            bodyBytes = sb.toString().getBytes("UTF-8");


                            JSONArray bodies = new JSONArray();
                            JSONObject mainLetter;


                            JSONArray bytesArray = new JSONArray();

                            for (byte b : bodyBytes) {
                                int i = b & 0xFF;
                                bytesArray.put(i);
                            }


                            mainLetter = new JSONObject();

                            // The text body is sent as a file named "text" with extension ".txt",
                            // page 0.
                            mainLetter.put("FileExtension", (".txt"));
                            mainLetter.put("FileImage", bytesArray);
                            mainLetter.put("FileLength", null);
                            mainLetter.put("FileName", "text");
                            mainLetter.put("LetterBodyId", 0);
                            mainLetter.put("LetterId", 0);
                            mainLetter.put("PageNumber", 0);

                            bodies.put(mainLetter);


                            JSONArray attachments = new JSONArray();

                            for (int i = 0; i < this.attachments.size(); i++) {
                                File zippedTextFile = new File(this.attachments.get(i));

                                String[] splittedFileName = this.attachments.get(i).split("/");
                                String attachFileName = splittedFileName[splittedFileName.length - 1];

                                String[] splittedName = attachFileName.split("\\.");
                                String fileExtension = splittedName[splittedName.length - 1];


                                byte[] zippedTextBytes = new byte[(int) zippedTextFile.length()];
                                FileInputStream attachFlePutStream = new FileInputStream(zippedTextFile);
                                attachFlePutStream.read(zippedTextBytes);

                                JSONObject attachment = new JSONObject();
                                JSONArray attachByteArray = new JSONArray();
                                for (byte zippedTextByte : zippedTextBytes) {
                                    attachByteArray.put(zippedTextByte & 0xFF);
                                }
                                attachment.put("PageNumber", 0);
                                attachment.put("FileName", attachFileName);
                                attachment.put("FileExtension", ("." + fileExtension));
                                attachment.put("FileImage", attachByteArray);
                                attachments.put(attachment);
                                attachFlePutStream.close();


                            }

                            LetterDetailAPI api = new LetterDetailAPI(activity, activity);
                            String finalEmployeePositionSignatureId1 = employeePositionSignatureId;
                            String finalSecretariatToSecretariatFormatId1 = secretariatToSecretariatFormatId;
                            boolean finalConfidentialTypeId1 = confidentialTypeId;
                            boolean finalIsUrgent1 = isUrgent;
                            api.sendLetter(postCode, null, subjectEditText.getText().toString(), "1",
                                    contacts, bodies, attachments,
                                    finalEmployeePositionSignatureId1, finalSecretariatToSecretariatFormatId1, finalConfidentialTypeId1, finalIsUrgent1,
                                    new AsyncResponseListener<Void>() {
                                        @Override
                                        public void onAsyncResponse(Void object, boolean success) {
                                            pd.dismiss();
                                            if (success) {
                                                Toast.makeText(activity, "ارسال نامه با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                                                activity.onBackPressed();
                                                activity.getSharedPreferences("sasan", Context.MODE_PRIVATE).edit().clear().apply();
                                                removeFromDrafts();
                                            } else {
                                                Toast.makeText(activity, "خطا در ارسال نامه", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        } catch (Exception e) {
                            Log.e(TAG, "onResourceReady: " + e.getMessage());
                            pd.dismiss();
                            Toast.makeText(activity, "خطا در ارسال نامه", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ee) {

                        Log.e(TAG, "onResourceReady: " + ee.getMessage());
                    }
                }
                return true;

            // The receivers saved here are the chip ids collected in setChipListener, kept in the
            // receivers field; sending reads the separate ReceiversFragment list instead.
            case R.id.action_customize:
                // The receiver ids are stored as JSON under "receivers" in the compose preferences
                // so the settings screen can read them. Tablets show the settings as a dialog;
                // phones hide this screen, so that its view and what was filled in stay, and add
                // the settings over it on the back stack.
                String receiversJSON = new Gson().toJson(this.receivers);
                // Gson writes the id list as a JSON array, for example two string ids become
                // ["a","b"], so that the settings screen can read the "receivers" entry.
                activity.getSharedPreferences("sasan", Context.MODE_PRIVATE).edit().putString("receivers",receiversJSON).apply();
                if (activity.isTablet()) {
                    ComposeSetting composeSetting = new ComposeSetting();
                    composeSetting.show(activity.getSupportFragmentManager(), "composeSetting");
                } else {
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    transaction.hide(this).add(R.id.lay_main_contentFrame, new ComposeSetting());
                    transaction.addToBackStack("composeSetting");
                    transaction.commit();
                }

                return true;


            case R.id.action_delete:
                // Nothing happens until the user confirms; dismissing the alert does nothing.
                Utilities.confirmAlert(activity, "حذف پیش نویس", "آیا از حذف این پیش نویس اطمینان دارید؟", new AlertResultListener() {
                    @Override
                    public void alertConfirmed(int index) {
                        LetterDetailAPI api = new LetterDetailAPI(activity, activity);
                        JSONArray jsonIds = new JSONArray();
                        // The delete call takes a one-element JSON array with this draft's code,
                        // together with the post and folder codes passed in by newDraftInstance.
                        jsonIds.put(letterCode);
                        api.deleteLetter(postCode, jsonIds, folderCode, new AsyncResponseListener<Void>() {
                            @Override
                            public void onAsyncResponse(Void object, boolean success) {
                                if (success) {
                                    // After the server confirms, the local record with the same
                                    // code and type is deleted inside a Realm write transaction,
                                    // which Realm requires for deletes. Only then does the screen
                                    // close and the preferences clear, so with no local copy the
                                    // screen stays open.
                                    LetterData letter = activity.realm.where(LetterData.class).equalTo("LetterCode", letterCode).equalTo("LetterType", letterType).findFirst();
                                    if (letter != null) {
                                        activity.realm.beginTransaction();
                                        letter.deleteFromRealm();
                                        activity.realm.commitTransaction();
                                        activity.onBackPressed();
                                        activity.getSharedPreferences("sasan", Context.MODE_PRIVATE).edit().clear().apply();
                                    }

                                } else {
                                    Toast.makeText(activity, "خطا در حذف نامه", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void alertNotConfirmed(int index) {

                    }
                });
                return true;

            default:
                // Any other item, such as the home button, goes to the default Fragment handling.
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Static and set in onCreateView; every callback, menu action and lifecycle method here reads
     * it, so it must be set before any of them runs.
     */
    public static JSONActivity activity;


    /**
     * Empty public constructor, which the framework needs to recreate the fragment; the mode is
     * passed through the arguments set by the factory methods.
     */
    public Compose() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            // If inflation throws InflateException, the view kept from an earlier instance is used
            // again.
            view = inflater.inflate(R.layout.fragment_compose, container, false);
        } catch (InflateException e) {
            /** view is already inflated **/
        }
        AppBarLayout layAppbar = (AppBarLayout) view.findViewById(R.id.layAppbarCompose);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbarCompose);
        layComposeDetails = view.findViewById(R.id.lay_compose_details);
        prg = (ProgressBar) view.findViewById(R.id.prg_letterBody);
        // Set first because everything below, including readBundle's callers and the Realm
        // queries, goes through this activity.
        activity = (JSONActivity) getActivity();

        SharedPreferences prefs = activity.getSharedPreferences("sasan", Context.MODE_PRIVATE);
        String mystring = prefs.getString("receivers","");
        app.l("xxxx receivers : "+mystring);
        // The sender post is the active user's post id, looked up by the current-user index in
        // Globals.
        postCode = Globals.getInstance().getUsers().get(Globals.getInstance().getCurrentActiveUser()).postId;
        attachments = new ArrayList<>();
        // if savedInstanceState is not null this fragment has been recreated from isDestroy and savedInstanceState will hold bundle messages, so we dont need getArgument
        Bundle fragmentBundle = savedInstanceState == null ? getArguments() : savedInstanceState;
        readBundle(fragmentBundle);
        // Outside Main the fragment shows its own toolbar and menu, routes item clicks to
        // menuAction, and clears the compose preferences on back navigation. Inside Main it uses
        // Main's toolbar through setHasOptionsMenu.
        if (!(activity instanceof Main)) {

            if (type.equals(ComposeTypes.DRAFT))
                toolbar.inflateMenu(R.menu.menu_letter_compose_draft);
            else
                toolbar.inflateMenu(R.menu.menu_letter_compose);

            layAppbar.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_forward_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                    activity.getSharedPreferences("sasan", Context.MODE_PRIVATE).edit().clear().apply();
                }
            });
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    return menuAction(item);
                }
            });
            Utilities.fixToolbarToastMessages(activity, toolbar, this);

        } else {
            ((Main) activity).toolbar.setTitle(" ");
            setHasOptionsMenu(true);
        }
        sclCompose = (ScrollView) view.findViewById(R.id.sclCompose);
        // Letting the scroll view take focus on touch pulls focus away from the edit texts when
        // empty space is tapped. That hides the speech button through the focus listener.
        // Returning false lets the touch still scroll.
        sclCompose.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        sclCompose.setFocusable(true);
        sclCompose.setFocusableInTouchMode(true);
        sclCompose.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
        speechFab = (FloatingActionButton) view.findViewById(R.id.fab_compose_speech);

        FloatingActionButton addFab = (FloatingActionButton) view.findViewById(R.id.addFab);
        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReceiversFragment.getInstance().openAddDialog();
            }
        });
        speechFab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listen();
            }
        });


        // The speech button stays hidden until the subject or letter field gains focus, and hides
        // again when focus leaves them.
        speechFab.setVisibility(View.GONE);
        View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                speechFab.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        };
        subjectEditText = (EditText) view.findViewById(R.id.edt_compose_subject);
        subjectEditText.setOnFocusChangeListener(focusListener);
        subjectEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // focusType picks the field that speech results go to: 0 is the subject and 1 is
                // the letter text. A touch on a field sets it, and the mode layout below sets its
                // starting value.
                focusType = 0;
                return false;
            }
        });

        letterEditText = (EditText) view.findViewById(R.id.edt_compose_text);
        letterEditText.setOnFocusChangeListener(focusListener);
        letterEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                focusType = 1;
                return false;
            }
        });


        photoContainer = (RelativeLayout) view.findViewById(R.id.lay_compose_photoContainer);
        drawContainer = (RelativeLayout) view.findViewById(R.id.lay_compose_drawContainer);
        drawText = (TextView) view.findViewById(R.id.txt_compose_drawBody);
        drawBody = (ImageView) view.findViewById(R.id.img_compose_drawBody);

        // DrawLetter is started from the activity, not the fragment, so its result arrives at the
        // activity under DRAW_ACTIVITY_REQUEST; drawActivityResult takes the returned Intent. The
        // current drawPath is passed as the background.
        drawContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent drawIntent = new Intent(activity, DrawLetter.class);
                drawIntent.putExtra("backgroundPath", drawPath);
                activity.startActivityForResult(drawIntent, DRAW_ACTIVITY_REQUEST);
            }
        });
        photoBody = (ImageView) view.findViewById(R.id.img_compose_body);


        // Photo mode shows the photo area and sends speech to the subject. Draw mode shows the
        // drawing area with a preview, or a hint text while no drawing exists. Otherwise the text
        // editor is shown and speech goes to the letter text.
        if (photoInput) {
            focusType = 0;
            letterEditText.setVisibility(View.GONE);
            drawContainer.setVisibility(View.GONE);
            photoContainer.setVisibility(View.VISIBLE);
        } else if (drawInput) {
            app.l("xxx drawInput : " + drawInput);
            focusType = 0;
            letterEditText.setVisibility(View.GONE);
            photoContainer.setVisibility(View.GONE);
            drawContainer.setVisibility(View.VISIBLE);
            if (!Utilities.isNullOrEmpty(drawPath)) {
                app.l("xxx 1");
                drawBody.setVisibility(View.VISIBLE);
                drawText.setVisibility(View.GONE);
                File file = new File(drawPath);
                Glide.with(activity).load(file).apply(RequestOptions.centerCropTransform()).into(drawBody);
            } else {
                drawText.setVisibility(View.VISIBLE);
            }

        } else {
            focusType = 1;
            drawContainer.setVisibility(View.GONE);
            letterEditText.setVisibility(View.VISIBLE);
            photoContainer.setVisibility(View.GONE);
        }

        attachLayout = (ViewGroup) view.findViewById(R.id.lay_compose_attach);


        toChip = (ChipsInput) view.findViewById(R.id.chips_compose_toChip);
        activity.setViewGroupFonts(toChip);

        // When the attach area is a GridLayout it becomes a two-column grid with 20 dp padding,
        // laid out right to left where API 17 or later allows it.
        if (attachLayout instanceof GridLayout) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                attachLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            ((GridLayout) attachLayout).setColumnCount(2);
            ((GridLayout) attachLayout).setAlignmentMode(GridLayout.ALIGN_BOUNDS);
            ((GridLayout) attachLayout).setOrientation(GridLayout.HORIZONTAL);
            ((GridLayout) attachLayout).setUseDefaultMargins(true);
            attachLayout.setPadding(Utilities.ImageUtil.dptoPx(activity, 20), Utilities.ImageUtil.dptoPx(activity, 20), Utilities.ImageUtil.dptoPx(activity, 20), Utilities.ImageUtil.dptoPx(activity, 20));
        }
        // Any exception from the action bar calls, for example when there is no support action
        // bar, is ignored.
        try {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setHomeButtonEnabled(true);
            activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.toolbar_back_24dp);
        } catch (Exception ex) {

        }

        letterDetailAPI = new LetterDetailAPI(activity, activity);

        // A first search with an empty query fills the suggestions before the user types anything.
        updateReceiversList("");

        switch (type) {

            // The saved subject is shown with Persian digits, or as empty when it is null or
            // empty.
            case DRAFT:

                subjectEditText.setText(Utilities.numbersToPersian(Utilities.isNullOrEmpty(letterSubject) ? "" : letterSubject));

                app.l("xxx count: " + (senderMapArray == null ? 0 : senderMapArray.size()));
                List<ReceiverContact> draftReceivers = new ArrayList<>();
                if (senderMapArray != null)
                    for (int i = 0; i < senderMapArray.size(); i++) {
                        HashMap<String, String> map = senderMapArray.get(i);
                        String position = map.get("senderPost");
                        String senderName = map.get("senderName");
                        String senderPostId;
                        // The post id gets the "EP-" prefix unless it already contains it: "15"
                        // becomes "EP-15", while "EP-15" stays the same. Entries with an empty
                        // name or id get no chip.
                        if (map.get("senderPostId").contains("EP-"))
                            senderPostId = map.get("senderPostId");
                        else
                            senderPostId = "EP-" + map.get("senderPostId");
                        if (!Utilities.isNullOrEmpty(senderName) && !Utilities.isNullOrEmpty(senderPostId)) {
                            position = Utilities.isNullOrEmpty(position) ? "" : position;
                            String senderPhoto = map.get("senderPhoto");
                            Chip chip = new Chip(senderPostId, senderPhoto, senderName, position);
                            toChip.addChip(chip);
                            // Each restored receiver is both shown as a chip and kept as a
                            // ReceiverContact, because sending reads the ReceiversFragment list
                            // and not the chips.
                            draftReceivers.add(new ReceiverContact(senderPostId, postCode, senderName, null, senderPhoto, null));
                        }
                        app.l("xxx " + senderName + " added");
                    }
                toChip.mChipsAdapter.notifyDataSetChanged();
                ReceiversFragment.getInstance().setReceivers(draftReceivers);
                break;
        }

// init addNote Button
        addNote = (ImageView) view.findViewById(R.id.img_compose_addNote);
        buildAddNoteMenu();
        addNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.l("trying2ShowDialog");
                if (reservedSubjectText != null && reservedSubjectText.size() > 0)
                    addNoteDialogBuilder.show();
                else
                    app.l("reservedSubjectText is null ro empty");
            }
        });

        listVisibilityListener = new ChipsInput.ListVisibilityListener() {
            @Override
            public void isVisible(boolean isVisible) {
                layComposeDetails.setVisibility(isVisible ? View.GONE : View.VISIBLE);
            }
        };
        // The chip input gets the visibility listener together with whether the details area is
        // visible now.
        toChip.setShowListOnTouch(listVisibilityListener, layComposeDetails.getVisibility() == View.VISIBLE);


        if (type.equals(ComposeTypes.DRAFT)) {
            // The draft's body and attachments are loaded only while no drawing path is set. The
            // hint is hidden and the progress bar shown until addDocToLayout finds the body image.
            if (Utilities.isNullOrEmpty(drawPath)) {
                drawText.setVisibility(View.INVISIBLE);
                prg.setVisibility(View.VISIBLE);

                AsyncResponseListener draftListener = new AsyncResponseListener<LetterData>() {
                    @Override
                    public void onAsyncResponse(final LetterData letterData, boolean success) {
                        if (letterData != null) {
                            // The callback rebuilds the attach area from the Realm rows stored for
                            // this code and type: image bodies through addDocToLayout, and
                            // attachments by index.
                            attachLayout.removeAllViews();

                            RealmResults<LetterBody> bodies = activity.realm.where(LetterBody.class).equalTo("letterCode", letterCode).equalTo("letterType", letterType).findAll();
                            if (bodies != null) {
                                for (int i = 0; i < bodies.size(); i++) {
                                    addDocToLayout(bodies.get(i));
                                }
                            }

                            RealmResults<LetterAttachment> attachments = activity.realm.where(LetterAttachment.class).equalTo("letterCode", letterCode).equalTo("letterType", letterType).findAll();

                            if (attachments != null) {
                                // The holder array must be sized before addAttachToLayout runs,
                                // because that method writes holders by index and its thumbnail
                                // callbacks read them later.
                                attachItemHolders = new attachItemHolder[attachments.size()];
                                for (int i = 0; i < attachments.size(); i++) {
                                    addAttachToLayout(attachments.get(i), i);
                                }
                            }
                        }
                    }
                };
                // The fetch uses the draft's type, code and the current post; the listener runs
                // when LetterDetailAPI reports back.
                letterDetailAPI.getLetter(letterType, postCode, draftListener, letterCode, true);
            }
        }
        // Registered after the draft chips were added, so those additions happen before this
        // listener exists.
        setChipListener();

        return view;
    }

    private void setChipListener() {
        // Ties the chip input to the customize id list and the receiver search.
        toChip.addChipsListener(new ChipsInput.ChipsListener() {
            @Override
            public void onChipAdded(ChipInterface chip, int newSize) {
                app.l("onChipAdded");
                // 1.5 s after a chip is added the details area is hidden and onActivityBackPressed
                // is called. Because the details are GONE at that point, that call clears the
                // search text, fades out the list and shows the details again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layComposeDetails.setVisibility(View.GONE);
                        onActivityBackPressed();
                    }
                }, 1500);

                // The chip id is added to the list that the customize item saves to the
                // preferences.
                receivers.add(chip.getId());
            }

            @Override
            public void onChipRemoved(ChipInterface chip, int newSize) {
                // chip removed
                for (int i = 0; i < receivers.size(); i++) {
                    if (chip.getId().equals(receivers.get(i)))
                        receivers.remove(i);
                }
            }

            @Override
            public void onTextChanged(final CharSequence text, Boolean filter) {
                app.l("xxx onTextChanged" + text);
                peopleTo = new ArrayList<>();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toChip.setFilterableList(peopleTo);
                        toChip.mChipsAdapter.notifyDataSetChanged();
                    }
                }, 500);
                Compose.this.updateReceiversList(text.toString());

            }
        });
    }

    /**
     * Clears every stored ReceiverContact row and the current suggestions, then asks the server
     * for contacts matching the query. The callback turns whatever ReceiverContact rows exist when
     * it runs into suggestion chips.
     */
    private void updateReceiversList(final String query) {
        app.l("xxx null people to");
        final User currentUser = Globals.getInstance().getUsers().get(Globals.getInstance().getCurrentActiveUser());
        activity.realm.beginTransaction();
        // Realm writes need a transaction. Clearing the table here means the callback sees only
        // rows written after this call.
        activity.realm.delete(ReceiverContact.class);
        activity.realm.commitTransaction();
        if (toChip.getFilterableList() != null) {
            toChip.getFilterableList().clear();
            toChip.mChipsAdapter.notifyDataSetChanged();
        }
        peopleTo = new ArrayList<>();
        if (type == ComposeTypes.DRAFT || type == ComposeTypes.NEW) {
            letterDetailAPI.getReferReceiverContactNewAPI(currentUser.postId, query, new AsyncResponseListener<Void>() {
                                                              @Override
                                                              public void onAsyncResponse(Void object, boolean success) {
                                                                  //completed
                                                                  RealmResults<ReceiverContact> receiverContacts;
                                                                  // Both branches run the same query over all
                                                                  // ReceiverContact rows, so the query length does not
                                                                  // change the result.
                                                                  if (query.trim().length() < 45)
                                                                      receiverContacts = activity.realm.where(ReceiverContact.class).findAll();
                                                                  else
                                                                      receiverContacts = activity.realm.where(ReceiverContact.class).findAll();
                                                                  app.l("xxx size " + receiverContacts.size());
                                                                  if (receiverContacts != null) {
                                                                      peopleTo = new ArrayList<>();
                                                                      contacts = new ArrayList<>();
                                                                      for (int j = 0; j < receiverContacts.size(); j++) {
                                                                          ReceiverContact receiverContact = receiverContacts.get(j);
                                                                          app.l("yyyy " + receiverContact.getName());

                                                                          // A name such as "X-Y" gives the name "X" and the
                                                                          // info "Y". Names with no hyphen, or with more than
                                                                          // one, keep an empty info; for example "A-B-C" gives
                                                                          // "A" and "".
                                                                          String[] peopleSplitted = receiverContact.getName().split("-");
                                                                          String name = peopleSplitted[0];
                                                                          String info = "";
                                                                          if (peopleSplitted.length == 2) {
                                                                              info = peopleSplitted[1];
                                                                          }
                                                                          String personId = receiverContact.getId();
                                                                          if (!Utilities.isNullOrEmpty(name)) {
                                                                              FileData fileData = null;
                                                                              String imageUrl = receiverContact.getImageUrl();


                                                                              // When the image URL contains "empId", the text
                                                                              // between the first and second "empId" is taken as
                                                                              // the employee id; for example, "a/empIdB" gives
                                                                              // "B". Without it, a stored FileData with the same
                                                                              // urlCode is used.
                                                                              String[] splittedImageUrl = imageUrl.split("empId");

                                                                              if (splittedImageUrl.length > 1) {
                                                                                  String employeeId = splittedImageUrl[1];
                                                                                  fileData = FileAPI.getEmployeeImageFileData(activity, employeeId);
                                                                              } else {
                                                                                  fileData = activity.realm.where(FileData.class).equalTo("urlCode", receiverContact.getImageUrl()).findFirst();
                                                                              }
                                                                              String filePath;
                                                                              // With no cached file, the chip gets a new path made
                                                                              // of the files directory, "/.Automation/", a random
                                                                              // UUID and ".jpeg". A download under that UUID is
                                                                              // started, and its callback refreshes the chip
                                                                              // adapter.
                                                                              if (fileData == null) {
                                                                                  UUID idOne = UUID.randomUUID();
                                                                                  final String photoUrlInternal = String.format("%s%s.%s", activity.getFilesDir().toString() + "/.Automation/", idOne, "jpeg");
                                                                                  filePath = photoUrlInternal;
                                                                                  FileAPI fileAPI = new FileAPI(activity, activity);
                                                                                  fileAPI.loadFile(idOne.toString(), receiverContact.getImageUrl(), new AsyncResponseListener<FileData>() {
                                                                                      @Override
                                                                                      public void onAsyncResponse(FileData fileData, boolean success) {
                                                                                          toChip.mChipsAdapter.notifyDataSetChanged();
                                                                                      }
                                                                                  });
                                                                              } else
                                                                                  filePath = fileData.getFilePath();
                                                                              peopleTo.add(new Chip(personId, filePath, name, info));
                                                                          }
                                                                      }
                                                                  }
                                                              }
                                                          },
                    new AsyncResponseListener<FileData>() {
                        @Override
                        public void onAsyncResponse(FileData fileData, boolean success) {

                        }
                    }
            );
        }
    }


    //------------------------------------------------------------

    /**
     * shows the image body of the draft in the draw container
     */
    private void addDocToLayout(LetterBody letterBody) {
        // Only bodies whose type equals the first image type are shown; other bodies and null are
        // ignored.
        if (letterBody == null)
            return;
        if (letterBody.getType().equals(LetterBody.LETTER_TYPES_IMG[0])) {
            String imgPath = letterBody.getContent();

            try {
                File file = new File(imgPath);
                // If the body's local file exists, its path becomes drawPath, so a draft sent in
                // draw mode reuses this image. It is shown as the preview, and tapping opens
                // DrawLetter with this image as the background.
                if (file.exists()) {
                    app.l("xxx 2");
                    drawPath = file.getPath();

                    Glide.with(activity)
                            .load(file)
                            .apply(RequestOptions.centerCropTransform())
                            .into(drawBody);
                    prg.setVisibility(View.GONE);
                    drawBody.setVisibility(View.VISIBLE);

                    drawContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent drawIntent = new Intent(activity, DrawLetter.class);
                            drawIntent.putExtra("backgroundPath", imgPath);
                            activity.startActivityForResult(drawIntent, DRAW_ACTIVITY_REQUEST);
                        }
                    });
                } else {
                    // A missing file shows a broken-image icon on a light background, and drawPath
                    // stays unset, so draw-mode sending is refused until the user draws.
                    app.l("xxx 3");
                    drawBody.setBackgroundColor(Color.parseColor("#fafafa"));
                    Glide.with(activity)
                            .load(R.drawable.ic_broken_image_grey_400_24dp)
                            .apply(RequestOptions.centerCropTransform())
                            .into(drawBody);
                    prg.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * One holder per server attachment, indexed like the draft's attachment results, so that late
     * thumbnail callbacks can find their image view.
     */
    private attachItemHolder[] attachItemHolders;

    /**
     * shows a letter attachment in attachLayout
     *
     * @param letterAttachment attach to show
     */
    @SuppressWarnings("ConstantConditions")
    private void addAttachToLayout(LetterAttachment letterAttachment, final int index) {
        // Shows one stored attachment of a draft. The thumbnail URL is the server address plus the
        // attachment's thumbnail path.
        if (letterAttachment == null)
            return;

        final View view = activity.getLayoutInflater().inflate(R.layout.letter_detail_attach_item, attachLayout, false);

        String fileThumbUrl = Globals.getInstance().getServerAddress() + letterAttachment.getThumbnailDownloadUrl();
        final String fileName = letterAttachment.getFileName();

        attachItemHolders[index] = new attachItemHolder(view);
        attachItemHolders[index].mediaName.setText(fileName);

        final FileAPI fileAPI = new FileAPI(activity, activity);
        // The suffix test is case sensitive, so "PHOTO.JPG" is shown with the generic file icon
        // and without a thumbnail.
        if (fileName.endsWith("jpg") || fileName.endsWith("jpeg") || fileName.endsWith("png")) {
            attachItemHolders[index].mediaImage.setVisibility(View.VISIBLE);
            // The downloaded thumbnail is cached under the attachment id followed by its file
            // name, and Picasso fills the holder at this index when the download reports back.
            fileAPI.loadFile(letterAttachment.getId() + letterAttachment.getFileName(), fileThumbUrl
                    , new AsyncResponseListener<FileData>() {
                        @Override
                        public void onAsyncResponse(FileData object, boolean success) {
                            Picasso.with(activity).load(object.getFile()).fit().centerCrop().into(attachItemHolders[index].mediaImage);
                        }
                    });

            Picasso.with(activity).load(R.drawable.ic_insert_photo_color_primary_24dp).fit().into(attachItemHolders[index].mediaType);
        } else {
            attachItemHolders[index].mediaImage.setVisibility(View.GONE);
            Picasso.with(activity).load(R.drawable.ic_insert_drive_file_color_primary_24dp).fit().into(attachItemHolders[index].mediaType);
        }


        if (attachLayout instanceof GridLayout) {
            // Width 0 with weight 1 in an undefined column makes the two items of a grid row share
            // the width equally.
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = 0;
            lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            view.setLayoutParams(lp);
            attachLayout.addView(view);
        } else {
            attachLayout.addView(view);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The photo is loaded only after a layout pass, because photoBody's measured width is 0
        // before that. A target height of 0 lets Picasso keep the aspect ratio.
        if (photoInput) {
            final ViewTreeObserver observer = photoBody.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    Picasso.with(activity).load(new File(imagePath)).resize(photoBody.getMeasuredWidth(), 0).into(photoBody);
                }
            });
        }
        // After one second, the toolbar message handling is applied for a Main host, which also
        // receives it from onCreateOptionsMenu.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity instanceof Main)
                    Utilities.fixToolbarToastMessages(activity, Compose.this);
            }
        }, 1000);
    }

    /**
     * Builds the dialog of reserved subject texts for the current post; the add-note button shows
     * it.
     */
    private void buildAddNoteMenu() {
        app.l("buildAddNoteMenu");
        addNoteDialogBuilder = new AlertDialog.Builder(activity);

        reservedSubjectText = activity.realm.where(ReservedSubjectText.class).equalTo("postCode", activity.getCurrentUserPostId()).findAll();
        final ForwardAddSubjectAlertAdapter listViewAdapter = new ForwardAddSubjectAlertAdapter(activity, activity, R.layout.forward_dialog_note_item, reservedSubjectText);
        addNoteDialogBuilder.setAdapter(listViewAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen text is appended to the subject after a space; for example, "Meeting"
                // and "urgent" give "Meeting urgent". Null items or texts are skipped.
                ReservedSubjectText selectedText = listViewAdapter.getItem(which);
                if (selectedText != null && selectedText.getText() != null)
                    subjectEditText.append(" " + selectedText.getText());

                dialog.dismiss();
            }
        });
    }

    /**
     * shows a picked file in attachLayout
     *
     * @param url path to the attach
     */
    @SuppressWarnings("ConstantConditions")
    private void addAttachToLayout(final String url) {
        // Shows one picked local file. The remove icon takes both its path out of attachments and
        // its view out of the layout.
        if (url == null)
            return;

        final View view = activity.getLayoutInflater().inflate(R.layout.letter_compose_attach_item, attachLayout, false);

        String[] path = url.split("/");

        final String fileName = path[path.length - 1];
        attachItemHolder holder = new attachItemHolder(view);
        holder.mediaName.setText(fileName);
        holder.mediaRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachments.remove(url);
                attachLayout.removeView(view);
            }
        });
        // Only names ending in "jpg" or "png" get a 500x500 center-cropped preview; all other
        // files, including ".jpeg", get the generic file icon.
        if (fileName.endsWith("jpg") || fileName.endsWith("png")) {
            holder.mediaImage.setVisibility(View.VISIBLE);
            Log.e("addAttachToLayout: ", url);
            File file = new File(url);

            Picasso.with(activity).load(file).resize(500, 500).centerCrop().into(holder.mediaImage);

            Picasso.with(activity).load(R.drawable.ic_insert_photo_color_primary_24dp).fit().into(holder.mediaType);

        } else {
            holder.mediaImage.setVisibility(View.GONE);
            Picasso.with(activity).load(R.drawable.ic_insert_drive_file_color_primary_24dp).fit().into(holder.mediaType);
        }

        if (attachLayout instanceof GridLayout) {
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = 0;
            lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            view.setLayoutParams(lp);
            attachLayout.addView(view);
        } else {
            attachLayout.addView(view);
        }

        // The attach area is made visible when its first item arrives.
        if (attachLayout.getVisibility() == View.GONE)
            attachLayout.setVisibility(View.VISIBLE);
    }

    private void listen() {
        try {
            // Recognition is tried only with a network connection, in Persian with a prompt. The
            // result comes back to onActivityResult under VOICE_RECOGNITION_REQUEST_CODE.
            if (Utilities.isNetworkConnected(activity)) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "لطفا جمله خود را بیان نمایید");
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa");
                startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
            } else {
                Toast.makeText(activity, "اتصال به اینترنت برقرار نیست", Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException a) {
            Utilities.confirmAlert(activity, "دانلود نرم افزار جستحوی صوتی", "مایل به دانلود نرم افزار جستجوی صوتی گوگل هستید؟", new AlertResultListener() {
                @Override
                public void alertConfirmed(int index) {
                    String url = "https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }

                @Override
                public void alertNotConfirmed(int index) {

                }

            });
        }
    }

    int selectedLetterTypeId = -1;
    /**
     * Chip ids added or removed in the chip listener; the customize item saves this list to the
     * compose preferences.
     */
    private List<Object> receivers = new ArrayList<>();


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the preferences shared with the settings screen and resets the host's send
        // options. Main goes back to no signature, no format and both flags false. AdvancedSearch
        // gets the first signature and first secretariat of the post, or null when none exist.
        activity.getSharedPreferences("sasan", Context.MODE_PRIVATE).edit().clear().apply();
        if (activity instanceof Main) {
            ((Main) activity).employeePositionSignatureId = null;
            ((Main) activity).secretariatToSecretariatFormatId = null;
            ((Main) activity).confidentialTypeId = false;
            ((Main) activity).isUrgent = false;
        } else if (activity instanceof AdvancedSearch) {
            Signature signature = activity.realm.where(Signature.class).equalTo("EmployeePositionIdOwner", postCode).findFirst();
            if (signature != null)
                ((AdvancedSearch) activity).employeePositionSignatureId = signature.getEmployeePositionSignatureId();
            else
                ((AdvancedSearch) activity).employeePositionSignatureId = null;

            SecretariatData secretariatData = activity.realm.where(SecretariatData.class).equalTo("postCode", postCode).findFirst();
            if (secretariatData != null)
                ((AdvancedSearch) activity).secretariatToSecretariatFormatId = secretariatData.getFormatId();
            else
                ((AdvancedSearch) activity).secretariatToSecretariatFormatId = null;
            ((AdvancedSearch) activity).confidentialTypeId = false;
            ((AdvancedSearch) activity).isUrgent = false;
        }
    }

    /**
     * Request code for DrawLetter; it is also used by the draw-area click set up in
     * addDocToLayout.
     */
    public static final int DRAW_ACTIVITY_REQUEST = 2343;

    /**
     * Reads the "drawPath" extra that DrawLetter returns. A null Intent or missing extras leave
     * everything unchanged.
     */
    public void drawActivityResult(Intent data) {
        if (data == null)
            return;
        Bundle bundle = data.getExtras();
        if (bundle == null)
            return;
        // Assigned before the check, so an empty result also replaces any earlier drawing path,
        // and draw-mode sending is then refused.
        drawPath = bundle.getString("drawPath");


        if (!Utilities.isNullOrEmpty(drawPath)) {
            app.l("xxx 4");
            File file = new File(drawPath);
            Glide.with(activity)
                    .load(file)
                    .apply(RequestOptions.centerCropTransform())
                    .into(drawBody);
            drawText.setVisibility(View.GONE);
            drawBody.setVisibility(View.VISIBLE);


        } else {
            Toast.makeText(activity, "خطا در ذخیره فایل", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked file's content Uri is turned into a local path by Utilities.getPath, shown in
        // the attach area and added to the send list.
        if (requestCode == FILE_PICKER_CODE) {
            if (resultCode == Activity.RESULT_OK) {

                // Get the Uri of the selected file
                Uri uri = data.getData();
                String path = Utilities.getPath(activity, uri);
                addAttachToLayout(path);
                attachments.add(path);

            }
        } else if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The first match is shown in a toast and appended after a space to the field that
            // focusType points to; for example, subject "Hi" and match "there" give "Hi there".
            // Other focusType values ignore the result.
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            Toast.makeText(activity, matches.get(0), Toast.LENGTH_LONG).show();

            String target1 = letterEditText.getText().toString();
            String target2 = subjectEditText.getText().toString();

            switch (focusType) {
                case 1:
                    letterEditText.setText(target1 + " " + matches.get(0));
                    break;
                case 0:
                    subjectEditText.setText(target2 + " " + matches.get(0));
                    break;
            }

        }
    }

    /**
     * Starts at 1 (letter text); onCreateView sets it by mode and the field touch listeners change
     * it.
     */
    private int focusType = 1;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only a Main host uses the options menu; other hosts get the menu on the fragment's own
        // toolbar in onCreateView. The draft menu is chosen for drafts.
        if (activity instanceof Main) {
            if (type.equals(ComposeTypes.DRAFT))
                activity.getMenuInflater().inflate(R.menu.menu_letter_compose_draft, menu);
            else
                activity.getMenuInflater().inflate(R.menu.menu_letter_compose, menu);
            ((Main) activity).toolbar.setTitle(" ");
            activity.setMenuFonts(menu);
            try {
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                activity.getSupportActionBar().setHomeButtonEnabled(true);
                activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.toolbar_back_24dp);
            } catch (Exception ex) {

            }
            Utilities.fixToolbarToastMessages(activity, this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuAction(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the original arguments are carried into the saved state, so a recreated fragment
        // rebuilds its mode from them in onCreateView.
        super.onSaveInstanceState(outState);
        if (getArguments() != null)
            outState.putAll(getArguments());
    }

    /**
     * Returns true when it used up the back press. If the details area is hidden, meaning the
     * suggestion list is showing, it clears the search text, fades out the list and shows the
     * details again; otherwise it returns false and changes nothing.
     */
    public boolean onActivityBackPressed() {
        app.l("xxxx onActivityBackPressed");
        if (layComposeDetails.getVisibility() == View.GONE) {
            toChip.mChipsAdapter.getmEditText().setText("");
            toChip.mChipsAdapter.getmEditText().getFilterableListView().fadeOut();
            listVisibilityListener.isVisible(false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Finds the four views of one attachment item; the two attach methods fill them in.
     */
    private static class attachItemHolder {

        ImageView mediaImage;
        TextView mediaName;
        ImageView mediaType;
        ImageView mediaRemove;
        View v;

        attachItemHolder(View v) {
            mediaImage = (ImageView) v.findViewById(R.id.img_attachItem_previewImageItem);
            mediaType = (ImageView) v.findViewById(R.id.img_attachItem_mediaType);
            mediaName = (TextView) v.findViewById(R.id.txt_attachItem_mediaName);
            mediaRemove = (ImageView) v.findViewById(R.id.img_attachItem_mediaRemove);
            this.v = v;
        }
    }

    /**
     * Moves the stored draft with this letterCode from the draft type to the sent type inside a
     * Realm transaction. When no such draft is stored, nothing changes.
     */
    private void removeFromDrafts() {
        LetterData letter = activity.realm.where(LetterData.class)
                .equalTo("LetterType", LetterData.LetterTypes.DRAFT.toString())
                .equalTo("LetterCode", letterCode)
                .findFirst();
        if (letter != null) {
            activity.realm.beginTransaction();
            letter.setLetterType(LetterData.LetterTypes.SENT.toString());
            activity.realm.copyToRealmOrUpdate(letter);
            activity.realm.commitTransaction();
        }
    }
}
