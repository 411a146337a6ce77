/*
 * Dismisses the update prompt, then sends the upgrade broadcast with the About screen's context
 * and the URL held by the callback's UpdateChecker.
 */
package com.elterio.FileExplorer;

import android.content.DialogInterface;

import com.elterio.FileExplorer.util.AppUpdateReceiver;

final class AboutUpdateConfirmListener implements DialogInterface.OnClickListener {
    final AboutUpdateCallback callback;

    AboutUpdateConfirmListener(AboutUpdateCallback updateCallback) {
	this.callback = updateCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
	dialog.dismiss();
	AppUpdateReceiver.sendUpgradeBroadcast(callback.activity.context, callback.updateInfo.getUrl());
    }
}
