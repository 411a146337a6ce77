/*
 * Nothing is asserted and everything goes to standard output, so the run passes whatever the
 * screen shows unless a view lookup throws. The view ids are used as raw numbers.
 */
package com.elterio.FileExplorer;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.elterio.FileExplorer.provider.PathItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the main screen under Robolectric, with the media provider stand-in
 * registered as a device has one, and prints what the screen shows. Run it with
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        FragmentChangeActivity activity = Robolectric.buildActivity(FragmentChangeActivity.class).setup().get();
        System.out.println("Title: " + text(activity.findViewById(2131099808)));
        System.out.println("Path:  " + text(activity.findViewById(2131099809)));
        System.out.println("Browser rows:");
        // firstList searches depth-first because the list may be the fragment's root or nested
        // inside it. If no list or adapter is found, no rows print.
        ListView list = firstList(activity.getSupportFragmentManager().findFragmentById(2131099730).getView());
        Adapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // PathItem rows print their FileInfo name. Any other item is treated as a cursor row,
            // and its column 1 is printed.
            System.out.println("  " + (item instanceof PathItem ? ((PathItem) item).finfo.fileName : ((Cursor) item).getString(1)));
        }
        System.out.println("Menu rows:");
        ViewGroup menu = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(2131099835).getView();
        // Menu rows are expected to be RelativeLayouts. When the first child is not one, the rows
        // are read one level down.
        if (!(menu.getChildAt(0) instanceof android.widget.RelativeLayout)) {
            menu = (ViewGroup) menu.getChildAt(0);
        }
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Children that are not groups are skipped. Each row's child texts are joined, and
            // runs of spaces are squeezed so that empty texts leave no gaps.
            if (menu.getChildAt(i) instanceof ViewGroup) {
                ViewGroup row = (ViewGroup) menu.getChildAt(i);
                StringBuilder line = new StringBuilder("  ");
                for (int j = 0; j < row.getChildCount(); j++) {
                    line.append(text(row.getChildAt(j))).append(' ');
                }
                System.out.println(line.toString().replaceAll(" +", " "));
            }
        }
    }

    private static String text(View view) {
        // Hidden views and views that are not text give an empty string, so a row prints only what
        // is visible.
        return view instanceof TextView && view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
    }

    /**
     * Checks the view itself first, then its children in order, and returns the first ListView
     * found, or null if there is none.
     */
    private static ListView firstList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = firstList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
