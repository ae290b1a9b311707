/*
 * Shows one letter's stored details as label and value rows, read from the local Realm store with
 * no network call. onCreate sets up a right-to-left toolbar, looks up the letter by the code and
 * type passed in the intent extras, and builds rows only when a match exists. Missing values fall
 * back to a fixed placeholder, and the first receivers come from a separate query joined into one
 * row. The rows reach the adapter in a single addInfoList call at the end.
 */
package net.syvavia.automationapp.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import io.realm.RealmResults;

import java.util.ArrayList;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.LetterInfoListAdapter;
import net.syvavia.automationapp.model.LetterData;
import net.syvavia.automationapp.model.LetterFirstReceiver;
import net.syvavia.automationapp.model.LetterInfoItem;
import net.syvavia.automationapp.utility.Utilities;

public class LetterInfo extends JSONActivity
{

    private Toolbar toolbar;
    private LetterInfoListAdapter adapter;
    private LetterData letterData;

    RecyclerView currentListView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letter_info);

        toolbar = (Toolbar) findViewById(R.id.toolbarInfo);

        setSupportActionBar(toolbar);
        // Forces right-to-left layout on the toolbar whatever the device locale, matching the
        // Persian labels.
        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // Any exception while configuring the home-as-up button is swallowed, so the screen still
        // opens if getSupportActionBar() fails.
        try
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.toolbar_back_24dp);
        }
        catch (Exception e)
        {
        }
        toolbar.setTitle("اطلاعات نامه");
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reports RESULT_CANCELED to the caller before closing.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        setSupportActionBar(toolbar);

        setViewFonts();
        // getExtras() must be non-null; the query matches both LetterCode and LetterType and keeps
        // the first hit, or null if there is none.
        String letterType = getIntent().getExtras().getString("letterType");
        String letterCode = getIntent().getExtras().getString("letterCode");
        letterData = realm.where(LetterData.class).equalTo("LetterCode", letterCode)
                .equalTo("LetterType", letterType)
                .findFirst();
        currentListView = (RecyclerView) findViewById(R.id.rcl_eservice_list);
        currentListView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        currentListView.setLayoutManager(layoutManager);
        // The adapter starts empty and is filled once by addInfoList at the end of onCreate.
        adapter = new LetterInfoListAdapter(this, LetterInfo.this, new ArrayList<LetterInfoItem>());
        currentListView.setAdapter(adapter);

        ArrayList<LetterInfoItem> list = new ArrayList<>();
        if (letterData != null)
        {
            // Every value below follows one rule: the stored field if Utilities.isNullOrEmpty
            // rejects it not, otherwise a fixed placeholder; only the title falls back to a string
            // resource instead.
            String letterTitle = (Utilities.isNullOrEmpty(letterData.getSubject()) ? getResources().getString(R.string.no_title_letter) : letterData.getSubject());
            String letterNumber = (Utilities.isNullOrEmpty(letterData.getLetterNumber()) ? "ندارد" : String.valueOf(letterData.getLetterNumber()));
            String letterName = (Utilities.isNullOrEmpty(letterData.getLetterTypeName()) ? "ندارد" : String.valueOf(letterData.getLetterTypeName()));
            String createdBy = (Utilities.isNullOrEmpty(letterData.getEmployeePositionCreatorName()) ? "ندارد" : String.valueOf(letterData
                    .getEmployeePositionCreatorName()));
            String createdDate = (Utilities.isNullOrEmpty(letterData.getCreateDateTimeStandard()) ? "ندارد" : String.valueOf(letterData
                    .getCreateDateTimeStandard()));
            String receiver = (Utilities.isNullOrEmpty(letterData.getReferContactNameReceiver()) ? "ندارد" : String.valueOf(letterData
                    .getReferContactNameReceiver()));

            String sender = (Utilities.isNullOrEmpty(letterData.getReferContactNameSender()) ? "ندارد" : String.valueOf(letterData
                    .getReferContactNameSender()));

            // The letter ID gets no empty check and is converted directly.
            String letterID = Utilities.numbersToPersian(letterData
                    .getLetterId());
            // The date goes through getStandardDate before the empty check, so an empty result
            // from that conversion also yields the placeholder.
            String letterNumberDate = (Utilities.isNullOrEmpty(Utilities.getStandardDate(letterData.getLetterNumberDate())) ? "ندارد" : Utilities
                    .getStandardDate(letterData
                            .getLetterNumberDate()));
            String employeePositionNumberingName = (Utilities.isNullOrEmpty(letterData.getEmployeePositionNumberingName()) ? "ندارد" : letterData
                    .getEmployeePositionNumberingName());
            String secretariatName = (Utilities.isNullOrEmpty(letterData.getSecretariatName()) ? "ندارد" : String.valueOf(letterData.getSecretariatName()));
            String signatureName = (Utilities.isNullOrEmpty(letterData.getEmployeePositionSignatureName()) ? "ندارد" : letterData
                    .getEmployeePositionSignatureName());
            // Starts with the normal label; only the exact text "true" selects the confidential
            // one, so "True" or "1" stay normal.
            String isconf = "عادی";
            if (!Utilities.isNullOrEmpty(letterData.getIsConfidential()))
                if (letterData.getIsConfidential().equals("true")) isconf = "محرمانه";
            String secretariatFormatName = (Utilities.isNullOrEmpty(letterData.getSecretariatFormatName()) ? "ندارد" : letterData.getSecretariatFormatName());
            // Only the exact text "true" later gives the yes label in the urgency row; anything
            // else gives no.
            String urgent = Utilities.isNullOrEmpty(String.valueOf(letterData.isUrgent())) ? "false" : String.valueOf(letterData.isUrgent());
            // The null check comes first because String.valueOf on a null reference returns
            // "null", which is not empty and would be shown as the folder name.
            String folder = (letterData.getLetterFolderName() == null || Utilities.isNullOrEmpty(String.valueOf(letterData.getLetterFolderName()))) ? "ندارد" : String.valueOf(letterData.getLetterFolderName());


            // Rows are added in display order; the labels are fixed Persian text and most values
            // pass through Utilities.numbersToPersian.
            list.add(new LetterInfoItem("موضوع", Utilities.numbersToPersian(letterTitle)));
            list.add(new LetterInfoItem("شماره نامه", Utilities.numbersToPersian(letterNumber)));
            list.add(new LetterInfoItem("شماره رهگیری نامه", letterID));
            list.add(new LetterInfoItem("نوع نامه", Utilities.numbersToPersian(letterName)));
            list.add(new LetterInfoItem("ایجاد کننده", Utilities.numbersToPersian(createdBy)));
            list.add(new LetterInfoItem("تاریخ ایجاد نامه", Utilities.numbersToPersian(createdDate)));
            list.add(new LetterInfoItem("گیرنده", Utilities.numbersToPersian(receiver)));
            list.add(new LetterInfoItem("فرستنده", Utilities.numbersToPersian(sender)));

            // First receivers are looked up by letter code only, not by letter type.
            RealmResults<LetterFirstReceiver> receiverList =
                    realm.where(LetterFirstReceiver.class).equalTo("LetterCode", letterCode).findAll();

            String first = "";
            if (receiverList.size() >= 1)
                first = receiverList.get(0).getContactName();

            // Appends each name after the first with " ،", so A, B and C give "A ،B ،C"; with no
            // receivers the string stays empty and the row shows the placeholder.
            for (int i = 1; i < receiverList.size(); i++)
            {
                first += " ،" + receiverList.get(i).getContactName();

            }

            list.add(new LetterInfoItem("گیرندگان اصلی",
                    (Utilities.isNullOrEmpty((Utilities.numbersToPersian(first))) ? "ندارد" : Utilities.numbersToPersian(first))));

            list.add(new LetterInfoItem("تاریخ شماره شدن", Utilities.numbersToPersian(letterNumberDate)));
            list.add(new LetterInfoItem("شماره کننده", Utilities.numbersToPersian(employeePositionNumberingName)));
            list.add(new LetterInfoItem("دبیرخانه", Utilities.numbersToPersian(secretariatName)));
            list.add(new LetterInfoItem("نام امضا کننده", Utilities.numbersToPersian(signatureName)));
            list.add(new LetterInfoItem("محرمانگی", Utilities.numbersToPersian(isconf)));
            list.add(new LetterInfoItem("قالب نامه", Utilities.numbersToPersian(secretariatFormatName)));
            // Shows a yes or no label taken from the urgent string rather than its raw value.
            list.add(new LetterInfoItem("فوریت", (urgent.equals("true") ? "بله" : "خیر")));
            list.add(new LetterInfoItem("پرونده", Utilities.numbersToPersian(folder)));


        }
        // Also runs when letterData is null, which gives the adapter an empty list and the screen
        // no rows.
        adapter.addInfoList(list);
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar home item goes through onBackPressed, unlike the navigation click listener
        // above, which sets RESULT_CANCELED and finishes.
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }


}
