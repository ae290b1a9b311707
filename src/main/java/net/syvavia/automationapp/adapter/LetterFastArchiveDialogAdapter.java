/*
 * Lists archive folders as rows in a dialog. It reuses the shared dialog-item layout, hiding the
 * title, text and avatar and showing only the folder icon and name. Each item map supplies
 * "folderName" for display and "id" for selection. A click sends the id to archiveFolderSelect
 * when that is set, and otherwise to letterArchiveFolderSelect.
 */
package net.syvavia.automationapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.fragment.ArchiveFolderSelect;
import net.syvavia.automationapp.view.fragment.LetterArchiveFolderSelect;

public class LetterFastArchiveDialogAdapter extends ArrayAdapter<HashMap<String, String>> {

    ArrayList<HashMap<String, String>> items;
    Context context;
    JSONActivity activity;
    LetterArchiveFolderSelect letterArchiveFolderSelect;
    ArchiveFolderSelect archiveFolderSelect;

    public LetterFastArchiveDialogAdapter(@NonNull Context context, int resource) {
        super(context, resource);
    }

    public LetterFastArchiveDialogAdapter(@NonNull Context context, JSONActivity activity, int resource, @NonNull ArrayList<HashMap<String, String>> items, LetterArchiveFolderSelect letterArchiveFolderSelect, ArchiveFolderSelect archiveFolderSelect) {
        super(context, resource, items);
        this.items = items;
        this.context = context;
        this.activity = activity;
        this.letterArchiveFolderSelect = letterArchiveFolderSelect;
        this.archiveFolderSelect = archiveFolderSelect;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = convertView;
        // A recycled row view is reused, and only a missing one is inflated.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.cartable_dialog_item, parent, false);
        }

        TextView title = (TextView) view.findViewById(R.id.txt_dialogItem_title);
        TextView txtText = (TextView) view.findViewById(R.id.txt_dialogItem_text);
        ImageView avatar = (ImageView) view.findViewById(R.id.img_dialogItem_avatar);
        TextView folderName = (TextView) view.findViewById(R.id.txt_dialogItem_folderName);
        ImageView img = (ImageView) view.findViewById(R.id.img_dialogItem_folderIcon);

        // The layout is shared with other dialogs, so the unused views are hidden explicitly on
        // every bind, including for recycled views.
        title.setVisibility(View.GONE);
        txtText.setVisibility(View.GONE);
        avatar.setVisibility(View.GONE);
        folderName.setText(items.get(position).get("folderName"));
        img.setVisibility(View.VISIBLE);
        folderName.setVisibility(View.VISIBLE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // archiveFolderSelect takes priority; letterArchiveFolderSelect is used only when
                // archiveFolderSelect is null.
                if (archiveFolderSelect == null) {
                    letterArchiveFolderSelect.selectFastArchvieDialogItem(items.get(position).get("id"));
                } else {
                    archiveFolderSelect.selectFastArchvieDialogItem(items.get(position).get("id"));
                }
            }
        });
        return view;
    }
}
