package net.syvavia.automationapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.view.activity.Main;

/**
 * The narrow tablet menu: one icon per entry. Each item is a map read by the keys "image" (a
 * drawable id as text) and "selected" ("true" for the one entry that is highlighted).
 */
public class NavigationCollapsedMenuAdapter extends ArrayAdapter<HashMap<String, String>> {

    ArrayList<HashMap<String, String>> items;
    Context context;
    Main activity;
    int resource;

    public NavigationCollapsedMenuAdapter(Context context, Main _activity, int resource, ArrayList<HashMap<String, String>> items) {
        super(context, resource, items);
        this.items = items;
        this.context = context;
        this.activity = _activity;
        this.resource = resource;
    }

    /**
     * Highlights the entry at position and clears every other one.
     */
    public void setSelected(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).put("selected", i == position ? "true" : "false");
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resource, parent, false);
        }
        HashMap<String, String> item = items.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.imgNavCollapsedIcon);
        icon.setImageResource(Integer.parseInt(item.get("image")));
        // Recycled rows keep their last background, so both states are set.
        convertView.setBackgroundColor("true".equals(item.get("selected"))
                ? ContextCompat.getColor(activity, R.color.selected_item_color)
                : ContextCompat.getColor(activity, android.R.color.transparent));
        return convertView;
    }
}
