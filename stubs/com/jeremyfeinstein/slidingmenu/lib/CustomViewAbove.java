/*
 * Stand-in for the sliding-menu library's CustomViewAbove: the layer holding the activity's
 * content. Item 1 shows the content, item 0 slides it right to uncover the menu behind. A move
 * runs on a Scroller with the EaseOutInterpolator curve, with hardware layers (LayerTypeRunnable)
 * while it runs. A new item goes to BehindPageListener, the view's own listener, and to the
 * SlidingMenu's listener (MenuPageListener); settling on the content calls its onClosed(). A
 * swipe to the right opens the menu as the touch mode allows; a tap on the uncovered content strip
 * closes it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class CustomViewAbove extends FrameLayout {
    CustomViewBehind behind;
    OnPageChangeListener listener;
    int item = 1;
    private final SlidingMenu menu;
    private final OnPageChangeListener own = new BehindPageListener(this);
    private final Scroller scroller;
    private float downX;
    private boolean swipe;
    private boolean closing;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            place(scroller.getCurrX());
            if (more) {
                postDelayed(this, 16);
                return;
            }
            post(new LayerTypeRunnable(menu, View.LAYER_TYPE_NONE));
            if (item == 1 && listener != null)
                listener.onClosed();
        }
    };

    CustomViewAbove(Context context, SlidingMenu slidingMenu) {
        super(context);
        menu = slidingMenu;
        scroller = new Scroller(context, new EaseOutInterpolator());
    }

    private int openX() {
        return Math.max(0, menu.getWidth() - menu.offset);
    }

    private void place(int x) {
        setTranslationX(x);
        behind.setTranslationX((x - openX()) * menu.scrollScale);
        if (menu.fade)
            behind.setAlpha(openX() == 0 ? 1 : (float) x / openX());
        menu.invalidate();
    }

    /** Moves to item (0 menu, 1 content), telling the listeners when the item changes. */
    final void setCurrentItem(int target) {
        if (target != item) {
            item = target;
            own.onPageSelected(target);
            if (listener != null)
                listener.onPageSelected(target);
        }
        removeCallbacks(step);
        post(new LayerTypeRunnable(menu, View.LAYER_TYPE_HARDWARE));
        int x = (int) getTranslationX();
        scroller.startScroll(x, 0, (target == 0 ? openX() : 0) - x, 0, 250);
        postDelayed(step, 16);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (scroller.isFinished())
            place(item == 0 ? openX() : 0);
    }

    /** Follows a gesture; true when it has become a swipe to the right that opens the menu. */
    private boolean swiped(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            swipe = item == 1 && (menu.touchMode == 1
                    || menu.touchMode == 0 && downX < 48 * getResources().getDisplayMetrics().density);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && swipe
                && ev.getX() - downX > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            swipe = false;
            setCurrentItem(0);
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return item == 0 || swiped(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        swiped(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            closing = item == 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && closing) {
            closing = false;
            setCurrentItem(1);
        }
        return true;
    }
}
