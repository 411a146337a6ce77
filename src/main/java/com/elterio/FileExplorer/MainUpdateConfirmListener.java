/*
 * Closes the update prompt, then asks AppUpdateReceiver to broadcast an upgrade with the main
 * activity's context and the URL from the callback's UpdateChecker.
 */
package com.elterio.FileExplorer;

import android.content.DialogInterface;

import com.elterio.FileExplorer.util.AppUpdateReceiver;

final class MainUpdateConfirmListener implements DialogInterface.OnClickListener {
    final MainUpdateCallback callback;

    MainUpdateConfirmListener(MainUpdateCallback updateCallback) {
	this.callback = updateCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
	dialog.dismiss();
	AppUpdateReceiver.sendUpgradeBroadcast(callback.activity.context, callback.updateInfo.getUrl());
    }
}
