/*
 * Shows a letter's information as title and text rows, with digits converted to Persian. The list
 * is changed only through addInfo, addInfoList and removeAll, and each of these sends one change
 * notification per item. Fonts are applied to each row when it is created.
 */
package net.syvavia.automationapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.model.LetterInfoItem;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.JSONActivity;

public class LetterInfoListAdapter extends RecyclerView.Adapter {

    private JSONActivity activity;
    private final LayoutInflater inflater;
    private ArrayList<LetterInfoItem> dataList;

    public LetterInfoListAdapter(JSONActivity a, Context c, ArrayList<LetterInfoItem> list) {
        this.activity = a;
        inflater = LayoutInflater.from(c);
        this.dataList = list;
    }

    /**
     * The item always goes to the end of dataList; position is used only for the insertion
     * notification.
     */
    public void addInfo(LetterInfoItem item, int position) {
        dataList.add(item);
        notifyItemInserted(position);
    }

    public void addInfoList(ArrayList<LetterInfoItem> list) {
        // Each item is reported at its new last index; for example, 2 existing items plus 3 new
        // ones notify positions 2, 3 and 4.
        for (int i = 0; i < list.size(); i++) {
            dataList.add(list.get(i));
            notifyItemInserted(dataList.size() - 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.letter_info_item, parent, false);
        InfoViewHolder infoViewHolder = new InfoViewHolder(view);

        return infoViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        InfoViewHolder infoViewHolder = (InfoViewHolder) holder;

        infoViewHolder.text.setText(Utilities.numbersToPersian(dataList.get(position).getText()));
        infoViewHolder.title.setText(Utilities.numbersToPersian(dataList.get(position).getTitle()));
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void removeAll() {
        // Removes from the front one at a time, notifying position 0 each time, so n items produce
        // n removal notifications.
        while (dataList.size() > 0) {
            dataList.remove(0);
            notifyItemRemoved(0);
        }
    }

    private class InfoViewHolder extends RecyclerView.ViewHolder {

        TextView title, text;
        View v;

        InfoViewHolder(View v) {

            super(v);
            title = v.findViewById(R.id.txt_letterInfo_title);
            text = v.findViewById(R.id.txt_letterInfo_text);
            this.v = v;

            // Fonts are set once per inflated row, so rebinding does not repeat this work.
            activity.setViewGroupFonts((ViewGroup) v);
        }
    }
}
