/*
 * Triggers paged loading for a RecyclerView by reading the item count and last visible position
 * from the given LinearLayoutManager on each scroll and calling the subclass's onLoadMore when
 * near the end. A loading flag blocks further calls until the subclass invokes the supplied
 * LoadingListener.doneLoading.
 */
package net.syvavia.automationapp.view.listener;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    int totalItemCount;
    public static String TAG = "EndlessScrollListener";
    private boolean loading = false;
    private int visibleThreshold = 5;
    private int lastVisibleItem;
    private LinearLayoutManager mLinearLayoutManager;

    public EndlessScrollListener(LinearLayoutManager mLinearLayoutManager) {
        this.mLinearLayoutManager = mLinearLayoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        totalItemCount = mLinearLayoutManager.getItemCount();

        lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
        // Fires within five items of the end, e.g. 20 items with last visible 16 gives 4 < 5; an
        // empty list gives -1, which fails the > 5 check.
        if (!loading && Math.abs(totalItemCount - lastVisibleItem) < visibleThreshold && lastVisibleItem > visibleThreshold) {
            // Set before onLoadMore, so a doneLoading call made inside onLoadMore resets it.
            loading = true;
            onLoadMore(new LoadingListener() {
                @Override
                public void doneLoading() {
                    // If doneLoading is never called, loading stays true and onLoadMore never
                    // fires again.
                    loading = false;
                }
            });
        }
    }

    public abstract void onLoadMore(LoadingListener loadingListener);


    public interface LoadingListener {
        void doneLoading();
    }

}
