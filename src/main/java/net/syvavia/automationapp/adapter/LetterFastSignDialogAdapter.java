/*
 * Lists saved fast signatures as rows in a dialog. It reuses the shared dialog-item layout, hiding
 * the title, text and avatar and showing only the signature title with 12dp of horizontal padding.
 * Tapping a row hands that FastSignature object to the dialog fragment's signatureSelected.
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

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.model.FastSignature;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.fragment.LetterFastSignSelect;

public class LetterFastSignDialogAdapter extends ArrayAdapter<FastSignature> {

    ArrayList<FastSignature> items;
    Context context;
    JSONActivity activity;
    LetterFastSignSelect dialogFragment;

    public LetterFastSignDialogAdapter(@NonNull Context context, JSONActivity activity, int resource, @NonNull ArrayList<FastSignature> items, LetterFastSignSelect dialogFragment) {
        super(context, resource, items);
        this.items = items;
        this.context = context;
        this.activity = activity;
        this.dialogFragment = dialogFragment;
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

        // The layout is shared with other dialogs, so the unused views are hidden on every bind.
        title.setVisibility(View.GONE);
        txtText.setVisibility(View.GONE);
        avatar.setVisibility(View.GONE);
        folderName.setVisibility(View.VISIBLE);
        folderName.setText(items.get(position).getTitle());
        // 12dp is converted to pixels for the device density and applied to the left and right
        // sides only.
        int dptoPx = Utilities.ImageUtil.dptoPx(activity, 12);
        folderName.setPadding(dptoPx, 0, dptoPx, 0);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole FastSignature object is passed on, not just an id.
                dialogFragment.signatureSelected(items.get(position));
            }
        });

        return view;
    }
}
