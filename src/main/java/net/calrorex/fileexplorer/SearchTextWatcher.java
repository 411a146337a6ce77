/*
 * Reacts to each edit of the search text. An empty string restores the idle layout, clears the
 * results and cancels any queued query. Any other text shows the loading message and swaps the
 * title and search bar for the clear button.
 */
package net.calrorex.fileexplorer;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
	final SearchActivity searchActivity;
	SearchTextWatcher(SearchActivity activityref) {
		this.searchActivity = activityref;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		String s1 = s.toString();
		// Only an exactly empty string takes this branch; text made only of whitespace is handled
		// as editing.
		if (s1.equals("")) {
			// Text is empty
			searchActivity.emptyView.setText(R.string.empty_files);
			searchActivity.titleView.setVisibility(View.VISIBLE);
			searchActivity.clearButton.setVisibility(View.GONE);
			searchActivity.searchBar.setVisibility(View.VISIBLE);
			searchActivity.results.clear();
			searchActivity.resultAdapter.notifyDataSetChanged();
			searchActivity.handler.removeMessages(1);
			searchActivity.setSearchProgressVisible(false);
		} else {
			// Editing...
			searchActivity.emptyView.setText(R.string.loading);
			searchActivity.titleView.setVisibility(View.GONE);
			searchActivity.clearButton.setVisibility(View.VISIBLE);
			searchActivity.searchBar.setVisibility(View.GONE);
		}
		// Called for empty text too, after the pending query has already been removed.
		SearchActivity.startSearch(searchActivity, s.toString());
	}
}
