// Stand-in for ParallaxRecyclerView (com.yayandroid:ParallaxRecyclerView): no registry reachable
// here serves it. The image view of a row.
package com.yayandroid.parallaxrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ParallaxImageView extends ImageView {

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With true the image fills the view and is cut to fit, otherwise it is fitted inside. */
    public void centerCrop(boolean centerCrop) {
        setScaleType(centerCrop ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }

    /** Resets the image's offset when the row is reused for other data. */
    public void reuse() {
        setTranslationY(0);
    }
}
