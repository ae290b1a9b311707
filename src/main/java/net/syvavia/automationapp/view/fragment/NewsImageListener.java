/*
 * Handles one news row's image download: on a successful response that carries a file, Glide loads
 * the file into the row's newsImage and shows a fallback drawable while loading or on error. When
 * a previous FileData is given, the load is skipped if its hash is unchanged; Dashboard passes
 * null, so every successful file is shown.
 */
package net.syvavia.automationapp.view.fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.core.AsyncResponseListener;
import net.syvavia.automationapp.model.FileData;

class NewsImageListener extends AsyncResponseListener<FileData>{
    final Dashboard.newsItemHolder holder;
    final FileData fileData;
    final Dashboard dashboard;
    NewsImageListener(Dashboard dashboard,FileData fileData,Dashboard.newsItemHolder holder){
        this.dashboard=dashboard;
        this.fileData=fileData;
        this.holder=holder;
    }
    @Override
    public void onAsyncResponse(FileData data, boolean isSuccess) {
        if (isSuccess && data.getFile() != null && (fileData == null || !fileData.getHash().equals(data.getHash()))) {
            Glide.with(dashboard.activity)
                    .load(data.getFile())
                    .apply(RequestOptions.placeholderOf(R.drawable.ic_no_image_news_background))
                    .apply(RequestOptions.errorOf(R.drawable.ic_no_image_news_background))
                    .into(holder.newsImage);
        }
    }
}
