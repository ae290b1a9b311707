// Stand-in for DrawView (com.byox.drawview, by byox): no registry reachable here serves it.
package com.byox.drawview.enums;

/** What a stroke does: draw with the paint, or erase strokes under it. */
public enum DrawingMode {
    DRAW, ERASER
}
