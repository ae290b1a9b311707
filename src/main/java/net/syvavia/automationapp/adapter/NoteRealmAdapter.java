package net.syvavia.automationapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.realm.OrderedRealmCollection;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.model.NoteData;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.fragment.LetterNote;

/**
 * Lists a letter's personal notes from Realm, each with its text and date, followed by the
 * load-more footer. Whenever the notes change, the fragment's empty state is brought up to date.
 */
public class NoteRealmAdapter extends RealmLoadMoreRecyclerAdapter<NoteData, RecyclerView.ViewHolder> {
    private static final int FOOTER_VIEW = 1;
    private final JSONActivity activity;
    private LayoutInflater inflater;

    public NoteRealmAdapter(OrderedRealmCollection<NoteData> data, Context context, JSONActivity activity, final LetterNote fragment) {
        super(data, true);
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        // Notes stored after the fragment first checked the list (a fetch or a new note) must
        // replace the empty message with the list.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                fragment.handleEmptyList();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                fragment.handleEmptyList();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW) {
            View view = activity.getLayoutInflater().inflate(R.layout.endless_recycler_last_item, parent, false);
            return new LoadingProgressViewHolder(view);
        }
        View view = inflater.inflate(R.layout.letter_note_item, parent, false);
        activity.setViewGroupFonts((ViewGroup) view);
        return new NoteItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NoteItemViewHolder) {
            NoteItemViewHolder viewHolder = (NoteItemViewHolder) holder;
            NoteData note = getItem(position);
            viewHolder.text.setText(Utilities.numbersToPersian(note.getText()));
            viewHolder.date.setText(Utilities.numbersToPersian(note.getDate()));
        } else {
            // The footer spinner follows isLoading() at bind time.
            ((LoadingProgressViewHolder) holder).prg.setVisibility(isLoading() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // the last row is always the footer
        if (position == getItemCount() - 1) return FOOTER_VIEW;
        return 0;
    }

    private class NoteItemViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        TextView date;

        NoteItemViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.txt_noteItem_text);
            date = itemView.findViewById(R.id.txt_noteItem_date);
        }
    }

    private class LoadingProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar prg;

        LoadingProgressViewHolder(View itemView) {
            super(itemView);
            prg = itemView.findViewById(R.id.prgEndlessListLoading);
            prg.setVisibility(View.GONE);
        }
    }
}
