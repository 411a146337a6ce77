/*
 * Stand-in for the sliding-menu library's SlidingMenu: a view holding the menu behind
 * (getBehind()) and the content above it (getAbove()), which slides aside to show the menu. The
 * above view reports its items to MenuPageListener, which calls openListener (menu opening) and
 * closedListener (settled on the content). Saved state keeps the shown item.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    /** Told when the menu starts to open. */
    OnOpenListener openListener;
    /** Told when the menu has settled on the content. */
    OnClosedListener closedListener;
    /** Told when a secondary menu opens; this menu has none, so it stays unset. */
    OnOpenListener secondaryOpenListener;
    int touchMode;
    float scrollScale;
    boolean fade = true;
    int offset;
    private int shadowWidth;
    private Drawable shadow;
    private final CustomViewBehind behind;
    private final CustomViewAbove above;

    public SlidingMenu(Context context) {
        super(context);
        behind = new CustomViewBehind(context);
        above = new CustomViewAbove(context, this);
        above.behind = behind;
        above.listener = new MenuPageListener(this);
        addView(behind);
        addView(above);
    }

    public final void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view);
    }

    public final void setContent(View view) {
        above.removeAllViews();
        above.addView(view);
    }

    public final CustomViewAbove getAbove() {
        return above;
    }

    public final CustomViewBehind getBehind() {
        return behind;
    }

    /** The menu view, null until one is set. */
    public final View getMenu() {
        return behind.getChildAt(0);
    }

    public final void toggle() {
        above.setCurrentItem(isMenuShowing() ? 1 : 0);
    }

    public final void showContent() {
        above.setCurrentItem(1);
    }

    public final void showMenu() {
        above.setCurrentItem(0);
    }

    public final boolean isMenuShowing() {
        return above.item == 0;
    }

    public final void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public final void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    /** Touch mode: 0 a swipe from the left edge opens the menu, 1 a swipe anywhere, 2 none. */
    public final void setTouchModeAbove(int mode) {
        touchMode = mode;
    }

    /** How far the menu moves along with the content, 0 keeps it still. */
    public final void setBehindScrollScale(float scale) {
        scrollScale = scale;
    }

    /** The shadow drawn left of the content. */
    public final void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId);
        invalidate();
    }

    /** Whether the menu fades in as it is uncovered. */
    public final void setFadeEnabled(boolean enabled) {
        fade = enabled;
    }

    /** Fits the menu to the screen: the content keeps a quarter of the screen width when open. */
    public final void fitToScreen() {
        offset = getResources().getDisplayMetrics().widthPixels / 4;
        behind.setPadding(0, 0, offset, 0);
        requestLayout();
    }

    /** Sets the shadow width to 8dp. */
    public final void setDefaultShadowWidth() {
        shadowWidth = (int) (8 * getResources().getDisplayMetrics().density);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadow != null) {
            int x = (int) above.getTranslationX();
            shadow.setBounds(x - shadowWidth, 0, x, getHeight());
            shadow.draw(canvas);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return new SavedState(super.onSaveInstanceState(), above.item);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        above.setCurrentItem(saved.item);
    }

    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        final int item;

        SavedState(Parcelable superState, int item) {
            super(superState);
            this.item = item;
        }

        SavedState(Parcel in) {
            super(in);
            item = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(item);
        }
    }
}
