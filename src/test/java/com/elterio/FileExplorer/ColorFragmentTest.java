/*
 * Adds a ColorFragment to a plain FragmentActivity and checks two things: that its view is painted
 * with color_fragment_bg, and that saving state stores that colour's resource id under mColorRes.
 */
package com.elterio.FileExplorer;

import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorFragmentTest {
    @Test
    public void fillsItsViewWithTheColourAndSavesIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ColorFragment fragment = new ColorFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Runs the commit now, so getView() below is not null.
        activity.getSupportFragmentManager().executePendingTransactions();
        int color = activity.getResources().getColor(R.color.color_fragment_bg);
        android.view.View view = fragment.getView();
        // The colour may be set on the root view or on its first child, so the child is tried when
        // the root has no background.
        if (view.getBackground() == null) {
            view = ((android.view.ViewGroup) view).getChildAt(0);
        }
        assertEquals(color, ((ColorDrawable) view.getBackground()).getColor());
        Bundle state = new Bundle();
        fragment.onSaveInstanceState(state);
        assertEquals(R.color.color_fragment_bg, state.getInt("mColorRes"));
    }
}
