/*
 * Shows a dialog that summarises one letter and sends it. The letter's number and date are looked
 * up in Realm by letter code and type. Picking the toolbar menu item calls
 * LetterDetailAPI.quickSendLetter while an indefinite progress dialog is shown. The letter code,
 * letter type and position post code travel in the fragment arguments, are copied into the saved
 * state, and are read by readBundle before the list is filled. The send callback records the
 * outcome in isSuccess and closes the dialog. onDismiss then asks the host's current fragment to
 * refresh, but only after a successful send and only if that fragment implements
 * CalendarDayOnDismiss.
 */
package net.syvavia.automationapp.view.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import io.realm.RealmResults;

import java.util.ArrayList;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.LetterInfoListAdapter;
import net.syvavia.automationapp.core.AsyncResponseListener;
import net.syvavia.automationapp.core.LetterDetailAPI;
import net.syvavia.automationapp.model.LetterData;
import net.syvavia.automationapp.model.LetterInfoItem;
import net.syvavia.automationapp.model.SecretariatData;
import net.syvavia.automationapp.model.Signature;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.CalendarDayOnDismiss;
import net.syvavia.automationapp.view.activity.AdvancedSearch;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.activity.Main;

public class LetterSaveSend extends CustomDialogFragment {
    private static final String TAG = LetterSaveSend.class.getSimpleName();
    View v;
    RecyclerView currentListView;
    private JSONActivity activity;
    private LetterInfoListAdapter adapter;
    /**
     * Set by the send callback before the dialog is dismissed and read in onDismiss to decide
     * whether the host fragment refreshes.
     */
    private boolean isSuccess;
    /**
     * Filled by readBundle. postCode selects the signatures owned by the position and is passed to
     * the send call. letterCode and letterType select the LetterData row.
     */
    private String postCode , letterCode , letterType;

    public LetterSaveSend() {
    }

    /**
     * The first parameter is stored under the key postCode, and all three keys match what
     * readBundle reads back.
     */
    public static LetterSaveSend newInstance(String positionPostCode , String letterCode , String letterType) {

        Bundle args = new Bundle();
        args.putString("postCode" , positionPostCode);
        args.putString("letterCode" , letterCode);
        args.putString("letterType" , letterType);
        LetterSaveSend fragment = new LetterSaveSend();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null bundle leaves all three fields unchanged.
     */
    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            postCode = bundle.getString("postCode");
            letterCode = bundle.getString("letterCode");
            letterType = bundle.getString("letterType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared on each view creation so a recreated dialog does not carry an earlier result
        // into onDismiss.
        isSuccess = false;
        activity = (JSONActivity) getActivity();
        v = inflater.inflate(R.layout.letter_save_send_dialog , container , false);
        Toolbar toolbar = v.findViewById(R.id.toolbarInfo);
        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        toolbar.setBackgroundColor(ContextCompat.getColor(activity , R.color.colorAccent));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_forward_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        currentListView = v.findViewById(R.id.rcl_eservice_list);
        currentListView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        setHasOptionsMenu(true);
        currentListView.setLayoutManager(linearLayoutManager);
        toolbar.inflateMenu(R.menu.menu_save_send_dialog);
        // Any menu item starts the send, because the clicked item is never inspected.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                // Whether this dialog is still showing later decides whether the network callback
                // acts at all.
                final ProgressDialog progressDialog = Utilities.showIndefiniteProgress(activity , ""
                        , "ارسال اطلاعات" ,false , false) ;
                LetterData letterData = activity.realm.where(LetterData.class)
                        .equalTo("LetterCode", letterCode)
                        .equalTo("LetterType" , letterType).findFirst();
                // Each of the three lookups returns the first SecretariatData whose name contains
                // the given text, or null when none matches.
                SecretariatData sadereSc = activity.realm.where(SecretariatData.class).contains("name" , "صادره").findFirst();
                SecretariatData darooniSc = activity.realm.where(SecretariatData.class).contains("name" , "داخلی").findFirst();
                SecretariatData varedeSc = activity.realm.where(SecretariatData.class).contains("name" , "وارده").findFirst();

                // postCode is already set here, because readBundle runs further down in
                // onCreateView, before any menu click can happen.
                RealmResults<Signature> signaturesFound = activity.realm.where(Signature.class).equalTo("EmployeePositionIdOwner" , postCode).findAll();
                String  signatureId;
                String formatId;

                // formatId and signatureId depend on whether the position owns any signature and
                // whether any of them is external.
                if (signaturesFound != null && signaturesFound.size() >= 1) {
                    boolean IsExternal = false;
                    // The loop does not stop at the first match, but the result is the same: true
                    // as soon as any signature is external.
                    for (int i = 0 ; i < signaturesFound.size() ; i++) {
                        if (signaturesFound.get(i).isExternal())
                            IsExternal = true;
                    }
                    // With an external signature the order of preference is sadereSc, then
                    // darooniSc, then varedeSc. For example, if only darooniSc and varedeSc exist,
                    // formatId comes from darooniSc and signatureId comes from the owner's first
                    // indoor signature.
                    if (IsExternal) {
                        if (sadereSc != null) {
                            formatId = sadereSc.getFormatId();
                            Signature sig = activity.realm.where(Signature.class)
                                    .equalTo("EmployeePositionIdOwner" , postCode).equalTo("IsExternal" , true).findFirst();
                            signatureId = sig.getEmployeePositionSignatureId();
                        } else if (darooniSc != null) {
                            formatId = darooniSc.getFormatId();
                            Signature sig = activity.realm.where(Signature.class)
                                    .equalTo("EmployeePositionIdOwner" , postCode).equalTo("IsIndoor" , true).findFirst();
                            signatureId = sig.getEmployeePositionSignatureId();
                        } else {
                            formatId = varedeSc.getFormatId();
                        }
                    } else {
                        // Without an external signature sadereSc is never consulted, so darooniSc
                        // is preferred over varedeSc.
                        if (darooniSc != null) {
                            formatId = darooniSc.getFormatId();
                            Signature sig = activity.realm.where(Signature.class)
                                    .equalTo("EmployeePositionIdOwner" , postCode).equalTo("IsIndoor" , true).findFirst();
                            // An owner with no indoor signature gets an empty signatureId on this
                            // branch.
                            signatureId = (sig != null) ? sig.getEmployeePositionSignatureId() : "";
                        } else {
                            formatId = varedeSc.getFormatId();
                        }
                    }

                } else {
                    // A position with no signatures takes its format from the secretariat matched
                    // by the same text as varedeSc and uses an empty signature id.
                    SecretariatData sc = activity.realm.where(SecretariatData.class).contains("name" , "وارده").findFirst();
                    formatId = sc.getFormatId();
                    signatureId = "";
                }

                LetterDetailAPI letterDetailAPI = new LetterDetailAPI(activity, activity);
                // The callback hops onto the UI thread with runOnUiThread before it touches the
                // progress dialog, the toasts or this dialog.
                letterDetailAPI.quickSendLetter(postCode , letterCode , new AsyncResponseListener<Boolean>() {
                    @Override
                    public void onAsyncResponse(final Boolean response, final boolean netResponse) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If the progress dialog is no longer showing, the response is
                                // ignored and this dialog stays open.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    // Success needs both a network response and a true result. Any
                                    // other combination shows the error toast.
                                    if (netResponse && response) {
                                        Toast.makeText(activity , "ذخیره و ارسال با موفقیت انجام شد" , Toast.LENGTH_SHORT).show();
                                        isSuccess = true;
                                    }
                                    else {
                                        isSuccess = false;
                                        Toast.makeText(activity , "خطا در انجام عملیات ذخیره و ارسال نامه" , Toast.LENGTH_SHORT).show();
                                    }
                                    // isSuccess is assigned before this call, so the onDismiss it
                                    // triggers sees the outcome.
                                    getDialog().dismiss();
                                }
                            }
                        });
                    }
                });
                // Returning true marks the menu click as handled.
                return true;
            }
        });

        toolbar.setTitle("ذخیره و ارسال");
        Utilities.fixToolbarToastMessages(activity , toolbar , this);

        // After recreation the saved state holds the copied arguments, so both sources carry the
        // same three keys.
        readBundle((savedInstanceState == null) ? getArguments() : savedInstanceState);

        // The summary rows are built from this letter's stored number and date.
        LetterData letterData = activity.realm.where(LetterData.class).equalTo("LetterCode" , letterCode)
                .equalTo("LetterType" , letterType)
                .findFirst();

        // A placeholder text is shown whenever the stored number or date is null or empty.
        String letterNumber = "ندارد";
        if (!Utilities.isNullOrEmpty(letterData.getLetterNumber()))
            letterNumber = letterData.getLetterNumber();

        String letterDate = "بدون تاریخ";
        if (!Utilities.isNullOrEmpty(letterData.getLetterDateStandard()))
            letterDate = letterData.getLetterDateStandard();

        // The adapter starts with an empty list and receives the two rows through addInfoList.
        adapter = new LetterInfoListAdapter((JSONActivity) getActivity() , activity, new ArrayList<LetterInfoItem>());
        currentListView.setAdapter(adapter);

        ArrayList<LetterInfoItem> infoItems = new ArrayList<>();
        infoItems.add(new LetterInfoItem("شماره نامه" , Utilities.numbersToPersian(letterNumber)));
        infoItems.add(new LetterInfoItem("تاریخ ارسال" , Utilities.numbersToPersian(letterDate)));

        adapter.addInfoList(infoItems);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the arguments into the saved state so readBundle can read them from
        // savedInstanceState on recreation.
        outState.putAll(getArguments());
    }

    @Override
    public CustomActivity getCustomActivity() {
        return (CustomActivity) getActivity();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal, including the back arrow, but the refresh below only fires
        // when isSuccess is true.
        super.onDismiss(dialog);

        Log.e(TAG, "onDismiss: 1");
        Fragment currentFragment;
        // A host that is not an AdvancedSearch is cast to Main. Either way, the host's current
        // fragment is the one asked to refresh.
        if (activity instanceof  AdvancedSearch) {
            currentFragment = ((AdvancedSearch) activity).getCurrentFragment();
        } else {
            Log.e(TAG, "onDismiss: 2");

            currentFragment = ((Main) activity).getCurrentFragment();
        }
        // The host fragment is notified through onDismissListener with all three arguments set to
        // zero.
        if (currentFragment instanceof CalendarDayOnDismiss && isSuccess){
            Log.e(TAG, "onDismiss: 3");
            ((CalendarDayOnDismiss) currentFragment).onDismissListener(0 , 0 ,0);
        }
    }
}
