/*
 * Shows a list of alert entries, marking each selected one with the accent colour and a check
 * image. The adapter keeps two lists. items is the committed selection handed to ArrayAdapter.
 * itemsTemp is a working copy of fresh AlertListItem objects that getView draws and the select
 * methods change. Edits stay in itemsTemp until confirmChanges copies them into items, and
 * undoChanges instead rebuilds itemsTemp from items. getSelectedItem reads items, so it returns
 * only confirmed choices.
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

public class SearchAlertMultiChoiceAdapter extends ArrayAdapter<AlertListItem> {
    Context context;
    CustomActivity activity;
    /**
     * This is the same list passed to super, so it sets the row count; confirmChanges refills it
     * in place so the adapter's count stays in step.
     */
    ArrayList<AlertListItem> items;
    private ArrayList<AlertListItem> itemsTemp;

    /**
     * Leaves items, itemsTemp and activity unset, so getView and the selection methods need the
     * four-argument constructor.
     */
    public SearchAlertMultiChoiceAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    public SearchAlertMultiChoiceAdapter(Context context, CustomActivity activity, int textViewResourceId, ArrayList<AlertListItem> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        // Each entry is copied into a new object, so toggling selection in itemsTemp does not
        // touch items before confirmChanges.
        itemsTemp = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            itemsTemp.add(new AlertListItem(items.get(i).getId(), items.get(i).getText(), items.get(i).isSelected()));
        }
        this.context = context;
        this.activity = activity;
    }

    @NonNull
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View v = view;
        if (v == null) {
            LayoutInflater vi = activity.getLayoutInflater();
            v = vi.inflate(R.layout.forward_dialog_item, parent, false);
        }
        // Rows read the working copy, so an unconfirmed toggle shows at once.
        AlertListItem item = itemsTemp.get(position);
        TextView userName = (TextView) v.findViewById(R.id.txt_forwardDialog_text);
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/IS0R.ttf");
        userName.setTypeface(typeface);
        ImageView doneImg = (ImageView) v.findViewById(R.id.img_forwardDialog_done);
        userName.setText(item.getText());
        if (item.isSelected()) {
            userName.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            doneImg.setVisibility(View.VISIBLE);
        } else {
            userName.setTextColor(ContextCompat.getColor(context, R.color.forward_material_text_color));
            doneImg.setVisibility(View.INVISIBLE);
        }
        // Fonts are set again on every bind, on top of the typeface already given to the text
        // view.
        activity.setViewGroupFonts((ViewGroup) v);
        return v;
    }

    public void undoChanges() {
        itemsTemp.clear();
        for (int i = 0; i < items.size(); i++) {
            itemsTemp.add(new AlertListItem(items.get(i).getId(), items.get(i).getText(), items.get(i).isSelected()));
        }
    }

    public void confirmChanges() {
        // The list is cleared and refilled rather than replaced, because ArrayAdapter holds this
        // reference; new copies again keep the two lists independent.
        items.clear();
        for (int i = 0; i < itemsTemp.size(); i++) {
            items.add(new AlertListItem(itemsTemp.get(i).getId(), itemsTemp.get(i).getText(), itemsTemp.get(i).isSelected()));
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every entry except the given index, then toggles that index. Passing -1 skips the
     * toggle, so all entries are cleared and the view still refreshes. An index at or past the
     * size clears all others but neither toggles nor refreshes. With four entries and 0 passed,
     * entries 1 to 3 go false and entry 0 flips.
     */
    public void setSelectedAllItem(int checkedItemPositionFalse) {
        for (int i = 0; i < itemsTemp.size(); i++) {
            if (checkedItemPositionFalse != i)
                itemsTemp.get(i).setSelected(false);
        }
        if (checkedItemPositionFalse < itemsTemp.size()) {
            if (checkedItemPositionFalse >= 0)
                if (itemsTemp.get(checkedItemPositionFalse).isSelected())
                    itemsTemp.get(checkedItemPositionFalse).setSelected(false);
                else
                    itemsTemp.get(checkedItemPositionFalse).setSelected(true);
            notifyDataSetChanged();
        }
    }

    public ArrayList<AlertListItem> getSelectedItem() {
        ArrayList<AlertListItem> selectedItems = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                selectedItems.add(items.get(i));
            }
        }
        return selectedItems;
    }

    /**
     * Deselects previousPosition when it is not -1, then toggles position. When that toggle
     * selects and every entry other than previousPosition is now selected, setSelectedAllItem
     * collapses the selection to previousPosition alone. Example: four entries, previousPosition
     * 0, entries 1 and 2 selected; choosing 3 leaves the flag true, so 1 to 3 are cleared and 0
     * becomes selected.
     */
    public void setSelectedItem(int position, int previousPosition) {
        if (previousPosition != -1)
            itemsTemp.get(previousPosition).setSelected(false);
        if (position < itemsTemp.size()) {
            if (position >= 0)
                if (itemsTemp.get(position).isSelected()) {
                    itemsTemp.get(position).setSelected(false);
                } else {
                    itemsTemp.get(position).setSelected(true);
                    // Stays true only if the scan finds no unselected entry apart from
                    // previousPosition.
                    boolean flag = true;
                    for (int i = 0; i < itemsTemp.size(); i++) {
                        if (itemsTemp.get(i).isSelected() || i == previousPosition) {
                            continue;
                        } else {
                            flag = false;
                            break;
                        }
                    }
                    if (flag && previousPosition != -1) {
                        setSelectedAllItem(previousPosition);
                    }
                }
            notifyDataSetChanged();
        }
    }
}
