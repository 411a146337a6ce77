/*
 * Stand-in for the sliding-menu library's SlidingMenu: a view holding the menu behind (b()) and
 * the content above it (a()), which slides aside to show the menu. d() toggles, f() shows the
 * content, h() says whether the menu shows. The above view reports its items to e, which calls
 * d (menu opening) and e (settled on the content). Saved state keeps the shown item.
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
    k d;
    /** Told when the menu has settled on the content. */
    h e;
    /** Told when a secondary menu opens; this menu has none, so it stays unset. */
    k f;
    i g;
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
        above.v = behind;
        above.listener = new e(this);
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

    public final CustomViewAbove a() {
        return above;
    }

    public final CustomViewBehind b() {
        return behind;
    }

    /** The menu view, null until one is set. */
    public final View c() {
        return behind.getChildAt(0);
    }

    public final void d() {
        above.a(h() ? 1 : 0);
    }

    public final void f() {
        above.a(1);
    }

    /** Shows the menu. */
    public final void l() {
        above.a(0);
    }

    public final boolean h() {
        return above.item == 0;
    }

    public final void a(k listener) {
        d = listener;
    }

    public final void a(h listener) {
        e = listener;
    }

    /** Touch mode: 0 a swipe from the left edge opens the menu, 1 a swipe anywhere, 2 none. */
    public final void a(int mode) {
        touchMode = mode;
    }

    /** How far the menu moves along with the content, 0 keeps it still. */
    public final void a(float scale) {
        scrollScale = scale;
    }

    /** The shadow drawn left of the content. */
    public final void b(int resId) {
        shadow = getResources().getDrawable(resId);
        invalidate();
    }

    /** Whether the menu fades in as it is uncovered. */
    public final void c(boolean enabled) {
        fade = enabled;
    }

    /** Fits the menu to the screen: the content keeps a quarter of the screen width when open. */
    public final void j() {
        offset = getResources().getDisplayMetrics().widthPixels / 4;
        behind.setPadding(0, 0, offset, 0);
        requestLayout();
    }

    /** Sets the shadow width (8dp). */
    public final void k() {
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
        above.a(saved.item);
    }

    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new m();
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
