/*
 * Handles the skip button of the main update prompt by closing the dialog and doing nothing else.
 */
package com.elterio.FileExplorer;

import android.content.DialogInterface;

final class MainUpdateCancelListener implements DialogInterface.OnClickListener {
    final MainUpdateCallback callback;

    MainUpdateCancelListener(MainUpdateCallback updateCallback) {
	this.callback = updateCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
	dialog.dismiss();
    }
}
