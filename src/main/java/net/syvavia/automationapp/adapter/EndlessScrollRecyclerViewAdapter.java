/*
 * Keeps a list in which a null entry stands for a loading row, so a RecyclerView can show a
 * spinner below the real items. getItemViewType maps nulls to LOADING_PROGRESS. onCreateViewHolder
 * inflates the spinner layout for that type and hands every other type to the subclass. add
 * removes every null before appending, so afterwards at most one null remains, at the end.
 * Subclasses bind all rows, including the loading one.
 */
package net.syvavia.automationapp.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.List;

import net.syvavia.automationapp.R;

public abstract class EndlessScrollRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, T>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Reserved view type for null entries; getListItemViewType must not return it, or item rows
     * would get the spinner holder.
     */
    protected static final int LOADING_PROGRESS = -1;

    protected List<T> items;
    private boolean showLoadingProgress;

    /**
     * Leaves items null; a subclass using this constructor must assign items before any other
     * call.
     */
    public EndlessScrollRecyclerViewAdapter() {
    }

    public EndlessScrollRecyclerViewAdapter(List<T> items) {
        this();
        this.items = items;
        this.showLoadingProgress = false;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == LOADING_PROGRESS) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.endless_recycler_last_item, parent, false);
            return new LoadingProgressViewHolder(view);
        } else {
            return onCreateItemViewHolder(parent, viewType);
        }
    }


    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    public final void add(T item) {
        removeProgressItem();
        items.add(item);
        // After the append, getRealItemsCount is the size minus one, which is the new item's
        // index; for example, 3 rows give index 2.
        notifyItemInserted(getRealItemsCount());
        // A non-null item is followed by a new null entry, so the loading row reappears after it.
        if (item != null) {
            items.add(null);
            notifyItemInserted(getItemCount() - 1);
        }
    }

    private void removeProgressItem() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == null) {
                items.remove(i);
                notifyItemRemoved(i);
                // Steps back so the entry that shifted into index i is also checked.
                i--;
            }
        }
    }

    public final void removeAll() {
        // Stops at a trailing loading row, if any, so it stays.
        while (getItemCount() > 0 && items.get(0) != null) {
            items.remove(0);
            notifyItemRemoved(0);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getRealItemsCount() {
        // Counts the last row as the loading row; for example, 5 entries give 4, and an empty list
        // gives 0, not -1.
        return Math.max(getItemCount() - 1, 0);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? LOADING_PROGRESS : getListItemViewType(position);
    }

    public abstract int getListItemViewType(int position);

    public void setLoadingProgress(boolean show) {
        // Adds the loading row only when it changes from hidden to shown, while hiding removes
        // every null whatever the flag says.
        if (show && !showLoadingProgress) {
            add(null);
        } else if (!show) {
            removeProgressItem();
        }
        showLoadingProgress = show;
    }

    public class LoadingProgressViewHolder extends RecyclerView.ViewHolder {

        ProgressBar prg;

        public LoadingProgressViewHolder(View itemView) {
            super(itemView);
            prg = itemView.findViewById(R.id.prgEndlessListLoading);
        }
    }
}
