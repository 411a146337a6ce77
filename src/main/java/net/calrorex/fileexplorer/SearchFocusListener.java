/*
 * Keeps searchEnabled in step with the focus of the search field, and switches the search bar and
 * header to light backgrounds while focused and dark ones otherwise.
 */
package net.calrorex.fileexplorer;

import android.view.View;

final class SearchFocusListener implements View.OnFocusChangeListener {
	final SearchActivity searchActivity;
	SearchFocusListener(SearchActivity activityref) {
		this.searchActivity = activityref;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// Every focus change sets both the flag and the backgrounds together.
		if (hasFocus) {
			searchActivity.searchEnabled = true;
			searchActivity.searchBar.setBackgroundResource(R.drawable.menubar_bg_light);
			searchActivity.headerLayout.setBackgroundResource(R.drawable.search_box);
		} else {
			searchActivity.searchEnabled = false;
			searchActivity.searchBar.setBackgroundResource(R.drawable.menubar_bg_dark);
			searchActivity.headerLayout.setBackgroundResource(R.drawable.search_box_dark);
		}
	}
}
