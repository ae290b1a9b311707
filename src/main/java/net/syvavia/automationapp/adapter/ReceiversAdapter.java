/*
 * The adapter reads the caller's list directly and never changes it. A tap on the delete icon goes
 * to the listener's onDelete, and a tap elsewhere on the row goes to onClick. Both calls pass the
 * contact and the row's current adapter position, so the listener removes the item and notifies
 * the adapter.
 */
package net.syvavia.automationapp.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.model.ReceiverContact;

/**
 * Shows the chosen receivers, each with its avatar, name and a delete icon. The list is the
 * caller's own, so the caller edits it and then calls notifyDataSetChanged.
 */
public class ReceiversAdapter extends RecyclerView.Adapter<ReceiversAdapter.ReceiverViewHolder> {
    private FragmentActivity activity;
    private List<ReceiverContact> contacts;
    /**
     * Receives every row tap; it must be non-null, because it is called without a check.
     */
    private ReceiverContactDeleteListener listener;

    public ReceiversAdapter(FragmentActivity activity, List<ReceiverContact> contacts, ReceiverContactDeleteListener listener) {
        this.activity = activity;
        this.contacts = contacts;
        this.listener = listener;
    }

    @Override
    public ReceiverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one view type, so every row uses the same layout.
        return new ReceiverViewHolder(LayoutInflater.from(activity).inflate(R.layout.receivers_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ReceiverViewHolder holder, int position) {
        // The contact is captured as final for the click listeners created below.
        final ReceiverContact contact = contacts.get(position);
        holder.name.setText(contact.getName());
        // The avatar file may still be downloading; the owner rebinds once it has arrived.
        Glide.with(activity).load(contact.getFilePath())
                .apply(RequestOptions.circleCropTransform())
                .apply(RequestOptions.placeholderOf(R.drawable.noimage_person))
                .apply(RequestOptions.errorOf(R.drawable.noimage_person))
                .into(holder.avatar);
        // The position is read when tapped, so it matches the list after earlier removals.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
                // removed or the layout is pending, and the listener gets that value as it is.
                listener.onDelete(contact, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap reports the position the same way as a delete, so the same -1 case
                // applies.
                listener.onClick(contact, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    class ReceiverViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;
        ImageView delete;

        ReceiverViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.img_receiverItem_avatar);
            name = itemView.findViewById(R.id.txt_receiverItem_name);
            delete = itemView.findViewById(R.id.img_receiverItem_delete);
        }
    }

    /**
     * onDelete is for the delete icon; onClick is for a tap anywhere else on the row.
     */
    public interface ReceiverContactDeleteListener {
        void onDelete(ReceiverContact contact, int position);

        void onClick(ReceiverContact contact, int position);
    }
}
