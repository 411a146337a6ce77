/*
 * Handles a pick in the item picker dialog for one search result path. The dialog stored as the
 * list's tag is always dismissed, and only the first entry returns the path to the caller.
 */
package net.calrorex.fileexplorer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elterio.FileExplorer.views.ItemPickerDialog;

// Popup menu click listener
final class SearchResultClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity searchActivity;
	final String path;
	SearchResultClickListener(SearchActivity activityref, String s) {
		this.searchActivity = activityref;
		this.path = s;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
		((ItemPickerDialog) adapterview.getTag()).dismiss();
		switch (position) {
		// Position 0 sets RESULT_OK with action "unzip" and the path under "path", then finishes
		// the activity; any other position only closes the dialog.
		case 0:
			Intent intent = new Intent();
			intent.setAction("unzip");
			intent.putExtra("path", path);
			searchActivity.setResult(Activity.RESULT_OK, intent);
			searchActivity.finish();
			break;
		default:
			break;
		}
	}
}
