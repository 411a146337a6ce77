/*
 * Recounts the menu's categories when the delete service reports that files were deleted.
 */
package com.elterio.FileExplorer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FilesDeletedReceiver extends BroadcastReceiver {
    final MenuFragment fragment;

    FilesDeletedReceiver(MenuFragment menuFragment) {
	this.fragment = menuFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
	this.fragment.refreshCounts();
    }
}
