package net.calrorex.fileexplorer;

import android.view.KeyEvent;
import android.view.View;

/**
 * Only the menu key press is consumed; the view this is attached to handles every other key.
 */
final class SearchKeyListener implements View.OnKeyListener {
	final SearchActivity searchActivity;
	SearchKeyListener(SearchActivity activity) {
		this.searchActivity = activity;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		// The menu key closes the category popup
		if ((keyCode == KeyEvent.KEYCODE_MENU) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
			// The popup may be null if it has not been created yet.
			if ((searchActivity.categoryPopup != null) && (searchActivity.categoryPopup.isShowing())) {
				searchActivity.categoryPopup.dismiss();
			}
			return true;
		}
		// Every other key goes on to the view
		return false;
	}
}
