/*
 * Shows receivers as rows with a label and a circular 20dp avatar, and lets the user pick one.
 * Each item is a map whose "text", "image" and "selected" keys hold the label, the image path and
 * the string "true" or "false". A click marks its row, clears every other row, then redraws the
 * list. getSelected reads the choice back from the same maps.
 */
package net.syvavia.automationapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.JSONActivity;

public class FollowUpReceiverAdapter extends ArrayAdapter<HashMap<String, String>> {
    /**
     * Only the four-argument constructor sets this list and the activity, and getView and
     * getSelected both need them.
     */
    ArrayList<HashMap<String, String>> items;
    Context context;
    JSONActivity activity;

    public FollowUpReceiverAdapter(Context context, int resource) {
        super(context, resource);
    }

    public FollowUpReceiverAdapter(Context context, JSONActivity activity, int resource, ArrayList<HashMap<String, String>> items) {
        super(context, resource, items);
        this.items = items;
        this.context = context;
        this.activity = activity;
    }

    @Override
    @NonNull
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.fragment_add_follow_up_item, parent, false);
        }
        final TextView text = view.findViewById(R.id.txt_followUp_receiverPostAndName);
        ImageView image = view.findViewById(R.id.img_followUp_receiverAvatar);

        // Every map needs "text", "image" and "selected" entries, since each is read on every
        // call.
        text.setText(items.get(position).get("text"));
        Picasso.with(context).load(items.get(position).get("image"))
                .resize(Utilities.ImageUtil.dptoPx(activity, 20), Utilities.ImageUtil.dptoPx(activity, 20))
                .resize(Utilities.ImageUtil.dptoPx(activity, 20), Utilities.ImageUtil.dptoPx(activity, 20))
                .centerInside()
                .transform(Utilities.ImageUtil.picassoCircularTransform())
                .into(image);

        // The background is set in both branches because a reused convertView may still carry
        // another row's colour.
        if (items.get(position).get("selected").equals("true"))
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.selected_item_color));
        else
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.pure_white));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking a row that is already selected does nothing, so a choice can be moved
                // but not cleared.
                if (items.get(position).get("selected").equals("false")) {
                    v.setBackgroundColor(ContextCompat.getColor(context, R.color.selected_item_color));
                    items.get(position).put("selected", "true");
                    for (int i = 0; i < items.size(); i++) {
                        if (i != position)
                            if (items.get(i).get("selected").equals("true"))
                                items.get(i).put("selected", "false");
                    }
                    // Redraws all rows so the previously selected one loses its highlight.
                    notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    public HashMap<String, String> getSelected() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).get("selected").equals("true")) {
                return items.get(i);
            }
        }
        // Null when no map has "selected" set to "true", for example before the first click.
        return null;
    }
}
