// Stand-in for DrawView (com.byox.drawview, by byox): no registry reachable here serves it.
package com.byox.drawview.enums;

/** How a background image is fitted into the view. */
public enum BackgroundScale {
    CENTER_CROP, FIT_XY
}
