/*
 * Handles the prompt's dismissing button: it only closes the dialog and sends nothing.
 */
package com.elterio.FileExplorer;

import android.content.DialogInterface;

final class AboutUpdateCancelListener implements DialogInterface.OnClickListener {
    final AboutUpdateCallback callback;

    AboutUpdateCancelListener(AboutUpdateCallback updateCallback) {
	this.callback = updateCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
	dialog.dismiss();
    }
}
