/*
 * Pages through image files in a full-screen viewer, with one zoomable PhotoView per path, loaded
 * by Picasso to fit inside the view. The inflated page is added to the container and also returned
 * as the page key. So isViewFromObject compares by identity, and destroyItem removes that same
 * view. Taps keep PhotoView's existing tap handling and then toggle PhotoViewer's toolbar.
 */
package net.syvavia.automationapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.view.activity.PhotoViewer;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class FullScreenImageAdapter extends PagerAdapter {

    private ArrayList<String> _imagePaths;
    private LayoutInflater inflater;
    private PhotoViewer _activity;
    private boolean fromAlbum;

    // constructor
    public FullScreenImageAdapter(PhotoViewer activity, ArrayList<String> imagePaths, boolean fromAlbum) {
        this._activity = activity;
        this._imagePaths = imagePaths;
        this.fromAlbum = fromAlbum;
    }

    @Override
    public int getCount() {
        return this._imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container,
                false);

        PhotoView imgDisplay;
        imgDisplay = viewLayout.findViewById(R.id.imgDisplay);
        String path = _imagePaths.get(position);
        // Each path is loaded as a local file.
        Picasso.with(_activity).load(new File(path)).fit().centerInside().into(imgDisplay);
        (container).addView(viewLayout);


        // Reads the listener PhotoView already has, so the new one can run it first instead of
        // replacing it.
        final PhotoViewAttacher.OnViewTapListener defaultTapLister = imgDisplay.getOnViewTapListener();


        imgDisplay.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (defaultTapLister != null)
                    defaultTapLister.onViewTap(view, x, y);
                _activity.toggleToolbar();
            }
        });
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The root of layout_fullscreen_image must be a RelativeLayout for this cast to succeed.
        container.removeView((RelativeLayout) object);
    }

}
