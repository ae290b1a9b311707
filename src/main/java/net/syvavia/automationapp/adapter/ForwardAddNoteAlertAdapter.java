/*
 * Shows reserved refer texts as list rows using the forward dialog's note layout. Each call writes
 * the entry's text into txt_forwardDialog_note of a reused or newly inflated row.
 */
package net.syvavia.automationapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.model.ReservedReferText;
import net.syvavia.automationapp.view.activity.JSONActivity;

public class ForwardAddNoteAlertAdapter extends ArrayAdapter<ReservedReferText> {
    List<ReservedReferText> items;
    Context context;
    JSONActivity activity;

    /**
     * Leaves items and activity unset, but getView needs both; rows only render with the
     * four-argument constructor.
     */
    public ForwardAddNoteAlertAdapter(Context context, int resource) {
        super(context, resource);
    }

    public ForwardAddNoteAlertAdapter(Context context, JSONActivity activity, int resource, List<ReservedReferText> items) {
        super(context, resource, items);
        this.items = items;
        this.context = context;
        this.activity = activity;
    }

    @Override
    @NonNull
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Inflates only when the list offers no recycled row.
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.forward_dialog_note_item, parent, false);
        }

        String text = items.get(position).getText();
        TextView textView = view.findViewById(R.id.txt_forwardDialog_note);

        // The text is set on every call, since a recycled row still holds the previous entry's
        // text.
        textView.setText(text);
        return view;
    }

}
