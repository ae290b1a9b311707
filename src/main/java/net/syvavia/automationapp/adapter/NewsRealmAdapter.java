/*
 * getItemViewType marks the last position as the footer, onCreateViewHolder inflates the layout
 * for that type, and onBindViewHolder picks the news row or the footer by the holder's class. News
 * rows come from getItem of the Realm base adapter. The footer's spinner shows the isLoading()
 * value from the last bind.
 */
package net.syvavia.automationapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.realm.OrderedRealmCollection;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.model.NewsData;
import net.syvavia.automationapp.view.activity.JSONActivity;
import net.syvavia.automationapp.view.activity.NewsDetail;

/**
 * Lists news from Realm with the same row as the dashboard: the default image, the title and the
 * date. A tap opens NewsDetail for the news id. The last row is the load-more footer.
 */
public class NewsRealmAdapter extends RealmLoadMoreRecyclerAdapter<NewsData, RecyclerView.ViewHolder> {
    /**
     * Ordinary rows use view type 0, so only these two types exist.
     */
    private static final int FOOTER_VIEW = 1;
    private final Context context;
    private final JSONActivity activity;
    private LayoutInflater inflater;

    public NewsRealmAdapter(OrderedRealmCollection<NewsData> data, Context context, JSONActivity activity) {
        // With autoUpdate true, the base adapter refreshes the list when the Realm collection
        // changes.
        super(data, true);
        this.context = context;
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW) {
            View view = activity.getLayoutInflater().inflate(R.layout.endless_recycler_last_item, parent, false);
            return new LoadingProgressViewHolder(view);
        }
        View view = inflater.inflate(R.layout.news_list_item, parent, false);
        // Fonts are set once, when the row is created; a recycled row keeps them.
        activity.setViewGroupFonts((ViewGroup) view);
        return new NewsItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NewsItemViewHolder) {
            NewsItemViewHolder viewHolder = (NewsItemViewHolder) holder;
            // Only positions below the data size reach here, since the last position always binds
            // the footer holder.
            final NewsData news = getItem(position);
            viewHolder.title.setText(news.getTitle());
            viewHolder.timeAgo.setText(news.getDate());
            // The list draws its own dividers, so the row separator stays hidden.
            viewHolder.separator.setVisibility(View.GONE);
            // Every row shows the same default image; nothing is read from the news item for it.
            Glide.with(context).load(R.drawable.default_image).into(viewHolder.image);
            // The id is copied at bind time, so the click uses this String rather than reading the
            // Realm object later.
            final String newsId = news.getId();
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, NewsDetail.class);
                    intent.putExtra("id", newsId);
                    activity.startActivity(intent);
                }
            });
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

    private class NewsItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView timeAgo;
        View separator;

        NewsItemViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_news_image);
            title = itemView.findViewById(R.id.txt_news_title);
            timeAgo = itemView.findViewById(R.id.txt_news_timeAgo);
            separator = itemView.findViewById(R.id.view_news_separator);
        }
    }

    private class LoadingProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar prg;

        LoadingProgressViewHolder(View itemView) {
            super(itemView);
            prg = itemView.findViewById(R.id.prgEndlessListLoading);
            // The spinner starts hidden until a bind shows it.
            prg.setVisibility(View.GONE);
        }
    }
}
