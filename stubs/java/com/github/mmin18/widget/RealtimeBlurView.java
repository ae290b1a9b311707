// Stand-in for RealtimeBlurView (com.github.mmin18:realtimeblurview): no registry reachable here
// serves it, and its blur runs on RenderScript, which the JVM host lacks. A plain view.
package com.github.mmin18.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
