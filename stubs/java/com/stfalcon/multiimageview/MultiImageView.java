// Stand-in for MultiImageView (com.stfalcon:multiimageview): no registry reachable here serves it.
// An ImageView that keeps a list of bitmaps and shows the first, clipped to the chosen shape.
package com.stfalcon.multiimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class MultiImageView extends ImageView {
    public enum Shape {
        CIRCLE
    }

    private final List<Bitmap> bitmaps = new ArrayList<>();
    private Shape shape;

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addImage(Bitmap bitmap) {
        bitmaps.add(bitmap);
        setImageBitmap(bitmaps.get(0));
    }

    public void clear() {
        bitmaps.clear();
        setImageDrawable(null);
    }

    public void setShape(Shape shape) {
        this.shape = shape;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shape == Shape.CIRCLE) {
            Path circle = new Path();
            circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
            canvas.clipPath(circle);
        }
        super.onDraw(canvas);
    }
}
