package net.syvavia.automationapp.adapter;

import android.support.v7.widget.RecyclerView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmModel;
import io.realm.RealmRecyclerViewAdapter;

/**
 * Realm adapter for lists that load more pages at their end. The last position is always one
 * footer row after the data, which subclasses show as a progress bar while isLoading() is true,
 * so getItemCount() is the data size plus one.
 */
public abstract class RealmLoadMoreRecyclerAdapter<T extends RealmModel, VH extends RecyclerView.ViewHolder> extends RealmRecyclerViewAdapter<T, VH> {
    private boolean loading;

    public RealmLoadMoreRecyclerAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        super(data, autoUpdate);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + 1;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Rebinds the footer so its progress bar follows the new state.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyItemChanged(getItemCount() - 1);
    }
}
