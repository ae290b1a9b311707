// Stand-in for DrawView (com.byox.drawview, by byox): no registry reachable here serves it.
package com.byox.drawview.enums;

/** The form of a capture of the drawing. */
public enum DrawingCapture {
    BYTES
}
