package net.syvavia.automationapp.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.Main;

/**
 * The navigation menu: one group per entry, read by the keys "text" and "image" (a drawable id
 * as text), and the sub-folders of a group as its children, read by "text" and "pIndex" (the
 * folder depth, 0 for a root). Children are kept in the caller's map under the group's text, so
 * the caller reads the same lists on a child click. A group with children shows an arrow that
 * opens or closes it.
 */
public class NavigationMenuListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private Main activity;
    private ArrayList<HashMap<String, String>> groups;
    private HashMap<String, List<HashMap<String, String>>> children;
    private int selected = -1;

    public NavigationMenuListAdapter(Context context, Main activity, ArrayList<HashMap<String, String>> groups,
                                     HashMap<String, List<HashMap<String, String>>> children) {
        this.context = context;
        this.activity = activity;
        this.groups = groups;
        this.children = children;
    }

    /**
     * Appends a child to the group whose text is groupText.
     */
    public void addChild(String groupText, HashMap<String, String> child) {
        List<HashMap<String, String>> list = children.get(groupText);
        if (list == null) {
            list = new ArrayList<>();
            children.put(groupText, list);
        }
        list.add(child);
        notifyDataSetChanged();
    }

    public void clearChildList(String groupText) {
        List<HashMap<String, String>> list = children.get(groupText);
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Highlights the group at groupPosition.
     */
    public void setSelected(int groupPosition) {
        selected = groupPosition;
        notifyDataSetChanged();
    }

    private List<HashMap<String, String>> childList(int groupPosition) {
        return children.get(groups.get(groupPosition).get("text"));
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<HashMap<String, String>> list = childList(groupPosition);
        return list == null ? 0 : list.size();
    }

    @Override
    public HashMap<String, String> getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public HashMap<String, String> getChild(int groupPosition, int childPosition) {
        return childList(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.nav_menu_group_item, parent, false);
            activity.setViewGroupFonts((ViewGroup) convertView);
        }
        HashMap<String, String> group = groups.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.txtNavMenuTitle)).setText(group.get("text"));
        ((ImageView) convertView.findViewById(R.id.imgNavMenuIcon)).setImageResource(Integer.parseInt(group.get("image")));
        // Recycled rows keep their last background, so both states are set.
        convertView.setBackgroundColor(groupPosition == selected
                ? ContextCompat.getColor(activity, R.color.selected_item_color)
                : ContextCompat.getColor(activity, android.R.color.transparent));

        // The list consumes group clicks, so the arrow is the only way to open a group.
        ImageView expand = (ImageView) convertView.findViewById(R.id.imgNavMenuExpand);
        expand.setVisibility(getChildrenCount(groupPosition) > 0 ? View.VISIBLE : View.GONE);
        expand.setRotation(isExpanded ? 180 : 0);
        expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded)
                    activity.collapseMenuGroup(groupPosition);
                else
                    activity.expandMenuGroup(groupPosition);
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.nav_menu_child_item, parent, false);
            activity.setViewGroupFonts((ViewGroup) convertView);
        }
        HashMap<String, String> child = getChild(groupPosition, childPosition);
        TextView title = (TextView) convertView.findViewById(R.id.txtNavMenuChildTitle);
        title.setText(child.get("text"));
        // Each level of depth indents the folder by another 16dp from the start edge.
        int indent = Utilities.ImageUtil.dptoPx(activity, 16 * (Integer.parseInt(child.get("pIndex")) + 1));
        title.setPaddingRelative(indent, title.getPaddingTop(), title.getPaddingEnd(), title.getPaddingBottom());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
