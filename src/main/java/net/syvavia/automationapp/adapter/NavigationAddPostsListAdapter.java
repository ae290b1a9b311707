/*
 * Fills a navigation list of additional posts, where each item is a map with "post", "name" and
 * "postId" keys. getView reuses the row view if one is passed in, sets the title and full name,
 * then asks ImageAPI for the employee picture keyed by "postId". A fresh token object stored as
 * the ImageView's tag makes sure only the latest request for that view draws into it. Only the
 * four-argument constructor sets the items, context and activity that getView reads.
 */
package net.syvavia.automationapp.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.core.AsyncResponseListener;
import net.syvavia.automationapp.core.FileAPI;
import net.syvavia.automationapp.core.ImageAPI;
import net.syvavia.automationapp.model.FileData;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.activity.Main;

public class NavigationAddPostsListAdapter extends ArrayAdapter<HashMap<String, String>> {

    ArrayList<HashMap<String, String>> items;
    Context context;
    FileAPI fap;
    Main activity;

    /**
     * Leaves items, context and activity unset, while getView dereferences all three.
     */
    public NavigationAddPostsListAdapter(Context context, int resource) {
        super(context, resource);
    }

    public NavigationAddPostsListAdapter(Context context, Main _activity, int resource, ArrayList<HashMap<String, String>> items) {
        super(context, resource, items);
        this.items = items;
        this.context = context;
        this.activity = _activity;
        fap = new FileAPI(context, _activity);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A view is inflated only when the list passes no recycled one.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.nav_additional_post_item, parent, false);
        }

        TextView txtTitle = (TextView) convertView.findViewById(R.id.txtNavAddPostTitle);
        txtTitle.setTextColor(ContextCompat.getColor(activity, R.color.textBlack));
        TextView txtFullName = (TextView) convertView.findViewById(R.id.txtNavAddPostFullName);
        txtFullName.setTextColor(ContextCompat.getColor(activity, R.color.textBlack));

        ImageView img = (ImageView) convertView.findViewById(R.id.imgNavAddPostImage);

        txtTitle.setText(items.get(position).get("post"));


        txtFullName.setText(items.get(position).get("name"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outHeight = Utilities.ImageUtil.dptoPx(activity, 20);
        options.outWidth = Utilities.ImageUtil.dptoPx(activity, 20);
        // The "postId" entry is what is passed as the employee id for the picture request.
        String empId = items.get(position).get("postId");
        ImageAPI imageAPI = new ImageAPI(context, activity);
        // A new token is made on every getView call; the callback compares by identity, so once
        // the view is reused for another position, an older request's response is ignored.
        final Object requestToken = new Object();
        img.setTag(requestToken);
        imageAPI.getEmployeePicture(empId, new AsyncResponseListener<FileData>() {
            @Override
            public void onAsyncResponse(final FileData fileData, boolean hasNewData) {
                if (img.getTag() != requestToken) {
                    return;
                }
                // A null FileData draws the error image instead of a photo.
                if (fileData != null) {
                    // Shows a placeholder while loading and the error image if loading fails; fit
                    // and centerInside scale the circular image into the ImageView's bounds.
                    Picasso.with(context)
                            .load(fileData.getFile())
                            .placeholder(R.drawable.noimage_person)
                            .error(R.drawable.noimage_person_error)
                            .transform(Utilities.ImageUtil.picassoCircularTransform())
                            .fit()
                            .centerInside()
                            .into(img);
                } else {
                    Picasso.with(context)
                            .load(R.drawable.noimage_person_error)
                            .transform(Utilities.ImageUtil.picassoCircularTransform())
                            .fit()
                            .centerInside()
                            .into(img);

                }
            }
        });

        return convertView;

    }

}
