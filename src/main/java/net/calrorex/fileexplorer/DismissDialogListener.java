/*
 * Dismisses the dialog whichever button was clicked; only the dialog argument is used, and the
 * stored SearchActivity reference is not read.
 */
package net.calrorex.fileexplorer;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final SearchActivity searchActivity;
	DismissDialogListener(SearchActivity activityref) {
		this.searchActivity = activityref;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
