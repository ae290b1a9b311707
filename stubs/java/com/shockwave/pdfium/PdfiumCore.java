// Stand-in for pdfium-android's PdfiumCore (com.github.barteksc:pdfium-android): the served
// library is only Android native code (libpdfium .so files), which cannot load on the JVM.
// It hands on to Apache PDFBox: page count, page size in points, and pages rendered into a Bitmap.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

public class PdfiumCore {

    static {
        // PDFBox draws with java.awt, which must not look for a display.
        System.setProperty("java.awt.headless", "true");
    }

    public PdfiumCore(Context context) {
    }

    /** Reads the whole PDF behind the descriptor. */
    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        FileInputStream input = new FileInputStream(fd.getFileDescriptor());
        return new PdfDocument(PDDocument.load(input), input);
    }

    public int getPageCount(PdfDocument doc) {
        return doc.document.getNumberOfPages();
    }

    /** PDFBox reads pages on demand, so there is nothing to open; kept for the callers. */
    public void openPage(PdfDocument doc, int fromIndex, int toIndex) {
    }

    public int getPageWidthPoint(PdfDocument doc, int index) {
        return (int) pageSize(doc, index)[0];
    }

    public int getPageHeightPoint(PdfDocument doc, int index) {
        return (int) pageSize(doc, index)[1];
    }

    /** Width and height of the page as shown, so a page rotated by 90 or 270 degrees swaps them. */
    private float[] pageSize(PdfDocument doc, int index) {
        PDPage page = doc.document.getPage(index);
        PDRectangle box = page.getCropBox();
        return page.getRotation() % 180 == 0
                ? new float[]{box.getWidth(), box.getHeight()}
                : new float[]{box.getHeight(), box.getWidth()};
    }

    /**
     * Renders page pageIndex scaled to drawSizeX x drawSizeY on a white ground, and copies it into
     * the bitmap with its top left corner at (startX, startY). Parts outside the bitmap are cut.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY) throws IOException {
        float[] size = pageSize(doc, pageIndex);
        BufferedImage image = new BufferedImage(drawSizeX, drawSizeY, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        // PDFBox clears the page area with the background colour before drawing it.
        graphics.setBackground(Color.WHITE);
        doc.renderer.renderPageToGraphics(pageIndex, graphics, drawSizeX / size[0], drawSizeY / size[1]);
        graphics.dispose();

        int x0 = Math.max(startX, 0), y0 = Math.max(startY, 0);
        int width = Math.min(startX + drawSizeX, bitmap.getWidth()) - x0;
        int height = Math.min(startY + drawSizeY, bitmap.getHeight()) - y0;
        if (width <= 0 || height <= 0)
            return;
        int[] pixels = image.getRGB(x0 - startX, y0 - startY, width, height, null, 0, width);
        bitmap.setPixels(pixels, 0, width, x0, y0, width, height);
    }

    /** Closes the document and, as pdfium does, the descriptor (through the stream over it). */
    public void closeDocument(PdfDocument doc) {
        try {
            doc.document.close();
            doc.input.close();
        } catch (IOException ignored) {
        }
    }
}
