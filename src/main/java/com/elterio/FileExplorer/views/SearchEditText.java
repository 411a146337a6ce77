package com.elterio.FileExplorer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The keyword input of the search screen.
 */
public class SearchEditText extends EditText {
	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
