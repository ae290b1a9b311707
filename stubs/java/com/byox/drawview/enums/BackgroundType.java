// Stand-in for DrawView (com.byox.drawview, by byox): no registry reachable here serves it.
package com.byox.drawview.enums;

/** What the object given as background image is. */
public enum BackgroundType {
    BYTES, FILE
}
