/*
 * Builds the binary files the server returns: png fills a width-by-height RGB image with one
 * colour and encodes it with ImageIO, and pdf lays out wrapped, right-aligned lines on A4 pages,
 * then adds an optional image page. Every line drawn and every width measured in wrap goes through
 * visual, so widths are those of the shaped, reordered text actually shown.
 */
package stubserver;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.Bidi;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

/** The files the server makes: solid-colour PNG pictures and letter-body PDFs with Persian text. */
final class Media {
    private Media() {
    }

    static byte[] png(Color color, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** An A4 PDF of the lines (right-aligned, wrapped), then the image, if any, on a page of its own. */
    static byte[] pdf(List<String> lines, byte[] image) throws IOException {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            File ttf = new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");
            PDFont font = PDType0Font.load(doc, ttf.exists() ? ttf : new File("src/main/assets/fonts/IS0R.ttf"));
            float size = 12, margin = 50, width = PDRectangle.A4.getWidth() - 2 * margin, y = 0;
            PDPageContentStream cs = null;
            for (String line : lines) {
                for (String part : wrap(line, font, size, width)) {
                    if (cs == null || y < margin) {
                        if (cs != null) cs.close();
                        PDPage page = new PDPage(PDRectangle.A4);
                        doc.addPage(page);
                        cs = new PDPageContentStream(doc, page);
                        y = PDRectangle.A4.getHeight() - margin;
                    }
                    String shown = visual(part, font);
                    cs.beginText();
                    cs.setFont(font, size);
                    // Font widths are in thousandths of the font size, so dividing by 1000 and
                    // multiplying by size gives points, and subtracting that from the right edge
                    // right-aligns the line.
                    cs.newLineAtOffset(margin + width - font.getStringWidth(shown) / 1000 * size, y);
                    cs.showText(shown);
                    cs.endText();
                    y -= size * 1.7f;
                }
            }
            if (cs != null) cs.close();
            if (image != null) {
                PDPage page = new PDPage(PDRectangle.A4);
                doc.addPage(page);
                PDImageXObject img = PDImageXObject.createFromByteArray(doc, image, "body");
                // The smaller of the two ratios keeps the image inside both margins without
                // changing its aspect ratio.
                float scale = Math.min(width / img.getWidth(), (PDRectangle.A4.getHeight() - 2 * margin) / img.getHeight());
                try (PDPageContentStream ics = new PDPageContentStream(doc, page)) {
                    ics.drawImage(img, margin, PDRectangle.A4.getHeight() - margin - img.getHeight() * scale, img.getWidth() * scale, img.getHeight() * scale);
                }
            }
            doc.save(out);
            return out.toByteArray();
        }
    }

    private static List<String> wrap(String line, PDFont font, float size, float width) throws IOException {
        List<String> out = new ArrayList<>();
        String current = "";
        for (String word : line.split(" ")) {
            String next = current.isEmpty() ? word : current + " " + word;
            if (!current.isEmpty() && font.getStringWidth(visual(next, font)) / 1000 * size > width) {
                out.add(current);
                next = word;
            }
            current = next;
        }
        out.add(current);
        return out;
    }

    // PDFBox draws glyphs as they come: Persian needs its letters joined (presentation forms) and the line in visual order.
    private static final String JOINING = "آأؤإئابةتثجحخدذرزسشصضطظعغفقكلمنهوىيپچژکگی";
    private static final String DUAL = "ئبتثجحخسشصضطظعغفقكلمنهيپچکگی";
    private static final int[] ISOLATED = {0xFE81, 0xFE83, 0xFE85, 0xFE87, 0xFE89, 0xFE8D, 0xFE8F, 0xFE93, 0xFE95, 0xFE99,
            0xFE9D, 0xFEA1, 0xFEA5, 0xFEA9, 0xFEAB, 0xFEAD, 0xFEAF, 0xFEB1, 0xFEB5, 0xFEB9, 0xFEBD, 0xFEC1, 0xFEC5, 0xFEC9,
            0xFECD, 0xFED1, 0xFED5, 0xFED9, 0xFEDD, 0xFEE1, 0xFEE5, 0xFEE9, 0xFEED, 0xFEEF, 0xFEF1, 0xFB56, 0xFB7A, 0xFB8A,
            0xFB8E, 0xFB92, 0xFBFC}; // isolated form; final, initial and medial forms follow it

    /** The line as it is drawn: letters joined, runs in right-to-left visual order, zero-width marks and characters the font lacks dropped. */
    static String visual(String logical, PDFont font) {
        if (logical.isEmpty()) return "";
        StringBuilder shaped = new StringBuilder();
        for (int i = 0; i < logical.length(); i++) {
            char c = logical.charAt(i);
            int k = JOINING.indexOf(c);
            boolean prev = i > 0 && DUAL.indexOf(logical.charAt(i - 1)) >= 0;
            boolean next = DUAL.indexOf(c) >= 0 && i + 1 < logical.length() && JOINING.indexOf(logical.charAt(i + 1)) >= 0;
            shaped.append(k < 0 ? c : (char) (ISOLATED[k] + (prev ? 1 : 0) + (next ? 2 : 0)));
        }
        String s = shaped.toString();
        Bidi bidi = new Bidi(s, Bidi.DIRECTION_RIGHT_TO_LEFT);
        int n = bidi.getRunCount();
        String[] runs = new String[n];
        byte[] levels = new byte[n];
        for (int i = 0; i < n; i++) {
            String run = s.substring(bidi.getRunStart(i), bidi.getRunLimit(i));
            levels[i] = (byte) bidi.getRunLevel(i);
            runs[i] = (levels[i] & 1) == 0 ? run : new StringBuilder(run).reverse().toString().replace('(', '\0').replace(')', '(').replace('\0', ')');
        }
        Bidi.reorderVisually(levels, 0, runs, 0, n);
        StringBuilder out = new StringBuilder();
        String.join("", runs).codePoints().filter(cp -> Character.getType(cp) != Character.FORMAT).forEach(cp -> { // the joins are made already
            String ch = new String(Character.toChars(cp));
            try {
                font.encode(ch);
                out.append(ch);
            } catch (IOException | IllegalArgumentException e) {
                // no glyph: left out
            }
        });
        return out.toString();
    }
}
