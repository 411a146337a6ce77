/*
 * Updates MenuFragment when a file scan starts or ends. In debug mode the progress bar is shown on
 * start and hidden on finish, and on finish the category counts are always recomputed through
 * refreshCounts.
 */
package com.elterio.FileExplorer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class ScanStateReceiver extends BroadcastReceiver {

    final MenuFragment fragment;

    ScanStateReceiver(MenuFragment menuFragment) {
	this.fragment = menuFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
	String action = intent.getAction();
	if ((action.equals("com.youba.action.start_scanner_files_aciton")) && (FragmentChangeActivity.DEBUG_FLAG)) {
	    this.fragment.progressBar.setVisibility(View.VISIBLE);
	}
	if (action.equals("com.youba.action.finished_scanner_files_aciton")) {
	    if (FragmentChangeActivity.DEBUG_FLAG) {
		this.fragment.progressBar.setVisibility(View.GONE);
	    }
	    this.fragment.refreshCounts();
	}
    }
}
