/*
 * Takes the result of an asynchronous file download and, when it succeeded and has a file, loads
 * that file into the header image of the given NewsDetail. The image is center-cropped, with a
 * fallback drawable as placeholder and on error. The FileData passed in acts as the already-shown
 * version: when it is non-null and its hash equals the result's hash, nothing is reloaded.
 */
package net.syvavia.automationapp.view.activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.core.AsyncResponseListener;
import net.syvavia.automationapp.model.FileData;

class NewsDetailImageListener extends AsyncResponseListener<FileData> {

    final FileData fileData;
    final NewsDetail activity;

    NewsDetailImageListener(NewsDetail activity, FileData fileData) {
        this.activity = activity;
        this.fileData = fileData;
    }

    @Override
    public void onAsyncResponse(FileData result, boolean success) {
        // A failed result, or one without a file, leaves the current header drawable in place.
        if (success && result.getFile() != null) {
            if (fileData == null || !fileData.getHash().equals(result.getHash())) {

                Glide.with(activity).load(result.getFile())
                        .apply(RequestOptions.placeholderOf(R.drawable.ic_no_image_news_background))
                        .apply(RequestOptions.errorOf(R.drawable.ic_no_image_news_background))
                        .apply(RequestOptions.centerCropTransform())
                        .into(activity.headerImage);
            }
        }
    }
}
