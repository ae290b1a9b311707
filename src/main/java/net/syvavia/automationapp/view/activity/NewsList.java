/*
 * Lists every stored NewsData record, sorted by id, through a NewsRealmAdapter over a Realm query.
 * getNews asks NewsAPI for news, but its listener ignores the returned list; it only hides the
 * progress overlay and stops the refresh spinner. The list therefore shows whatever the Realm
 * query holds. onCreate hides the list behind a progress holder before the first request, and
 * pull-to-refresh repeats the request.
 */
package net.syvavia.automationapp.view.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import io.realm.RealmResults;

import java.util.List;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.adapter.NewsRealmAdapter;
import net.syvavia.automationapp.core.AsyncResponseListener;
import net.syvavia.automationapp.core.NewsAPI;
import net.syvavia.automationapp.model.NewsData;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.listener.EndlessScrollListener;

public class NewsList extends JSONActivity {

    private RecyclerView newsList;
    private NewsRealmAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout contentProgressBarHolder;
    NewsAPI newsAPI;
    /**
     * Created at field initialization because scrollListener below is built from it before
     * onCreate runs.
     */
    private LinearLayoutManager layoutManager = new LinearLayoutManager(this);

    private Toolbar toolbar;

    private EndlessScrollListener scrollListener = new EndlessScrollListener(layoutManager) {
        @Override
        public void onLoadMore(LoadingListener loadingListener) {
            // Loads no further page; it only clears the adapter's loading flag.
            mAdapter.setLoading(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);

        newsList = findViewById(R.id.listNewsItems);
        mSwipeRefreshLayout = findViewById(R.id.swp_news_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getNews();
                // The spinner stops at once, and the request's listener stops it again when the
                // response arrives.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        contentProgressBarHolder = findViewById(R.id.contentListProgressBarHolder);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.layAppbarNews);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
            appBarLayout.setPadding(0, Utilities.ImageUtil.dptoPx(this, 18), 0, 0);


        toolbar = (Toolbar) findViewById(R.id.toolbarNews);
        setSupportActionBar(toolbar);
        toolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.toolbar_back_24dp);
        } catch (Exception e) {
        }

        toolbar.setTitle("اخبار");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsList.this.setResult(RESULT_CANCELED);
                finish();
            }
        });
        setSupportActionBar(toolbar);

        setViewFonts();


        // RealmResults are live, so the adapter reflects records written to Realm later without
        // being re-created.
        RealmResults<NewsData> results = realm.where(NewsData.class).findAllSorted("id");
        mAdapter = new NewsRealmAdapter(results, this, this);
        newsList.setAdapter(mAdapter);
        newsList.addOnScrollListener(scrollListener);

        // The divider follows the layout manager's orientation, which is vertical for a default
        // LinearLayoutManager.
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(this, layoutManager.getOrientation());
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_padding_right_divider));
        newsList.addItemDecoration(mDividerItemDecoration);
        newsList.setLayoutManager(layoutManager);

        newsAPI = new NewsAPI(this, this);
        // The list stays hidden until the first response arrives, whether it succeeded or not.
        showContentProgressBar();
        getNews();
    }

    public void hideContentProgressBar() {
        // The visibility check makes repeated calls harmless, for example when both a refresh and
        // the first request answer.
        if (contentProgressBarHolder.getVisibility() == View.VISIBLE) {
            contentProgressBarHolder.setVisibility(View.GONE);
            newsList.setVisibility(View.VISIBLE);
        }
    }

    public void showContentProgressBar() {
        // INVISIBLE keeps the list's layout space reserved while the progress holder is shown.
        newsList.setVisibility(View.INVISIBLE);
        contentProgressBarHolder.setVisibility(View.VISIBLE);
    }

    private void getNews() {
        AsyncResponseListener<List<NewsData>> newsListener = new AsyncResponseListener<List<NewsData>>() {
            @Override
            public void onAsyncResponse(List<NewsData> result, boolean success) {
                // Runs on both success and failure.
                hideContentProgressBar();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        };
        newsAPI.getNews(newsListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
