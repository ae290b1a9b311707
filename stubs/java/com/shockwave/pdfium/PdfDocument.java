// Stand-in for pdfium-android's PdfDocument (com.github.barteksc:pdfium-android): the served
// library is only Android native code (libpdfium .so files), which cannot load on the JVM.
// Here a document is a PDFBox document together with the stream over the descriptor it was read from.
package com.shockwave.pdfium;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.io.InputStream;

public class PdfDocument {
    final PDDocument document;
    final PDFRenderer renderer;
    final InputStream input;

    PdfDocument(PDDocument document, InputStream input) {
        this.document = document;
        this.renderer = new PDFRenderer(document);
        this.input = input;
    }
}
