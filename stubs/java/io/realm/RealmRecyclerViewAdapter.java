// Stands in for Realm's Java API: Realm's native core is built for Android devices only, so it cannot run on the JVM.
package io.realm;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A RecyclerView adapter over an ordered collection of stored objects. With autoUpdate, every
 * commit reaches notifyDataSetChanged() on the main thread, in the same step in which the main
 * thread's RealmResults take the commit in.
 */
public abstract class RealmRecyclerViewAdapter<T extends RealmModel, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private static final List<WeakReference<RealmRecyclerViewAdapter<?, ?>>> AUTO_UPDATED = new ArrayList<>();
    private OrderedRealmCollection<T> adapterData;

    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        adapterData = data;
        if (autoUpdate)
            synchronized (AUTO_UPDATED) {
                AUTO_UPDATED.add(new WeakReference<>(this));
            }
    }

    @Override
    public int getItemCount() {
        return adapterData == null ? 0 : adapterData.size();
    }

    /** Null without data, and for positions past the data (e.g. a footer the subclass adds). */
    public T getItem(int index) {
        return adapterData == null || index >= adapterData.size() ? null : adapterData.get(index);
    }

    public OrderedRealmCollection<T> getData() {
        return adapterData;
    }

    public void updateData(OrderedRealmCollection<T> data) {
        adapterData = data;
        notifyDataSetChanged();
    }

    /**
     * Called after each commit: a commit on the main thread is taken in at once, one on another
     * thread in a step posted to the main looper.
     */
    static void dataChanged() {
        Runnable step = () -> {
            Realm.shownVersion = Realm.version;
            List<RealmRecyclerViewAdapter<?, ?>> adapters = new ArrayList<>();
            synchronized (AUTO_UPDATED) {
                for (Iterator<WeakReference<RealmRecyclerViewAdapter<?, ?>>> it = AUTO_UPDATED.iterator(); it.hasNext(); ) {
                    RealmRecyclerViewAdapter<?, ?> adapter = it.next().get();
                    if (adapter == null)
                        it.remove();
                    else
                        adapters.add(adapter);
                }
            }
            for (RealmRecyclerViewAdapter<?, ?> adapter : adapters)
                adapter.notifyDataSetChanged();
        };
        if (Looper.myLooper() == Looper.getMainLooper())
            step.run();
        else
            new Handler(Looper.getMainLooper()).post(step);
    }
}
