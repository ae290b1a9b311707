// Stand-in for DrawView (com.byox.drawview, by byox): no registry reachable here serves it.
package com.byox.drawview.enums;

/** The shape a touch draws. */
public enum DrawingTool {
    PEN
}
