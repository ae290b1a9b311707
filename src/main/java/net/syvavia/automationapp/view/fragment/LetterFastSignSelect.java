/*
 * Shows a dialog listing the fast-signature settings for one post and, when the user picks one,
 * sends a fast-sign request covering every selected letter. onCreateView reads the arguments,
 * builds the title from the local Realm copy of the first letter, then asks DashboardAPI to
 * refresh the FastSignature rows for the post. It fills the list from Realm when that call
 * returns, whether or not the call succeeded. The list adapter calls back into signatureSelected,
 * which sends the letter codes through LetterDetailAPI. On phones the host Main toolbar is hidden
 * while this fragment exists and shown again in onDestroy, which also reports RESULT_OK to any
 * target fragment.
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

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.LetterFastSignDialogAdapter;
import net.syvavia.automationapp.core.AsyncResponseListener;
import net.syvavia.automationapp.core.DashboardAPI;
import net.syvavia.automationapp.core.LetterDetailAPI;
import net.syvavia.automationapp.model.FastSignature;
import net.syvavia.automationapp.model.LetterData;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.activity.Main;

import org.json.JSONArray;

public class LetterFastSignSelect extends CustomDialogFragment {

    /**
     * Set from getActivity in onCreateView and used by every callback below, so it must be
     * assigned before the API calls are made.
     */
    public JSONActivity activity;

    private RelativeLayout contentProgressBarHolder;
    private ListView listView;
    private TextView emptyListText;

    private LetterFastSignDialogAdapter listAdapter;

    private String postCode;
    /**
     * Codes of the letters to sign; the first one supplies the title's letter number, and the
     * array length picks the single or multiple title.
     */
    private String[] selectedLettersId;
    private String letterType;

    /**
     * Arguments go into a Bundle so they survive re-creation; onSaveInstanceState copies them back
     * into the saved state under the same keys.
     */
    public static LetterFastSignSelect newInstance(String postCode, String[] selectedLettersId, String letterType) {
        Bundle bundle = new Bundle();
        bundle.putStringArray("selectedList", selectedLettersId);
        bundle.putString("postCode", postCode);
        bundle.putString("letterType", letterType);
        LetterFastSignSelect fragment = new LetterFastSignSelect();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null bundle leaves all three fields unchanged.
     */
    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            selectedLettersId = bundle.getStringArray("selectedList");
            postCode = bundle.getString("postCode");
            letterType = bundle.getString("letterType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity=(JSONActivity)getActivity();

        View view = inflater.inflate(R.layout.cartable_dialog, container, false);

        emptyListText=(TextView)view.findViewById(R.id.txt_cartableDialog_emptyList);

        contentProgressBarHolder=(RelativeLayout)view.findViewById(R.id.contentNewsListProgressBarHolder);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        // On phones this fragment replaces the main content, so the activity's own toolbar is
        // hidden to avoid two toolbars.
        if (!activity.isTablet()) {
            if (activity instanceof Main) {
                ((Main) activity).toolbar.setVisibility(View.GONE);
            }
        }

        // After re-creation, savedInstanceState holds the arguments copied in onSaveInstanceState,
        // so both sources give the same three keys.
        readBundle(savedInstanceState == null ? getArguments() : savedInstanceState);

        // Matches on both code and type because a code alone may not be unique; the result is used
        // only for the title.
        LetterData letterData =
                activity.realm.where(LetterData.class).equalTo("LetterCode", selectedLettersId[0]).equalTo("LetterType", letterType).findFirst();

        String title;
        // One letter gives a title with its number in Persian digits, or a plain title if it has
        // no number; for example, 3 selected letters give the count title with 3 shown as a
        // Persian digit.
        if (selectedLettersId.length < 2){
            if (!Utilities.isNullOrEmpty(letterData.getLetterNumber()))
                title = "امضای سریع نامه به شماره "+ Utilities.numbersToPersian(letterData.getLetterNumber());
            else
                title = "امضای سریع نامه";
        }else{
            // The whole string is converted so that the count's digits become Persian.
            title = Utilities.numbersToPersian("امضای سریع ("+selectedLettersId.length+" مورد)");
        }

        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        if (!activity.isTablet()) {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent));
        }
        toolbar.setNavigationIcon(R.drawable.toolbar_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On tablets the fragment is shown as a dialog and is dismissed; on phones it sits
                // on the back stack and is popped.
                if (activity.isTablet()) {
                    dismiss();
                } else {
                    activity.onBackPressed();
                }
            }
        });
        toolbar.setTitle(title);

        listView=(ListView) view.findViewById(R.id.list_cartableDialog_list);

        // The list stays invisible until the DashboardAPI callback calls hideContentProgressBar.
        showContentProgressBar();

        // The callback runs on failure too: a toast is shown, but any FastSignature rows already
        // cached in Realm for this post are still listed.
        new DashboardAPI(activity,activity).getEmployeePositionFastSignature(postCode, new AsyncResponseListener<Void>() {
            @Override
            public void onAsyncResponse(Void response, boolean success) {
                if (!success) {
                    Toast.makeText(activity,"خطا در دریافت تنظیمات امضای سریع",Toast.LENGTH_SHORT).show();
                }

                RealmResults<FastSignature> signatures =
                        activity.realm.where(FastSignature.class)
                        .equalTo("postCode",postCode)
                        .findAll();

                // With no rows, only the empty message is shown and no adapter is set.
                if (signatures.size() < 1) {
                    emptyListText.setText("تنظیمات امضای سریع وجود ندارد");
                    emptyListText.setVisibility(View.VISIBLE);
                } else {
                    ArrayList<FastSignature> signaturesList=new ArrayList<>();
                    // copyFromRealm returns unmanaged copies, so the adapter's list is not tied to
                    // the Realm instance.
                    signaturesList.addAll(activity.realm.copyFromRealm(signatures));
                    // Passing this fragment lets the adapter call signatureSelected when a row is
                    // chosen.
                    listAdapter = new LetterFastSignDialogAdapter(activity, activity, R.layout.cartable_dialog_item, signaturesList, LetterFastSignSelect.this);
                    listView.setAdapter(listAdapter);
                    listView.setDivider(ContextCompat.getDrawable(activity, R.drawable.recycler_divider));
                    listView.setDividerHeight(1);
                }

                hideContentProgressBar();
            }
        });

        return view;
    }

    /**
     * The visibility check means only the first call swaps the views until showContentProgressBar
     * shows the bar again.
     */
    public void hideContentProgressBar() {
        if (contentProgressBarHolder.getVisibility() == View.VISIBLE) {
            contentProgressBarHolder.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    public void showContentProgressBar() {
        listView.setVisibility(View.INVISIBLE);
        contentProgressBarHolder.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the Main toolbar hidden in onCreateView, then sends RESULT_OK to the target
     * fragment, whether or not a signature was sent.
     */
    @Override
    public void onDestroy() {
        if (!activity.isTablet()) {
            if (activity instanceof Main) {
                ((Main) activity).toolbar.setVisibility(View.VISIBLE);
            }
        }

        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, getActivity().getIntent());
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

        // Copies the arguments into the saved state so that readBundle finds the same keys after
        // re-creation.
        outState.putAll(getArguments());
    }

    /**
     * Called by the adapter with the chosen row; all selected letter codes go in a single request
     * together with the signature's id and the post code.
     */
    public void signatureSelected(FastSignature signature) {

        JSONArray letterCodes=new JSONArray();

        for (String letterCode:selectedLettersId){
            letterCodes.put(letterCode);
        }

        // Kept final so the callback can dismiss it once the request finishes.
        final ProgressDialog progressDialog=Utilities.showIndefiniteProgress(activity,"","در حال ارسال اطلاعات",false,false);

        new LetterDetailAPI(activity,activity).fastSignLetter(postCode, signature.getEmployeePositionFastSignatureId(), letterCodes, new AsyncResponseListener<String>() {
            @Override
            public void onAsyncResponse(String response, boolean success) {
                if (success){
                    Toast.makeText(activity,"امضای سریع با موفقیت انجام شد",Toast.LENGTH_SHORT).show();
                    // Closes the same way as the navigation button: dismiss on tablets, back press
                    // on phones.
                    if (activity.isTablet()){
                        dismiss();
                    }else{
                        activity.onBackPressed();
                    }
                }else {
                    // Shows the server's message when one is returned, otherwise a generic error.
                    if (response!=null) {
                        Toast.makeText(activity, response, Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(activity, "خطا در ارتباط با سرویس امضای سریع", Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs for both success and failure, so the progress dialog never stays open after
                // a response.
                progressDialog.dismiss();
            }
        });
    }
}
