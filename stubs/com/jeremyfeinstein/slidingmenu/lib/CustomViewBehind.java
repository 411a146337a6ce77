/*
 * Stand-in for the sliding-menu library's CustomViewBehind: the layer under the content that
 * holds the menu view. setChildrenEnabled says whether its children take touches;
 * BehindPageListener enables them while the menu shows and disables them while the content
 * covers it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class CustomViewBehind extends FrameLayout {
    private boolean childrenEnabled;

    CustomViewBehind(Context context) {
        super(context);
    }

    public final void setChildrenEnabled(boolean enabled) {
        childrenEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !childrenEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !childrenEnabled;
    }
}
