/*
 * Starts AboutActivity and checks that the version text equals that string resource formatted with
 * 1.0. It then clicks each of four rows, and every click must start an ACTION_VIEW intent.
 */
package com.elterio.FileExplorer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void showsVersionAndOpensEachLinkRow() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(activity.getString(2131427505, "1.0"), ((TextView) activity.findViewById(2131099695)).getText().toString());
        int[] rows = { 2131099697, 2131099699, 2131099700, 2131099701 };
        java.util.HashSet<String> pages = new java.util.HashSet<String>();
        for (int row : rows) {
            activity.findViewById(row).performClick();
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            pages.add(view.getDataString());
        }
        // The data strings are collected in a set, so a size of four proves no two rows open the
        // same address.
        assertEquals(4, pages.size());
    }
}
