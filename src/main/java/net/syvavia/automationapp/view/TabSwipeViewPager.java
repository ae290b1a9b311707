/*
 * Both touch hooks check pagingEnabled before handing the event to ViewPager, and setPagingEnabled
 * can switch it at run time.
 */
package net.syvavia.automationapp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off, leaving the tabs as the only way between pages.
 */
public class TabSwipeViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public TabSwipeViewPager(Context context) {
        super(context);
    }

    public TabSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With paging off the pager never intercepts, so touches reach the page's own children.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With paging off the touch goes unconsumed and ViewPager never sees the drag;
        // setCurrentItem is not overridden, so switching pages from the tabs still works.
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
