/*
 * Shows a list of archive folders for a post code and reports the folder the user picks.
 * `onCreateView` reads the post code and archive type from the arguments or saved state, shows the
 * progress holder, and requests either the personal or the organizational folders through
 * `LetterDetailAPI`. The callback turns each `ArchiveFolder` into a map with "id" and "folderName"
 * keys, refills the adapter and hides the progress holder. A pick goes through
 * `selectFastArchvieDialogItem` to the static listener, and the fragment then closes. On phones
 * hosted by `Main`, the host toolbar is hidden while this fragment lives and shown again in
 * `onDestroy`.
 */
package net.syvavia.automationapp.view.fragment;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.HashMap;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.LetterFastArchiveDialogAdapter;
import net.syvavia.automationapp.core.LetterDetailAPI;
import net.syvavia.automationapp.core.MyAsyncResponseListener;
import net.syvavia.automationapp.model.ArchiveFolder;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.activity.Main;
import net.syvavia.automationapp.view.app;

public class ArchiveFolderSelect extends CustomDialogFragment {

    /**
     * Static, so one listener is shared by every instance and outlives any single fragment; it is
     * set from outside and may be null.
     */
    public static FolderSelectedListener folderSelectedListener;
    private RelativeLayout rootLayout;
    public JSONActivity activity;
    private TextView emptyListText;
    private RelativeLayout contentProgressBarHolder;
    private int archiveType;
    /**
     * Values for `archiveType` that pick which folder request `onCreateView` makes and whether the
     * root row is shown.
     */
    public static final int ARCHIVE_PERSNAL = 0;
    public static final int ARCHIVE_ORGANIZATIONAL = 1;
    private LetterFastArchiveDialogAdapter listAdapter;
    private String postCode;
    private ListView listView;
    private boolean move;


    public interface FolderSelectedListener{
        void onFolderSelected(String folderId);
    }

    /**
     * Writes the two keys that `readBundle` reads back, so the arguments and `readBundle` must
     * keep the same key names.
     */
    public static ArchiveFolderSelect newInstance(String postCode, int archiveType) {
        Bundle args = new Bundle();
        args.putInt("archiveType", archiveType);
        args.putString("postCode", postCode);
        ArchiveFolderSelect f = new ArchiveFolderSelect();
        f.setArguments(args);

        return f;
    }

    /**
     * A null bundle leaves the fields at their defaults: `postCode` null and `archiveType` 0,
     * which equals ARCHIVE_PERSNAL.
     */
    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            this.postCode = bundle.getString("postCode");
            this.archiveType = bundle.getInt("archiveType");
            this.move = bundle.getBoolean("move");
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a `JSONActivity`, or this cast throws; the field is also what
        // `getCustomActivity` returns.
        activity = (JSONActivity) getActivity();
        View rootView = inflater.inflate(R.layout.cartable_dialog, container, false);
        emptyListText = (TextView) rootView.findViewById(R.id.txt_cartableDialog_emptyList);

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.lay_cartableDialog_root);
        contentProgressBarHolder = (RelativeLayout) rootView.findViewById(R.id.contentNewsListProgressBarHolder);

        final Toolbar toolbarTop = (Toolbar) rootView.findViewById(R.id.my_toolbar);
        // On phones the fragment brings its own toolbar, so `Main`'s toolbar is hidden here and
        // restored by the same test in `onDestroy`.
        if (!activity.isTablet() && activity instanceof Main )
            ( (Main) activity).toolbar.setVisibility(View.GONE);
        // After recreation the saved state holds the arguments copied in `onSaveInstanceState`, so
        // both sources carry the same keys.
        Bundle bundle = savedInstanceState == null ? getArguments() : savedInstanceState;
        readBundle(bundle);


        toolbarTop.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        if (!activity.isTablet()) {
            toolbarTop.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        } else {
            toolbarTop.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent));
        }
        toolbarTop.setNavigationIcon(R.drawable.toolbar_back_24dp);
        // Tablets dismiss the dialog and phones pop back, the same split that
        // `selectFastArchvieDialogItem` uses after a pick.
        toolbarTop.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.isTablet())
                    ArchiveFolderSelect.this.dismiss();
                else
                    activity.onBackPressed();
            }
        });
        toolbarTop.setTitle("انتخاب پوشه");


        listView = (ListView) rootView.findViewById(R.id.list_cartableDialog_list);

        // The list and root row stay hidden until a callback calls `hideContentProgressBar`.
        showContentProgressBar();

        // Starts empty; the adapter keeps this list and the callbacks replace its rows with
        // `clear` and `addAll`.
        final ArrayList<HashMap<String, String>> archiveList = new ArrayList<>();

        listAdapter = new LetterFastArchiveDialogAdapter(activity, this.activity, R.layout.cartable_dialog_item, archiveList, null, this);
        final LetterDetailAPI letterDetailAPI = new LetterDetailAPI(activity, this.activity);
        if (this.archiveType == ARCHIVE_PERSNAL) {
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The root row reports folder id "0" instead of a fetched folder id.
                    selectFastArchvieDialogItem("0");
                }
            });
            // On success with a non-null response, each folder becomes one row, so three folders
            // give three maps; a null response leaves the rows unchanged but still hides the
            // progress holder.
            letterDetailAPI.getPersonalArchiveFolder(this.postCode,new MyAsyncResponseListener<ArrayList<ArchiveFolder>>() {
                @Override
                public void onAsyncResponse(ArrayList<ArchiveFolder> response, boolean success, String errorMessage) {
                // After a failure the progress holder is hidden and the message is shown.
                if (!success){
                    app.t(errorMessage);
                    hideContentProgressBar();
                    return;
                }
                    if (response != null) {
                        ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String,String>>();
                        for(int i = 0; i < response.size(); i++){
                            HashMap<String, String> dl = new HashMap<String, String>();
                            dl.put("id", response.get(i).getId());
                            dl.put("folderName",response.get(i).getName());
                            al.add(dl);
                        }

                        listAdapter.clear();
                        listAdapter.addAll(al);

                        // Here the empty text is hidden for any non-null response, including an
                        // empty one; the organizational branch decides by the row count instead.
                        emptyListText.setVisibility(View.GONE);
                    }
                    hideContentProgressBar();
                }
            });
        } else if (this.archiveType == ARCHIVE_ORGANIZATIONAL) {

            letterDetailAPI.getArchiveFolder(this.postCode, new MyAsyncResponseListener<ArrayList<ArchiveFolder>>() {
                @Override
                public void onAsyncResponse(ArrayList<ArchiveFolder> response,boolean success,String errorMessage) {
                    if (!success){
                        app.t(errorMessage);
                        hideContentProgressBar();
                        return;
                    }
                    if (response !=null) {
                        ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String,String>>();
                        for(int i = 0; i < response.size(); i++){
                            HashMap<String, String> dl = new HashMap<String, String>();
                            dl.put("id", response.get(i).getId());
                            dl.put("folderName",response.get(i).getName());
                            al.add(dl);
                        }
                        listAdapter.clear();
                        listAdapter.addAll(al);

                        // The count is read after the refill, so zero returned folders shows the
                        // empty-list text.
                        if (listAdapter.getCount() > 0) {
                            emptyListText.setVisibility(View.GONE);
                        } else {
                            emptyListText.setVisibility(View.VISIBLE);
                        }
                    }
                    hideContentProgressBar();
                }
            });
        }


        listView.setAdapter(listAdapter);
        listView.setDivider(ContextCompat.getDrawable(activity, R.drawable.list_padding_right_divider));
        listView.setDividerHeight(1);

        return rootView;

    }

    /**
     * Acts only while the holder is visible, so a second call does nothing.
     */
    public void hideContentProgressBar() {
        if (contentProgressBarHolder.getVisibility() == View.VISIBLE) {
            contentProgressBarHolder.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // The root row picks the personal archive's root, so only that mode shows it.
            rootLayout.setVisibility(archiveType == ARCHIVE_PERSNAL ? View.VISIBLE : View.GONE);
        }
    }

    public void showContentProgressBar() {
        // INVISIBLE keeps the list's layout space while loading, whereas the root row is removed
        // with GONE.
        listView.setVisibility(View.INVISIBLE);
        rootLayout.setVisibility(View.GONE);
        contentProgressBarHolder.setVisibility(View.VISIBLE);

    }


    @Override
    public void onDestroy() {

        // Undoes the toolbar hiding done in `onCreateView`.
        if (!activity.isTablet() && activity instanceof Main )
            ( (Main) activity).toolbar.setVisibility(View.VISIBLE);
        // The target fragment is called directly with RESULT_OK and the host activity's intent,
        // whether or not a folder was picked.
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null)
            targetFragment.onActivityResult(
                    getTargetRequestCode(),
                    Activity.RESULT_OK,
                    getActivity().getIntent()
            );

        if (targetFragment instanceof ArchiveFolderSelect) {
            app.l(" xxx here");
        } else {
            app.l("xxx rrrr");
        }


        super.onDestroy();
    }

    @NonNull
    @Override
    public CustomActivity getCustomActivity() {
        // Returns the activity captured in `onCreateView`.
        return activity;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the arguments are saved, so recreation starts the folder request again from the
        // same post code and type.
        outState.putAll(getArguments());
    }


    /**
     * The listener is notified before the fragment is closed. With no listener set, it
     * only closes.
     */
    public void selectFastArchvieDialogItem(String id) {
        // Closing afterwards follows the same tablet and phone split as the toolbar back button.
        if (folderSelectedListener !=null)
            folderSelectedListener.onFolderSelected(id);
        if (activity.isTablet())
            dismiss();
        else
            getActivity().onBackPressed();
    }
}
