/*
 * Shows a dialog for faxing one letter, and sends the fax request when its toolbar menu item is
 * tapped. onCreateView reads the letter code and type, shows the number and subject of the
 * matching Realm LetterData, and connects the toolbar menu to sendFax with the typed number and
 * the attachment switch state. sendFax rejects an empty number; otherwise it calls LetterDetailAPI
 * with the current user's post id and closes the dialog on success. The arguments are copied into
 * the saved state so readBundle finds them after re-creation.
 */
package net.syvavia.automationapp.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.core.AsyncResponseListener;
import net.syvavia.automationapp.core.LetterDetailAPI;
import net.syvavia.automationapp.model.LetterData;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.activity.JSONActivity;

public class LetterFax extends CustomDialogFragment {

    /**
     * Cast from getCustomActivity in onCreateView; sendFax and its callback depend on it.
     */
    private JSONActivity activity;

    private EditText faxNumber;
    private SwitchCompat hasAttach;

    private String letterCode;
    private String letterType;

    /**
     * The parameter order is type, then code, which is the reverse of LetterFollowUp.newInstance.
     */
    public static LetterFax newInstance(String letterType, String letterCode){
        Bundle bundle=new Bundle();

        bundle.putString("letterCode",letterCode);
        bundle.putString("letterType",letterType);

        LetterFax fragment=new LetterFax();
        fragment.setArguments(bundle);
        return fragment;
    }
    private void readBundle(Bundle bundle){
        if (bundle!=null){
            letterCode =bundle.getString("letterCode");
            letterType =bundle.getString("letterType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity=(JSONActivity) getCustomActivity();

        // After re-creation the saved state carries the arguments copied in onSaveInstanceState,
        // so either bundle supplies both keys.
        readBundle(savedInstanceState==null?getArguments():savedInstanceState);

        // Matches on both code and type; the result fills the number and subject labels.
        LetterData letterData=activity.realm.where(LetterData.class).equalTo("LetterCode", letterCode).equalTo("LetterType",letterType).findFirst();

        View view =inflater.inflate(R.layout.fax_dialog,container,false);

        TextView letterNum=(TextView)view.findViewById(R.id.txt_fax_letterNumber);
        TextView letterSubject=(TextView)view.findViewById(R.id.txt_fax_letterSubject);

        faxNumber=(EditText)view.findViewById(R.id.edt_fax_faxNumber);
        // The hint is shown with its digits converted to Persian.
        faxNumber.setHint(Utilities.numbersToPersian("02123456789"));

        hasAttach=(SwitchCompat)view.findViewById(R.id.swt_fax_attach);
        LinearLayout attachHolder=(LinearLayout)view.findViewById(R.id.lay_fax_attach);

        // Tapping anywhere on the attachment row flips the switch, not just the switch itself.
        attachHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasAttach.isChecked()){
                    hasAttach.setChecked(false);
                }else{
                    hasAttach.setChecked(true);
                }
            }
        });

        // The letter number is shown in Persian digits.
        letterNum.setText(Utilities.numbersToPersian(letterData.getLetterNumber()));
        letterSubject.setText(letterData.getSubject());

        Toolbar toolbar=(Toolbar)view.findViewById(R.id.my_toolbar);
        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LetterFax.this.dismiss();
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_arrow_forward_white_24dp);

        toolbar.inflateMenu(R.menu.confirm_dialog_fragment);
        // Any menu item click sends the fax with the current field text and switch state, and
        // always reports the click as handled.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                sendFax(faxNumber.getText().toString(),hasAttach.isChecked());
                return true;
            }
        });
        toolbar.setTitle("فکس");

        Utilities.fixToolbarToastMessages(activity,toolbar,this);

        return view;
    }

    /**
     * Validates first; an empty or null number only shows a toast and makes no request.
     */
    public void sendFax(String number,boolean attach){
        if (!Utilities.isNullOrEmpty(number)) {
            // The post id comes from the global current user, not from this fragment's arguments.
            String postCode = Globals.getInstance().getCurrentUserPostId();

            new LetterDetailAPI(activity, activity).sendLetterReferAsFax(postCode, letterCode, attach, number, new AsyncResponseListener<Void>() {
                @Override
                public void onAsyncResponse(Void response, boolean success) {
                    if (success){
                        Toast.makeText(activity,"ارسال فکس با موفقیت انجام شد",Toast.LENGTH_SHORT).show();
                        // getDialog is null when the fragment is not shown as a dialog, so the
                        // check avoids calling dismiss on null.
                        if (getDialog() != null) getDialog().dismiss();
                    }else{
                        // On failure the dialog stays open so the user can correct the number and
                        // try again.
                        Toast.makeText(activity,"خطا در ارسال فکس",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else{
            Toast.makeText(activity,"شماره فکس نمی تواند خالی باشد",Toast.LENGTH_SHORT).show();
        }
    }

    @NonNull
    @Override
    public CustomActivity getCustomActivity() {
        return (CustomActivity) getActivity();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Copies the arguments into the saved state so that readBundle reads the same keys after
        // re-creation.
        outState.putAll(getArguments());
    }

}
