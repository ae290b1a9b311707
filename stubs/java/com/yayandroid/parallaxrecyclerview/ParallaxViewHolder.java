// Stand-in for ParallaxRecyclerView (com.yayandroid:ParallaxRecyclerView): no registry reachable
// here serves it. A row holding the ParallaxImageView named by getParallaxImageId.
package com.yayandroid.parallaxrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ParallaxViewHolder extends RecyclerView.ViewHolder {

    public ParallaxViewHolder(View itemView) {
        super(itemView);
    }

    /** The id of the row's ParallaxImageView. */
    public abstract int getParallaxImageId();

    public ParallaxImageView getBackgroundImage() {
        return itemView.findViewById(getParallaxImageId());
    }
}
