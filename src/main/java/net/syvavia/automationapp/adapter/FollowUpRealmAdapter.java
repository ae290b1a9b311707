/*
 * Lists follow-ups from a Realm collection, with the base adapter built with auto-update on so it
 * redraws when the data changes. Each row shows the receiver's name, the first follow-up text
 * stored for that follow-up, and the receiver's avatar cropped to a circle. Tapping a row opens
 * LetterShowFollowUp for its id, as a dialog on tablets and as a replacing fragment otherwise.
 */
package net.syvavia.automationapp.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import java.util.List;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.model.LetterFollowUp;
import net.syvavia.automationapp.model.LetterFollowUpText;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.CustomActivity;
import net.syvavia.automationapp.view.fragment.LetterShowFollowUp;

public class FollowUpRealmAdapter extends RealmRecyclerViewAdapter<LetterFollowUp, RecyclerView.ViewHolder> {
    private final Context context;
    private LayoutInflater inflater;
    private Fragment fragment;
    private final CustomActivity activity;
    /**
     * Request code given to setTargetFragment, so the hosting fragment can tell results from this
     * dialog apart.
     */
    public static final int DIALOG_FRAGMENT = 1;

    public FollowUpRealmAdapter(OrderedRealmCollection<LetterFollowUp> data, Context context, CustomActivity activity, Fragment fragment) {
        super(data, true);
        this.context = context;
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        this.fragment = fragment;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.fragment_follow_up_item, parent, false);
        // Fonts are applied once per inflated row, not on each bind.
        activity.setViewGroupFonts((ViewGroup) v);
        return new FollowUpItemViewHolder(v);
    }

    private class FollowUpItemViewHolder extends RecyclerView.ViewHolder {
        private TextView senderNameAndPost;
        private TextView text;
        private ImageView avatar;

        FollowUpItemViewHolder(View itemView) {
            super(itemView);
            senderNameAndPost = itemView.findViewById(R.id.txt_followUp_receiverNameAndPost);
            text = itemView.findViewById(R.id.txt_followUp_text);
            avatar = itemView.findViewById(R.id.img_followUp_receiverAvatar);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FollowUpItemViewHolder followUpItemViewHolder = (FollowUpItemViewHolder) holder;
        final LetterFollowUp letterFollowUp = getItem(position);
        if (letterFollowUp != null) {
            // Runs a query on the activity's Realm at every bind, matching LetterFollowUpText
            // entries by followUpId.
            List<LetterFollowUpText> list = activity.realm.where(LetterFollowUpText.class).equalTo("followUpId", letterFollowUp.getId()).findAll();
            followUpItemViewHolder.senderNameAndPost.setText(letterFollowUp.getReceiverName());
            // The text is cleared when nothing matches, because a recycled holder would otherwise
            // keep the previous row's text.
            if (list != null && list.size() > 0)
                followUpItemViewHolder.text.setText(list.get(0).getText());
            else
                followUpItemViewHolder.text.setText("");
            Picasso.with(context).load(letterFollowUp.getReceiverAvatarUrl()).transform(Utilities.ImageUtil.picassoCircularTransform()).into(followUpItemViewHolder.avatar);
            // The listener is replaced on every bind, so it always refers to the follow-up now
            // shown in this row.
            followUpItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On tablets the dialog reports back to the given fragment through the target
                    // link. On phones the detail replaces the main content frame and goes on the
                    // back stack, so Back returns to this list.
                    if (activity.isTablet()) {
                        LetterShowFollowUp letterShowFollowUp = LetterShowFollowUp.newInstance(letterFollowUp.getId());
                        letterShowFollowUp.setTargetFragment(fragment, DIALOG_FRAGMENT);
                        letterShowFollowUp.show(activity.getSupportFragmentManager(), "showFollowUp");
                    } else {
                        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                        LetterShowFollowUp letterShowFollowUp = LetterShowFollowUp.newInstance(letterFollowUp.getId());
                        fragmentTransaction.replace(R.id.lay_main_contentFrame, letterShowFollowUp);
                        fragmentTransaction.addToBackStack("letterFollowUp");
                        fragmentTransaction.commit();
                    }

                }
            });

        }
    }

}
