// Stand-in for DrawView (com.byox.drawview, by byox): no registry reachable here serves it.
// A view that keeps the strokes drawn on it by touch, with undo and redo, over an optional
// background image, and gives the drawing back as a JPEG capture. Zoom is not part of the stand-in.
package com.byox.drawview.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.byox.drawview.enums.BackgroundScale;
import com.byox.drawview.enums.BackgroundType;
import com.byox.drawview.enums.DrawingCapture;
import com.byox.drawview.enums.DrawingMode;
import com.byox.drawview.enums.DrawingTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DrawView extends FrameLayout {

    /** One stroke: its path and the paint it was drawn with. */
    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    private final Paint paint = new Paint();
    private DrawingMode drawingMode = DrawingMode.DRAW;
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private Stroke current;
    private Bitmap background;
    private BackgroundScale backgroundScale;
    private OnDrawViewListener listener;

    public DrawView(Context context) {
        this(context, null);
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
    }

    public DrawView setDrawColor(int color) {
        paint.setColor(color);
        return this;
    }

    public DrawView setDrawAlpha(int alpha) {
        paint.setAlpha(alpha);
        return this;
    }

    public DrawView setDrawWidth(int width) {
        paint.setStrokeWidth(width);
        return this;
    }

    public DrawView setAntiAlias(boolean antiAlias) {
        paint.setAntiAlias(antiAlias);
        return this;
    }

    public DrawView setDither(boolean dither) {
        paint.setDither(dither);
        return this;
    }

    public DrawView setLineCap(Paint.Cap cap) {
        paint.setStrokeCap(cap);
        return this;
    }

    public DrawView setPaintStyle(Paint.Style style) {
        paint.setStyle(style);
        return this;
    }

    public DrawView setFontFamily(Typeface typeface) {
        paint.setTypeface(typeface);
        return this;
    }

    public DrawView setFontSize(float size) {
        paint.setTextSize(size);
        return this;
    }

    /** Only the pen exists, so there is nothing to switch. */
    public DrawView setDrawingTool(DrawingTool tool) {
        return this;
    }

    public DrawView setDrawingMode(DrawingMode mode) {
        drawingMode = mode;
        return this;
    }

    public DrawingMode getDrawingMode() {
        return drawingMode;
    }

    public DrawView setZoomEnabled(boolean enabled) {
        return this;
    }

    public DrawView setMaxZoomFactor(float factor) {
        return this;
    }

    public DrawView setZoomRegionScale(float scale) {
        return this;
    }

    public DrawView setZoomRegionScaleMin(float scale) {
        return this;
    }

    public DrawView setZoomRegionScaleMax(float scale) {
        return this;
    }

    public DrawView setOnDrawViewListener(OnDrawViewListener listener) {
        this.listener = listener;
        return this;
    }

    /** A copy of the paint the next stroke is drawn with. */
    public Paint getCurrentPaintParams() {
        return new Paint(paint);
    }

    /** image is a File or a byte[] holding an encoded picture, as type says. */
    public DrawView setBackgroundImage(Object image, BackgroundType type, BackgroundScale scale) {
        if (type == BackgroundType.FILE) {
            background = BitmapFactory.decodeFile(((File) image).getAbsolutePath());
        } else {
            byte[] bytes = (byte[]) image;
            background = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        backgroundScale = scale;
        invalidate();
        if (listener != null)
            listener.onAllMovesPainted();
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Paint strokePaint = new Paint(paint);
                if (drawingMode == DrawingMode.ERASER)
                    strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                current = new Stroke(strokePaint);
                current.path.moveTo(event.getX(), event.getY());
                strokes.add(current);
                undone.clear();
                if (listener != null)
                    listener.onStartDrawing();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null)
                    current.path.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current.path.lineTo(event.getX(), event.getY());
                    current = null;
                    if (listener != null)
                        listener.onEndDrawing();
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paintDrawing(canvas, getWidth(), getHeight());
    }

    /** Background image first, then the strokes on a layer of their own so that erasing spares the background. */
    private void paintDrawing(Canvas canvas, int width, int height) {
        if (background != null) {
            Rect src = new Rect(0, 0, background.getWidth(), background.getHeight());
            if (backgroundScale == BackgroundScale.CENTER_CROP) {
                float scale = Math.max((float) width / src.width(), (float) height / src.height());
                int cropWidth = (int) (width / scale), cropHeight = (int) (height / scale);
                src.offset((src.width() - cropWidth) / 2, (src.height() - cropHeight) / 2);
                src.right = src.left + cropWidth;
                src.bottom = src.top + cropHeight;
            }
            canvas.drawBitmap(background, src, new Rect(0, 0, width, height), null);
        }
        int layer = canvas.saveLayer(0, 0, width, height, null);
        for (Stroke stroke : strokes)
            canvas.drawPath(stroke.path, stroke.paint);
        canvas.restoreToCount(layer);
    }

    public boolean canUndo() {
        return !strokes.isEmpty();
    }

    public boolean canRedo() {
        return !undone.isEmpty();
    }

    public void undo() {
        undone.add(strokes.remove(strokes.size() - 1));
        invalidate();
        if (listener != null)
            listener.onAllMovesPainted();
    }

    public void redo() {
        strokes.add(undone.remove(undone.size() - 1));
        invalidate();
        if (listener != null)
            listener.onAllMovesPainted();
    }

    /** Removes every stroke and the undo history. */
    public void restartDrawing() {
        strokes.clear();
        undone.clear();
        invalidate();
        if (listener != null)
            listener.onClearDrawing();
    }

    public boolean isDrawViewEmpty() {
        return strokes.isEmpty();
    }

    /**
     * The drawing at the view's size on a white ground, as {JPEG bytes, "JPG"}: the second element
     * names the format.
     */
    public Object[] createCaptureJPG(DrawingCapture capture) {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        paintDrawing(canvas, bitmap.getWidth(), bitmap.getHeight());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        bitmap.recycle();
        return new Object[]{out.toByteArray(), "JPG"};
    }

    public interface OnDrawViewListener {
        void onStartDrawing();

        void onEndDrawing();

        void onClearDrawing();

        void onRequestText();

        void onAllMovesPainted();
    }
}
