/*
 * Shows contacts from a Realm collection in a fast-forward dialog, with a last row that holds a
 * loading spinner. Each contact row shows its title and refer text with digits converted to
 * Persian. When the contact has no secretariat id, the avatar is fetched through ImageAPI;
 * otherwise a placeholder is drawn. A per-holder bind counter makes a late picture response for a
 * recycled row get dropped. Tapping a row passes the contact's id to the dialog fragment.
 */
package net.syvavia.automationapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import io.realm.OrderedRealmCollection;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.core.AsyncResponseListener;
import net.syvavia.automationapp.core.ImageAPI;
import net.syvavia.automationapp.model.FileData;
import net.syvavia.automationapp.model.LetterFastRefersContact;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.fragment.LetterFastForward;

public class LetterFastForwardRealmAdapter extends RealmLoadMoreRecyclerAdapter<LetterFastRefersContact, RecyclerView.ViewHolder> {

    private final Context context;
    private final JSONActivity activity;
    /**
     * View type for the last row; ordinary contact rows use type 0.
     */
    private final static int FOOTER_VIEW = 1;

    private LayoutInflater inflater;
    private LetterFastForward dialogFragment;


    private class FastForwardViewHolder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView text;
        private final ImageView avatar;
        /**
         * Incremented on every setData call, so the latest bind always holds the highest value.
         */
        private int bindGeneration;

        public FastForwardViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.txt_dialogItem_title);
            text = (TextView) itemView.findViewById(R.id.txt_dialogItem_text);
            avatar = itemView.findViewById(R.id.img_dialogItem_avatar);
        }

        /**
         * A null or empty title or refer text clears the corresponding view.
         */
        public void setData(LetterFastRefersContact contact){
            String t = contact.getTitle();
            String txt = contact.getReferText();
            // For example, if the holder is bound to contact A (generation 1) and then recycled
            // for contact B (generation 2), A's picture arrives carrying 1, fails the check below
            // and is ignored.
            final int generation = ++bindGeneration;

            if(!Utilities.isNullOrEmpty(t)) {
                title.setText(Utilities.numbersToPersian(t));
            } else {
                title.setText("");
            }
            if(!Utilities.isNullOrEmpty(txt)) {
                text.setText(Utilities.numbersToPersian(txt));
            } else {
                text.setText("");
            }

            // defining avatar image if is available
            if (Utilities.isNullOrEmpty(contact.getSecretariatId())) {
                ImageAPI imageAPI = new ImageAPI(activity, activity);
                imageAPI.getEmployeePicture(contact
                    .getContactEmployeePositionId(), new AsyncResponseListener<FileData>() {
                    @Override
                    public void onAsyncResponse(FileData data, boolean success) {
                        if (generation != bindGeneration) {
                            return;
                        }
                        // A null response shows the circular background placeholder, not the
                        // person placeholders.
                        if (data != null) {
                            Picasso.with(activity).load(data.getFile())
                                    .placeholder(R.drawable.noimage_person).error(R.drawable.noimage_person_error).transform(Utilities.ImageUtil.picassoCircularTransform())
                                    .fit().centerInside().into(avatar);
                        } else {
                            Picasso.with(activity).load(R.drawable.ic_no_image_background).transform(Utilities.ImageUtil.picassoCircularTransform()).fit().centerInside().into(avatar);
                        }
                    }
                });
            } else {
                Picasso.with(activity).load(R.drawable.ic_no_image_background).transform(Utilities.ImageUtil.picassoCircularTransform()).fit().centerInside().into(avatar);
            }
        }
    }

    private class LoadingProgressViewHolder extends RecyclerView.ViewHolder {

        ProgressBar prg;

        LoadingProgressViewHolder(View v) {
            super(v);

            prg = v.findViewById(R.id.prgEndlessListLoading);
            // Hidden at creation; onBindViewHolder shows it only while isLoading() is true.
            prg.setVisibility(View.GONE);
        }
    }

    public LetterFastForwardRealmAdapter(OrderedRealmCollection<LetterFastRefersContact> data, Context context, JSONActivity activity,
                                         LetterFastForward dialogFragment) {

        super(data, true);
        this.context = context;
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        this.dialogFragment = dialogFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == FOOTER_VIEW) {
            View v = activity.getLayoutInflater().inflate(R.layout.endless_recycler_last_item, parent, false);
            LoadingProgressViewHolder pvh = new LoadingProgressViewHolder(v);
            return pvh;
        }
        View itemView = inflater.inflate(R.layout.cartable_dialog_item, parent, false);

        // Fonts are applied once, when the row is created, not on each bind.
        activity.setViewGroupFonts((ViewGroup) itemView);
        return new FastForwardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FastForwardViewHolder) {
            final FastForwardViewHolder fastForwardViewHolder = (FastForwardViewHolder) holder;
            final LetterFastRefersContact data = getItem(position);
            fastForwardViewHolder.setData(data);

            fastForwardViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getItem can return null, in which case the click does nothing.
                    if (data != null) {
                        dialogFragment.selectFastForwardDialogItem(data.getId());
                    }
                }
            });
        } else {
            LoadingProgressViewHolder viewHolder = (LoadingProgressViewHolder) holder;
            if (isLoading()) {
                viewHolder.prg.setVisibility(View.VISIBLE);
            } else {
                viewHolder.prg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Whatever position is last by getItemCount() is the footer, so the row branch of
        // onBindViewHolder never binds that position.
        if (position == getItemCount() - 1) {
            return FOOTER_VIEW;
        } else
            return 0;
    }

}
