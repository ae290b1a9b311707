// Stand-in for ParallaxRecyclerView (com.yayandroid:ParallaxRecyclerView): no registry reachable
// here serves it. A plain RecyclerView: the images do not move with the scroll.
package com.yayandroid.parallaxrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ParallaxRecyclerView extends RecyclerView {

    public ParallaxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
