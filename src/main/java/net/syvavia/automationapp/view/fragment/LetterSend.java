/*
 * Offers three ways to pass a stored letter on: sharing it to the app with package
 * org.telegram.messenger, sharing it through any app that accepts a send intent, or opening the
 * LetterFax dialog. The letter code and type come from the fragment arguments or their saved copy.
 * readBundle uses them to load LetterData from the activity's Realm. Each option first dismisses
 * this dialog. The two sharing options then load the matching LetterBody, treat its content as a
 * file path, and send it as a FileProvider URI with the letter subject as the text.
 */
package net.syvavia.automationapp.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.File;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.model.LetterBody;
import net.syvavia.automationapp.model.LetterData;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.activity.JSONActivity;

public class LetterSend extends CustomDialogFragment {

    JSONActivity activity;
    private String letterCode, letterType;
    /**
     * Loaded once in readBundle and used for the subject of both sharing options.
     */
    private LetterData letterData;

    public LetterSend() {
    }

    /**
     * The parameter order is type first, then code. Both are stored under the keys that readBundle
     * reads back.
     */
    public static LetterSend newInstance(String letterType, String letterCode) {

        Bundle args = new Bundle();
        args.putString("letterCode", letterCode);
        args.putString("letterType", letterType);
        LetterSend fragment = new LetterSend();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A package counts as installed when getPackageInfo returns without throwing.
     * NameNotFoundException means it is absent.
     */
    public static boolean isAppAvailable(Context context, String appName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(appName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Depends on activity being set, because the letter is looked up in its Realm.
     */
    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            letterCode = bundle.getString("letterCode");
            letterType = bundle.getString("letterType");

            letterData = (LetterData) activity.realm.where(LetterData.class)
                    .equalTo("LetterCode", letterCode)
                    .equalTo("LetterType", letterType)
                    .findFirst();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (JSONActivity) getActivity();
        // Must follow the assignment above, because readBundle queries activity.realm.
        readBundle((savedInstanceState == null) ? getArguments() : savedInstanceState);
        View v = inflater.inflate(R.layout.letter_action_chooser_dialog, container, false);

        Toolbar toolbar = (Toolbar) v.findViewById(R.id.my_toolbar);
        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_arrow_forward_white_24dp);
        toolbar.setTitle("ارسال");

        // The body lookup uses the lowercase field names letterCode and letterType, unlike the
        // LetterData query. When no body matches, nothing is shared.
        v.findViewById(R.id.lay_letterDialog_telegram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                LetterBody letterBody = (LetterBody) activity.realm.where(LetterBody.class)
                        .equalTo("letterCode", letterCode)
                        .equalTo("letterType", letterType)
                        .findFirst();
                if (letterBody != null) {
                    intentMessageTelegram(Utilities.numbersToPersian(letterData.getSubject()), letterBody.getContent());
                }
            }
        });

        v.findViewById(R.id.lay_letterDialog_mail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                LetterBody letterBody = (LetterBody) activity.realm.where(LetterBody.class)
                        .equalTo("letterCode", letterCode)
                        .equalTo("letterType", letterType)
                        .findFirst();
                if (letterBody != null) {
                    sendEmail(Utilities.numbersToPersian(letterData.getSubject()), letterBody.getContent());
                }
            }
        });

        v.findViewById(R.id.lay_letterDialog_fax).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The fax dialog receives the same type and code, in the same order this
                // fragment's newInstance takes them.
                final LetterFax letterFax = LetterFax.newInstance(letterType, letterCode);
                letterFax.show(activity.getSupportFragmentManager(), "fax");
            }
        });

        return v;
    }

    /**
     * The message becomes EXTRA_TEXT and, when filePath is non-null, the file becomes
     * EXTRA_STREAM. The type is set to application/pdf, and the user picks the target app from a
     * chooser.
     */
    void sendEmail(String message, String filePath) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (filePath != null) {
            File fileIn = new File(filePath);
            // The authority is the application package name plus ".provider", which has to match
            // the FileProvider declared for the app.
            Uri photoURI = FileProvider.getUriForFile(getContext(), activity.getApplicationContext().getPackageName() + ".provider", fileIn);
            emailIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
        }
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "نامه اتوماسیون فراگستر");
        emailIntent.setType("application/pdf");

        startActivity(Intent.createChooser(emailIntent, "Share with"));
    }

    /**
     * Builds the same intent as sendEmail but without a subject, and restricts it with setPackage
     * to org.telegram.messenger. When that package is not installed, only a toast is shown.
     */
    void intentMessageTelegram(String message, String filePath) {
        if (isAppAvailable(activity, "org.telegram.messenger")) {
            Intent tIntent = new Intent(Intent.ACTION_SEND);
            tIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (filePath != null) {
                File fileIn = new File(filePath);
                Uri photoURI = FileProvider.getUriForFile(getContext(), activity.getApplicationContext().getPackageName() + ".provider", fileIn);
                tIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
            }
            tIntent.setPackage("org.telegram.messenger");
            tIntent.putExtra(Intent.EXTRA_TEXT, message);
            tIntent.setType("application/pdf");
            startActivity(Intent.createChooser(tIntent, "نامه اتوماسیون فراگستر"));

        } else {
            Toast.makeText(activity, "برنامه تلگرام نصب نیست", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public @NonNull
    CustomActivity getCustomActivity() {
        // Returns the activity captured in onCreateView.
        return this.activity;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the arguments into the saved state so readBundle finds letterCode and letterType
        // in savedInstanceState after recreation.
        outState.putAll(getArguments());
    }

}
