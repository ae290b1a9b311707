/*
 * Shows a list of selectable text rows for a dialog, with each row's look driven by the selected
 * flag on its AlertListItem. getView draws the selected row in the accent colour with its check
 * image shown, setSelectedItem rewrites the flags and refreshes the list, and getSelectedItem
 * reads them back.
 */
package net.syvavia.automationapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.model.AlertListItem;
import net.syvavia.automationapp.view.activity.CustomActivity;

public class AlertListViewAdapter extends ArrayAdapter<AlertListItem> {
    Context context;
    CustomActivity activity;
    ArrayList<AlertListItem> items;

    /**
     * Sets none of the fields, so only the four-argument constructor supplies the list, context
     * and activity that getView and the selection methods read.
     */
    public AlertListViewAdapter(Context context, int resource) {
        super(context, resource);
    }

    public AlertListViewAdapter(Context context, CustomActivity activity, int resource, ArrayList<AlertListItem> items) {
        super(context, resource, items);
        // The same list is handed to the ArrayAdapter, so selection flags changed here are the
        // ones getView later reads.
        this.items = items;
        this.context = context;
        this.activity = activity;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; both branches below set the colour and check visibility,
        // so no look from a previous item carries over.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.forward_dialog_item, parent, false);
        }
        AlertListItem item = items.get(position);

        TextView txtItemText = (TextView) convertView.findViewById(R.id.txt_forwardDialog_text);
        txtItemText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/IS0R.ttf"));
        ImageView imgItemDone = (ImageView) convertView.findViewById(R.id.img_forwardDialog_done);

        txtItemText.setText(item.getText());
        if (item.isSelected()) {
            txtItemText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            imgItemDone.setVisibility(View.VISIBLE);
        } else {
            txtItemText.setTextColor(ContextCompat.getColor(context, R.color.forward_material_text_color));
            imgItemDone.setVisibility(View.INVISIBLE);
        }

        activity.setViewGroupFonts((ViewGroup) convertView);
        return convertView;
    }


    /**
     * Clears every flag, then selects the given index. A negative position leaves nothing selected
     * and still refreshes, while a position at or past the end clears the flags without calling
     * notifyDataSetChanged. With three items, 1 selects the second row, -1 clears and redraws, and
     * 3 clears silently.
     */
    public void setSelectedItem(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(false);
        }

        if (position < items.size()) {
            if (position >= 0) {
                items.get(position).setSelected(true);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the first selected index, or -1 when nothing is selected or the list is empty.
     */
    public int getSelectedItem() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }
}
