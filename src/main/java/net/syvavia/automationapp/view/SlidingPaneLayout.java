package net.syvavia.automationapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tablet navigation pane (R.id.sliding_pane of Main's layout): the menu pane beside the
 * content, which slides open over it. Its listener type is the support PanelSlideListener.
 */
public class SlidingPaneLayout extends android.support.v4.widget.SlidingPaneLayout {

    public SlidingPaneLayout(Context context) {
        super(context);
    }

    public SlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
