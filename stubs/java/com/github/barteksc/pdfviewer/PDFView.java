// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer): the served
// library draws through pdfium-android, which is only Android native code. This plain view shows
// the first page of the file, rendered through the pdfium stand-in (PDFBox).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;

public class PDFView extends RelativeLayout {

    private final ImageView pageView;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageView = new ImageView(context);
        pageView.setAdjustViewBounds(true);
        addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;

        private Configurator(File file) {
            this.file = file;
        }

        /** Renders the first page at one pixel per point. Like the library, a file that cannot be read is only logged. */
        public void load() {
            PdfiumCore core = new PdfiumCore(getContext());
            try {
                PdfDocument doc = core.newDocument(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
                if (core.getPageCount(doc) > 0) {
                    int width = core.getPageWidthPoint(doc, 0);
                    int height = core.getPageHeightPoint(doc, 0);
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    core.renderPageBitmap(doc, bitmap, 0, 0, 0, width, height);
                    pageView.setImageBitmap(bitmap);
                }
                core.closeDocument(doc);
            } catch (IOException e) {
                Log.e("PDFView", "load pdf error", e);
            }
        }
    }
}
