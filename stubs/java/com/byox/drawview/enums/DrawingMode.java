// Stand-in for DrawView (com.byox.drawview, by byox): no registry reachable here serves it.
package com.byox.drawview.enums;

/**
 * What a stroke does: draw with the paint, or erase strokes under it. DrawLetter takes the eraser
 * as ordinal 2; the text mode between them is not drawn by this stand-in.
 */
public enum DrawingMode {
    DRAW, TEXT, ERASER
}
