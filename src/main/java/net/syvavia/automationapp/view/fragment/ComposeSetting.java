/*
 * Shows a settings panel for composing a letter, where the user toggles confidential and urgent
 * flags and picks a signature, a secretariat and a folder from Realm-backed lists. onCreateView
 * wires the views and derives a default signature id and secretariat format id from the current
 * user's post and its stored signatures. It writes those defaults into the hosting Main or
 * AdvancedSearch activity where that activity has none yet, then builds the pick-lists, which
 * preselect whatever the activity holds. The host activity's fields are the shared state: they are
 * read to set up the panel and overwritten from the current selections when a toolbar menu item is
 * tapped. The folder choice instead goes to SharedPreferences as soon as a folder is tapped.
 */
package net.syvavia.automationapp.view.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.AlertListViewAdapter;
import net.syvavia.automationapp.model.AlertListItem;
import net.syvavia.automationapp.model.FolderList;
import net.syvavia.automationapp.model.SecretariatData;
import net.syvavia.automationapp.model.Signature;
import net.syvavia.automationapp.utility.Globals;
import net.syvavia.automationapp.view.activity.AdvancedSearch;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.activity.Main;
import net.syvavia.automationapp.view.app;

public class ComposeSetting extends CustomDialogFragment {
    private Toolbar toolbar;
    /**
     * Host activity, set in onCreateView. Its Main or AdvancedSearch fields carry the selections
     * into and out of this panel.
     */
    public JSONActivity activity;
    private RelativeLayout layConfidential;
    private SwitchCompat swtConfidential;
    private RelativeLayout layUrgent;
    private SwitchCompat swtUrgent;
    private TextView signatureTextView;
    private RelativeLayout signatureLayout;
    private TextView secretariatTextView;
    private TextView folderTextView;
    private RelativeLayout secretariatLayout;
    private RelativeLayout folderLayout;

    /**
     * Created by the build*Menu methods and shown again on every tap of the matching row.
     */
    private AlertDialog.Builder signatureDialogBuilder;
    private AlertDialog.Builder secretariatDialogBuilder;
    private AlertDialog.Builder folderDialogBuilder;
    /**
     * Each holds a position in the matching list, since every AlertListItem is built with its loop
     * index as id. The value stays -1 until a build method picks an entry.
     */
    private int selectedSecretariatId = -1;
    private int selectedFolderId = -1;
    private int selectedSignatureId = -1;
    private ArrayList<AlertListItem> secretariatList;
    private ArrayList<AlertListItem> folderList;
    private ArrayList<AlertListItem> signatureList;
    /**
     * Current user's post id, used to filter both signatures and secretariats.
     */
    private String postCode;
    /**
     * Both flags are computed in onCreateView and decide the secretariat name filter in
     * buildSecretariatMenu, so they must be set before that method runs.
     */
    private boolean hasSignature;
    private boolean hasExternalSignature;
    /**
     * Derived defaults, used only to fill activity fields that are still null.
     */
    private String defaultSignatureId;
    private String defaultSecretariatId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast assumes the host extends JSONActivity; any other host throws ClassCastException
        // here.
        activity = (JSONActivity) getActivity();

        final View view = inflater.inflate(R.layout.fragment_compose_setting, container, false);
        // On phones, Main's own toolbar is hidden so this panel's toolbar replaces it; onDestroy
        // makes it visible again.
        if (!activity.isTablet()) {
            if (activity instanceof Main) {
                ((Main) activity).toolbar.setVisibility(View.GONE);
            }
        }
        toolbar = (Toolbar) view.findViewById(R.id.toolbarSetting);
        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        if (!activity.isTablet()) {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        } else {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent));
        }
        // Clearing first leaves only the items of menu_save_send_dialog, whatever the layout
        // itself declared.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_save_send_dialog);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_forward_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On tablets the panel is dismissed directly; otherwise closing goes through the
                // activity's back handling.
                if (activity.isTablet()) {
                    dismiss();
                } else {
                    activity.onBackPressed();
                }
            }
        });
        // Any menu item commits the current selections to the host before closing.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (activity instanceof Main) {


                    // signatureList stays null when buildSignatureMenu was never called. Once a
                    // list is non-empty, that method has set selectedSignatureId to at least 0.
                    // For example, if the user picked the second of two signatures, index 1 yields
                    // that item's key, its EmployeePositionSignatureId.
                    if (signatureList != null && signatureList.size() > 0) {
                        ((Main) activity).employeePositionSignatureId = signatureList.get(selectedSignatureId).getKey();
                    }
                    // secretariatList is always built before the view is returned. A non-empty
                    // list means buildSecretariatMenu has left selectedSecretariatId at 0 or
                    // above.
                    if (secretariatList.size() > 0) {
                        ((Main) activity).secretariatToSecretariatFormatId = secretariatList.get(selectedSecretariatId).getKey();
                    }
                    ((Main) activity).confidentialTypeId = swtConfidential.isChecked();
                    ((Main) activity).isUrgent = swtUrgent.isChecked();
                } else if (activity instanceof AdvancedSearch) {
                    if (signatureList != null && signatureList.size() > 0) {
                        ((AdvancedSearch) activity).employeePositionSignatureId = signatureList.get(selectedSignatureId).getKey();
                    }
                    if (secretariatList.size() > 0) {
                        ((AdvancedSearch) activity).secretariatToSecretariatFormatId = secretariatList.get(selectedSecretariatId).getKey();
                    }
                    ((AdvancedSearch) activity).confidentialTypeId = swtConfidential.isChecked();
                    ((AdvancedSearch) activity).isUrgent = swtUrgent.isChecked();
                }
                if (activity.isTablet()) {
                    dismiss();
                } else {
                    activity.onBackPressed();
                }

                return true;
            }
        });
        // Must be read before the Realm queries below, which filter on it.
        postCode = Globals.getInstance().getCurrentUserPostId();

        layConfidential = (RelativeLayout) view.findViewById(R.id.lay_setting_confidential);
        swtConfidential = (SwitchCompat) view.findViewById(R.id.swt_setting_confidential);
        // The listener does nothing; the switch state is read only when the menu item commits.
        swtConfidential.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        // Tapping anywhere on the row flips the switch.
        layConfidential.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swtConfidential.setChecked(!swtConfidential.isChecked());
            }
        });

        layUrgent = (RelativeLayout) view.findViewById(R.id.lay_setting_urgent);
        swtUrgent = (SwitchCompat) view.findViewById(R.id.swt_setting_urgent);
        swtUrgent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        layUrgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swtUrgent.setChecked(!swtUrgent.isChecked());
            }
        });


        secretariatLayout = (RelativeLayout) view.findViewById(R.id.lay_setting_secretariat);
        secretariatTextView = (TextView) view.findViewById(R.id.txt_setting_secretariat);

        secretariatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // secretariatList is filled later in this method but before the view is returned,
                // so it is already set when the row can be tapped.
                if (secretariatList.size() > 0) {
                    secretariatDialogBuilder.show();
                } else {
                    Toast.makeText(activity, "دبیرخانه وجود ندارد", Toast.LENGTH_SHORT).show();
                }
            }
        });


        folderLayout = (RelativeLayout) view.findViewById(R.id.lay_setting_folder);
        folderTextView = (TextView) view.findViewById(R.id.txt_setting_folder);

        folderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (folderList.size() > 0) {
                    folderDialogBuilder.show();
                } else {
                    Toast.makeText(activity, "پوشه ای وجود ندراد", Toast.LENGTH_SHORT).show();
                }
            }
        });
        signatureLayout = (RelativeLayout) view.findViewById(R.id.lay_setting_signature);
        signatureTextView = (TextView) view.findViewById(R.id.txt_setting_signature);

        // Reset on every view creation so defaults from an earlier showing do not leak through.
        defaultSignatureId = null;
        defaultSecretariatId = null;
        // These secretariat lookups take the first record whose name contains each fragment.
        // Unlike the list in buildSecretariatMenu, they are not filtered by postCode.
        RealmResults<Signature> signatures = activity.realm.where(Signature.class).equalTo("EmployeePositionIdOwner", postCode).findAll();
        SecretariatData secretariatOut = activity.realm.where(SecretariatData.class).contains("name", "صادره").findFirst();
        SecretariatData secretariatIn = activity.realm.where(SecretariatData.class).contains("name", "داخلی").findFirst();
        SecretariatData secretariatEnter = activity.realm.where(SecretariatData.class).contains("name", "وارده").findFirst();

        // True only when the query returned at least one signature for this post.
        hasSignature = signatures != null ? signatures.size() < 1 ? false : true : false;
        if (!hasSignature) {
            // With no signatures the row is hidden and no default signature is set. The default
            // secretariat comes from the third name lookup.
            signatureLayout.setVisibility(View.GONE);

            if (secretariatEnter != null) {
                defaultSecretariatId = secretariatEnter.getFormatId();
            }

        } else {
            hasExternalSignature = false;
            // ORs every signature's flag, so one external signature is enough to make it true.
            for (int i = 0; i < signatures.size(); i++) {
                hasExternalSignature |= signatures.get(i).isExternal();
            }
            if (hasExternalSignature) {
                // Because an external signature for this post exists, findFirst returns one of
                // them. The default secretariat then comes from the first name lookup.
                Signature usedSignature = activity.realm.where(Signature.class).equalTo("EmployeePositionIdOwner", postCode).equalTo("IsExternal", true).findFirst();
                defaultSignatureId = usedSignature.getEmployeePositionSignatureId();
                if (secretariatOut != null) {
                    defaultSecretariatId = secretariatOut.getFormatId();
                }
            } else {
                // No indoor signature may exist, in which case defaultSignatureId stays null and
                // the signature menu is not built below.
                Signature usedSignature = activity.realm.where(Signature.class).equalTo("EmployeePositionIdOwner", postCode).equalTo("IsIndoor", true).findFirst();
                if (usedSignature != null) {
                    defaultSignatureId = usedSignature.getEmployeePositionSignatureId();
                }
                if (secretariatIn != null) {
                    defaultSecretariatId = secretariatIn.getFormatId();
                }
            }
        }

        // Only null fields are filled, so choices committed earlier survive reopening the panel.
        // This must run before the build calls, which preselect from these same fields.
        if (activity instanceof Main) {

            if (((Main) activity).employeePositionSignatureId == null) {
                ((Main) activity).employeePositionSignatureId = defaultSignatureId;
            }
            if (((Main) activity).secretariatToSecretariatFormatId == null) {
                ((Main) activity).secretariatToSecretariatFormatId = defaultSecretariatId;
            }

        } else if (activity instanceof AdvancedSearch) {
            if (((AdvancedSearch) activity).employeePositionSignatureId == null) {
                ((AdvancedSearch) activity).employeePositionSignatureId = defaultSignatureId;
            }
            if (((AdvancedSearch) activity).secretariatToSecretariatFormatId == null) {
                ((AdvancedSearch) activity).secretariatToSecretariatFormatId = defaultSecretariatId;
            }
        }

        // The signature list is built only when the host holds a signature id. Otherwise
        // signatureList and signatureDialogBuilder stay null.
        if (activity instanceof Main) {
            if (((Main) activity).employeePositionSignatureId != null)
                buildSignatureMenu();
        }
        if (activity instanceof AdvancedSearch) {
            if (((AdvancedSearch) activity).employeePositionSignatureId != null)
                buildSignatureMenu();
        }
        buildSecretariatMenu();
        buildFolderMenu();

        // Attached after the build calls, which create signatureList and signatureDialogBuilder.
        signatureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signatureList.size() > 0) {
                    signatureDialogBuilder.show();
                } else {
                    Toast.makeText(activity, "امضاء ثبت نشده است", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The switches are restored from the host, so a reopened panel shows the last committed
        // flags.
        if (activity instanceof Main) {
            swtConfidential.setChecked(((Main) activity).confidentialTypeId);
            swtUrgent.setChecked(((Main) activity).isUrgent);
        } else if (activity instanceof AdvancedSearch) {
            swtConfidential.setChecked(((AdvancedSearch) activity).confidentialTypeId);
            swtUrgent.setChecked(((AdvancedSearch) activity).isUrgent);
        }
        return view;
    }

    /**
     * Reads the host's secretariat format id, lists the post's secretariats filtered by the
     * signature flags, and preselects the matching entry or else the first one.
     */
    private void buildSecretariatMenu() {
        String secretariatToSecretariatFormat = null;
        if (activity instanceof Main) {
            if (((Main) activity).secretariatToSecretariatFormatId != null) {
                secretariatToSecretariatFormat = ((Main) activity).secretariatToSecretariatFormatId;
            }
        } else if (activity instanceof AdvancedSearch) {
            if (((AdvancedSearch) activity).secretariatToSecretariatFormatId != null) {
                secretariatToSecretariatFormat = ((AdvancedSearch) activity).secretariatToSecretariatFormatId;
            }
        }
        secretariatDialogBuilder = new AlertDialog.Builder(activity);

        secretariatList = new ArrayList<>();
        RealmQuery<SecretariatData> query = activity.realm.where(SecretariatData.class).equalTo("postCode", postCode);

        // Without a signature only incoming secretariats are offered; without an external one, incoming and internal
        if (!hasSignature) {
            query = query.contains("name", "وارده");
        } else {
            // With an external signature no name filter applies, so every secretariat of the post
            // is listed.
            if (!hasExternalSignature) {
                query = query.beginGroup().contains("name", "وارده").or().contains("name", "داخلی").endGroup();
            }
        }

        final RealmResults<SecretariatData> results = query.findAll();
        for (int i = 0; i < results.size(); i++) {
            SecretariatData secretariat = results.get(i);
            // The id equals the list position and the key is the format id; the click handler and
            // the commit in onCreateView rely on both.
            final AlertListItem item = new AlertListItem(i, secretariat.getName(), false, secretariat.getFormatId());
            secretariatList.add(item);
            // If several entries share the stored format id, the last match wins.
            if (secretariatToSecretariatFormat != null) {
                if (secretariatToSecretariatFormat.equals(secretariat.getFormatId())) {
                    selectedSecretariatId = i;
                }
            }
        }

        final AlertListViewAdapter listViewAdapter = new AlertListViewAdapter(activity, activity, R.layout.forward_dialog_item, secretariatList);
        secretariatDialogBuilder.setAdapter(listViewAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listViewAdapter.setSelectedItem(which);
                // Stores the item id, which equals its position, so later lookups with
                // get(selectedSecretariatId) find the same item.
                selectedSecretariatId = secretariatList.get(which).getId();
                secretariatTextView.setTextColor(ContextCompat.getColor(activity, R.color.forward_material_text_color));
                secretariatTextView.setText(secretariatList.get(which).getText());
                dialog.dismiss();
            }
        });

        // A stored format id found in the list shows that entry's name and marks it in the
        // adapter.
        if (selectedSecretariatId > -1) {
            secretariatTextView.setTextColor(ContextCompat.getColor(activity, R.color.forward_material_text_color));
            secretariatTextView.setText(secretariatList.get(selectedSecretariatId).getText());
            listViewAdapter.setSelectedItem(selectedSecretariatId);
        } else {
            // When nothing matched, the first entry is chosen. For example, with three entries and
            // a stored id absent from them, index 0 is shown and committed if the user changes
            // nothing.
            if (secretariatList.size() > 0) {
                selectedSecretariatId = 0;
                secretariatTextView.setTextColor(ContextCompat.getColor(activity, R.color.forward_material_text_color));
                secretariatTextView.setText(secretariatList.get(0).getText());
                listViewAdapter.setSelectedItem(selectedSecretariatId);
            }
        }
    }

    /**
     * Lists every signature owned by the post and preselects the one matching the host's signature
     * id, falling back to the first.
     */
    private void buildSignatureMenu() {
        String currentSignature = null;
        if (activity instanceof Main) {
            currentSignature = ((Main) activity).employeePositionSignatureId;
        } else if (activity instanceof AdvancedSearch) {
            currentSignature = ((AdvancedSearch) activity).employeePositionSignatureId;
        }

        signatureDialogBuilder = new AlertDialog.Builder(activity);

        signatureList = new ArrayList<>();

        // Unlike the secretariat list, no external or indoor filter applies here.
        final RealmResults<Signature> signatures = activity.realm.where(Signature.class).equalTo("EmployeePositionIdOwner", postCode).findAll();
        for (int i = 0; i < signatures.size(); i++) {
            Signature signature = signatures.get(i);
            final AlertListItem item = new AlertListItem(i, signature.getName(), false, signature.getEmployeePositionSignatureId());
            signatureList.add(item);
            if (currentSignature != null) {
                if (currentSignature.equals(signature.getEmployeePositionSignatureId())) {
                    selectedSignatureId = i;
                }
            }
        }

        final AlertListViewAdapter listViewAdapter = new AlertListViewAdapter(activity, activity, R.layout.forward_dialog_item, signatureList);
        signatureDialogBuilder.setAdapter(listViewAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listViewAdapter.setSelectedItem(which);
                selectedSignatureId = signatureList.get(which).getId();
                signatureTextView.setTextColor(ContextCompat.getColor(activity, R.color.forward_material_text_color));
                signatureTextView.setText(signatureList.get(which).getText());
                dialog.dismiss();
            }
        });

        // Same preselection rule as buildSecretariatMenu: use the matched index, else 0 when the
        // list has entries.
        if (selectedSignatureId > -1) {
            signatureTextView.setTextColor(ContextCompat.getColor(activity, R.color.forward_material_text_color));
            signatureTextView.setText(signatureList.get(selectedSignatureId).getText());
            listViewAdapter.setSelectedItem(selectedSignatureId);
        } else {
            if (signatureList.size() > 0) {
                selectedSignatureId = 0;
                signatureTextView.setTextColor(ContextCompat.getColor(activity, R.color.forward_material_text_color));
                signatureTextView.setText(signatureList.get(0).getText());
                listViewAdapter.setSelectedItem(selectedSignatureId);
            }
        }
    }

    /**
     * Lists every stored folder without a post filter and preselects the folder id kept in
     * SharedPreferences.
     */
    private void buildFolderMenu() {

        folderDialogBuilder = new AlertDialog.Builder(activity);
        // The preference file outlives this fragment; its getLetterFolderId entry holds the last
        // chosen folder id, or is absent.
        final SharedPreferences sharedPreferences = activity.getSharedPreferences("sasan", Context.MODE_PRIVATE);

        folderList = new ArrayList<>();
        final RealmResults<FolderList> results = activity.realm.where(FolderList.class).findAll();
        app.l("yyy " + results.size());
        for (int i = 0; i < results.size(); i++) {
            FolderList folder = results.get(i);
            // The checked flag is true only for the stored folder. The key is the folder id as
            // text, so the click handler can parse it back to an int.
            final AlertListItem item = new AlertListItem(i, folder.getName(), folder.getLetterFolderId().equals(sharedPreferences.getInt("getLetterFolderId", -1)), folder.getLetterFolderId() + "");
            folderList.add(item);
            // With no stored folder, index 0 is selected on each pass. The final block then
            // replaces this text with entry 0's name.
            if (sharedPreferences.getInt("getLetterFolderId", -1) == -1) {
                selectedFolderId = 0;
                folderTextView.setText("بدون پرونده");
            } else if (folder.getLetterFolderId().equals(sharedPreferences.getInt("getLetterFolderId", -1))) {
                selectedFolderId = i;
                folderTextView.setText(folder.getName());
            }
        }

        final AlertListViewAdapter listViewAdapter = new AlertListViewAdapter(activity, activity, R.layout.forward_dialog_item, folderList);
        folderDialogBuilder.setAdapter(listViewAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listViewAdapter.setSelectedItem(which);
                // Stores the item id, which equals the list position.
                selectedFolderId = folderList.get(which).getId();
                folderTextView.setTextColor(ContextCompat.getColor(activity, R.color.forward_material_text_color));
                folderTextView.setText(folderList.get(which).getText());
                // Persisted immediately; the toolbar commit does not copy the folder into the host
                // activity.
                sharedPreferences.edit().putInt("getLetterFolderId", Integer.parseInt(folderList.get(which).getKey())).apply();
                dialog.dismiss();
            }
        });

        // A stored id that matches no folder leaves selectedFolderId at -1, so the else branch
        // falls back to entry 0.
        if (selectedFolderId > -1) {
            folderTextView.setTextColor(ContextCompat.getColor(activity, R.color.forward_material_text_color));
            folderTextView.setText(folderList.get(selectedFolderId).getText());
            listViewAdapter.setSelectedItem(selectedFolderId);
        } else {
            if (folderList.size() > 0) {
                selectedFolderId = 0;
                folderTextView.setTextColor(ContextCompat.getColor(activity, R.color.forward_material_text_color));
                folderTextView.setText(folderList.get(0).getText());
                listViewAdapter.setSelectedItem(selectedFolderId);
            }
        }
    }

    @Override
    public void onDestroy() {
        // activity is null if onCreateView never ran, so there is no toolbar to restore.
        if (activity != null) {
            if (!activity.isTablet()) {
                if (activity instanceof Main) {
                    ((Main) activity).toolbar.setVisibility(View.VISIBLE);
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back through the activity; the event still reaches super.
        if (item.getItemId() == android.R.id.home) {
            activity.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @NonNull
    @Override
    public CustomActivity getCustomActivity() {
        return activity;
    }
}
