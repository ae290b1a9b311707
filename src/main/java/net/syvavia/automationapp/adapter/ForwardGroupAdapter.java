/*
 * Shows the forward targets built in LetterForward, one row per ForwardItem with up to four
 * receiver avatars, the first receiver's name and a receiver count. A row click deselects all
 * items, selects the clicked one, passes it to the fragment through editForwardItem and redraws
 * it. A selected row shows a check image and a remove icon. Removing drops the item by reference
 * and then calls clearForwardFragment. Every list change is followed by the matching notify call,
 * so RecyclerView stays in step with dataList.
 */
package net.syvavia.automationapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.stfalcon.multiimageview.MultiImageView;

import java.util.ArrayList;
import java.util.List;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.model.ForwardItem;
import net.syvavia.automationapp.model.ReceiverContact;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.fragment.LetterForward;

public class ForwardGroupAdapter extends RecyclerView.Adapter {
    private JSONActivity activity;
    private final LayoutInflater inflater;
    /**
     * Held by reference, so edits made here also change the list the caller passed in.
     */
    private ArrayList<ForwardItem> dataList;
    private Context context;
    private LetterForward fragment;

    public ForwardGroupAdapter(JSONActivity activity, LetterForward fragment, Context context, ArrayList<ForwardItem> dataList) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Always appends, so position must be the old size, which is where the item lands; any other
     * value makes the announced row differ from the changed one.
     */
    public void addForward(ForwardItem forwardItem, int position) {
        dataList.add(forwardItem);
        notifyItemInserted(position);
    }

    public void removeForward(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Matches by reference, not equals, and removes only the first match.
     */
    public void removeForward(ForwardItem forwardItem) {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) == forwardItem) {
                dataList.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    public ForwardItem getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Replaces the contents with the given items, announcing the removal and then each insertion in order.
     */
    public void addForwardList(ArrayList<ForwardItem> items) {
        int removed = dataList.size();
        dataList.clear();
        notifyItemRangeRemoved(0, removed);
        for (int i = 0; i < items.size(); i++) {
            dataList.add(items.get(i));
            notifyItemInserted(i);
        }
    }

    /**
     * Looks up the row's views once and applies the activity's fonts to the whole row when it is
     * created.
     */
    private class GroupItemHolder extends RecyclerView.ViewHolder {
        MultiImageView avatars;
        ImageView selectedImage;
        ImageView removeIcon;
        TextView firstName;
        TextView count;
        View v;

        GroupItemHolder(View itemView) {
            super(itemView);
            avatars = itemView.findViewById(R.id.img_group_multi);
            avatars.setShape(MultiImageView.Shape.CIRCLE);
            selectedImage = itemView.findViewById(R.id.img_group_selected);
            removeIcon = itemView.findViewById(R.id.img_group_remove);
            firstName = itemView.findViewById(R.id.txt_group_title);
            count = itemView.findViewById(R.id.txt_group_count);
            v = itemView;
            activity.setViewGroupFonts((ViewGroup) itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mItemView;
        mItemView = inflater.inflate(R.layout.fragment_forward_group_item, parent, false);
        return new GroupItemHolder(mItemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GroupItemHolder viewHolder = (GroupItemHolder) holder;
        final ForwardItem forwardItem = dataList.get(position);
        List<ReceiverContact> receiverContactList = forwardItem.getReceivers();
        // Zero receivers give an empty name.
        String text = receiverContactList.size() == 0 ? "" : receiverContactList.get(0).getName();


        // Holders are recycled, so old avatars are cleared before new ones load. The tag marks
        // this bind, so a load started by an earlier bind adds nothing when it finishes.
        viewHolder.avatars.clear();
        final Object bind = new Object();
        viewHolder.v.setTag(bind);
        // Loads at most four avatars; for example, six receivers load indices 0 to 3.
        for (int i = 0; i < Math.min(receiverContactList.size(), 4); i++) {
            Glide.with(activity)
                    .asBitmap()
                    .load(receiverContactList.get(i).getFilePath())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (viewHolder.v.getTag() == bind)
                                viewHolder.avatars.addImage(resource);
                        }
                    });

        }
        // Keeps only the part before the first " - "; for example, "A - Head" becomes "A".
        if (text.contains(" - "))
            text = text.split(" - ")[0];
        String textWithMore = text + " ...";

        // With several receivers the name gets " ..." and the count is passed through
        // numbersToPersian with a fixed label; for example, 3 receivers show "A ..." and 3. A
        // single receiver or none shows a space as the count.
        if (receiverContactList.size() > 1) {
            viewHolder.firstName.setText(textWithMore);
            viewHolder.count.setText(Utilities.numbersToPersian((receiverContactList.size() + " گیرنده")));
        } else {
            viewHolder.firstName.setText(text);
            viewHolder.count.setText(" ");
        }


        // Both icons are set in either branch, since the holder may last have shown a selected
        // item.
        if (forwardItem.isSelected()) {
            viewHolder.selectedImage.setVisibility(View.VISIBLE);
            viewHolder.removeIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedImage.setVisibility(View.GONE);
            viewHolder.removeIcon.setVisibility(View.GONE);
        }

        // Removes by reference, so the right item goes even if rows above it moved after this
        // bind.
        viewHolder.removeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForwardGroupAdapter.this.removeForward(forwardItem);
                fragment.clearForwardFragment();
            }
        });


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselecting first notifies each row that loses the flag, and notifySelectedItem
                // then redraws the newly selected one, so both the old and new rows update.
                ForwardGroupAdapter.this.deselectAllItems();
                forwardItem.setSelected(true);
                fragment.editForwardItem(forwardItem);
                ForwardGroupAdapter.this.notifySelectedItem();
            }
        });

    }

    /**
     * Notifies the selected items so they are redrawn
     */
    private void notifySelectedItem() {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isSelected())
                notifyItemChanged(i);
        }
    }

    /**
     * deselects all the selected items
     */
    public void deselectAllItems() {
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isSelected()) {
                dataList.get(i).setSelected(false);
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Only one view type is used, so the base class default is returned.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Removes from the front one at a time, announcing each removal at index 0.
     */
    public void removeAll() {
        while (dataList.size() > 0) {
            dataList.remove(0);
            notifyItemRemoved(0);
        }
    }

}
