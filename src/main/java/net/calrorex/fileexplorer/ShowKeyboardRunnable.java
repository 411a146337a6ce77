/*
 * Asks the input method manager to open the keyboard on searchInput with no flags, then makes the
 * header focusable in touch mode.
 */
package net.calrorex.fileexplorer;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/*
 * Shows the soft keyboard for the search input
 */
final class ShowKeyboardRunnable implements Runnable {
	final SearchActivity searchActivity;
	ShowKeyboardRunnable(SearchActivity activityref) {
		this.searchActivity = activityref;
	}

	@Override
	public final void run() {
		InputMethodManager inputMethodManager = (InputMethodManager) searchActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(searchActivity.searchInput, 0);
		searchActivity.headerLayout.setFocusableInTouchMode(true);
	}
}
