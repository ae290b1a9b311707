/*
 * Binds follow-up text entries from an auto-updating Realm collection into rows showing the text,
 * its date, and the sender's name and post. The text and date go through
 * Utilities.numbersToPersian before display, while the sender line is shown as stored.
 */
package net.syvavia.automationapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.model.LetterFollowUpText;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.CustomActivity;

public class FollowUpTextRealmAdapter extends RealmRecyclerViewAdapter<LetterFollowUpText, RecyclerView.ViewHolder> {
    private final Context context;
    private LayoutInflater inflater;
    private final CustomActivity activity;

    public FollowUpTextRealmAdapter(OrderedRealmCollection<LetterFollowUpText> data, Context context, CustomActivity activity) {
        super(data, true);
        this.context = context;
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.fragment_follow_up_text_item, parent, false);
        // Fonts are set once when a row is inflated; later binds reuse the row as it is.
        activity.setViewGroupFonts((ViewGroup) v);
        return new FollowUpTextItemViewHolder(v);
    }

    /**
     * Looks up the three text views once per row, so binding does no view search.
     */
    private class FollowUpTextItemViewHolder extends RecyclerView.ViewHolder {
        TextView followText;
        TextView followDate;
        TextView senderNameAndPost;

        FollowUpTextItemViewHolder(View itemView) {
            super(itemView);
            followText = itemView.findViewById(R.id.txt_followUp_text);
            followDate = itemView.findViewById(R.id.txt_followUp_date);
            senderNameAndPost = itemView.findViewById(R.id.txt_followUp_senderNameAndPost);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every view type gets this holder, so the cast holds for every row.
        FollowUpTextItemViewHolder followUpTextItemViewHolder = (FollowUpTextItemViewHolder) holder;
        LetterFollowUpText LetterFollowUpText = getItem(position);
        // All three views are set on each bind because holders are recycled between entries.
        followUpTextItemViewHolder.followText.setText(Utilities.numbersToPersian(LetterFollowUpText.getText()));
        followUpTextItemViewHolder.followDate.setText(Utilities.numbersToPersian(LetterFollowUpText.getDate()));
        followUpTextItemViewHolder.senderNameAndPost.setText(LetterFollowUpText.getSenderNameAndPost());
    }

}
