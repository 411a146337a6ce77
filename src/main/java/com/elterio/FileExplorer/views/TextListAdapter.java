/*
 * Shows the given array's strings in order, each in the platform's simple_list_item_1 layout.
 */
package com.elterio.FileExplorer.views;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * One text row per string.
 */
public final class TextListAdapter extends ArrayAdapter<String> {
	public TextListAdapter(String[] items, Context context) {
		super(context, android.R.layout.simple_list_item_1, items);
	}
}
