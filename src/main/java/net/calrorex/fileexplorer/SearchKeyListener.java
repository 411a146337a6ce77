package net.calrorex.fileexplorer;

import android.view.KeyEvent;
import android.view.View;

/**
 * Because onKey always returns true, the view this is attached to never gets its own handling of
 * any key.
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
		}
		// Every key is consumed
		return true;
	}
}
