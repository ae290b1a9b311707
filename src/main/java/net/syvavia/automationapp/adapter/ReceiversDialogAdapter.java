/*
 * onBindViewHolder fills each row from the caller's list and attaches a click listener that passes
 * that row's contact to the select listener. The list is read on every call and never changed
 * here, so the caller notifies the adapter after changing it.
 */
package net.syvavia.automationapp.adapter;

import android.app.Activity;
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
 * Lists the contacts a receiver can be picked from, each with its avatar and name. Tapping a row
 * hands its contact to the listener.
 */
public class ReceiversDialogAdapter extends RecyclerView.Adapter<ReceiversDialogAdapter.ContactViewHolder> {
    private Activity activity;
    private List<ReceiverContact> contacts;
    /**
     * Called on each row tap; it must be non-null.
     */
    private ReceiverContactSelectListener listener;

    public ReceiversDialogAdapter(Activity activity, List<ReceiverContact> contacts, ReceiverContactSelectListener listener) {
        this.activity = activity;
        this.contacts = contacts;
        this.listener = listener;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(activity).inflate(R.layout.receivers_dialog_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        // Captured as final so the click listener reports this row's contact even after the row is
        // recycled and bound again.
        final ReceiverContact contact = contacts.get(position);
        holder.name.setText(contact.getName());
        // The avatar file may still be downloading; the dialog rebinds once it has arrived.
        Glide.with(activity).load(contact.getFilePath())
                .apply(RequestOptions.circleCropTransform())
                .apply(RequestOptions.placeholderOf(R.drawable.noimage_person))
                .apply(RequestOptions.errorOf(R.drawable.noimage_person))
                .into(holder.avatar);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the contact is passed, with no position, so the listener identifies the
                // selection by the contact object.
                listener.onClick(contact);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list; a change to that list shows only after a notify
        // call.
        return contacts.size();
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name;

        ContactViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.img_receiverDialogItem_avatar);
            name = itemView.findViewById(R.id.txt_receiverDialogItem_name);
        }
    }

    /**
     * A single callback, fired once per tap on a row.
     */
    public interface ReceiverContactSelectListener {
        void onClick(ReceiverContact contact);
    }
}
