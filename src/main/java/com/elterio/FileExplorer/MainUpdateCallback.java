/*
 * Handles update-check results for FragmentChangeActivity. States 1 and 2 show a prompt: its skip
 * button only closes it, and its confirm button sends the upgrade broadcast. Errors are ignored.
 */
package com.elterio.FileExplorer;

import android.widget.Toast;

import com.elterio.FileExplorer.util.UpdateChecker;
import com.elterio.FileExplorer.util.UpdateListener;
import com.elterio.FileExplorer.views.DialogBuilder;

final class MainUpdateCallback implements UpdateListener {
    
    /**
     * Fixed at 1 by the constructor, so the state-0 branch, which toasts only in mode 2, shows
     * nothing.
     */
    final int updateMode;

    final UpdateChecker updateInfo; 
    final FragmentChangeActivity activity;

    MainUpdateCallback(FragmentChangeActivity changeActivity, UpdateChecker checker) {
	activity = changeActivity;
	updateMode = 1;
	updateInfo = checker;
	
    }

    @Override
    public final void onUpdateError() {
    }

    @Override
    public final void onUpdateResult(int state) {
	switch (state) {
	case 0:
	    if (updateMode == 2) {
		Toast localToast = Toast.makeText(activity.context, R.string.no_update_tip, Toast.LENGTH_SHORT);
		localToast.show();
	    }
		
	    
	    return;
	case 1:
	case 2:
	    showUpdateTip();
	    break;

	}
	return;
    }

    private void showUpdateTip() {

	new DialogBuilder(activity.context)
	    .setTitle(R.string.update_title)
	    .setMessage(R.string.share_dialog_msg)
	    .setPositiveButton(R.string.update_skip, new MainUpdateCancelListener(this))
	    .setNegativeButton(R.string.share_dialog_confirm, new MainUpdateConfirmListener(this)).create().show();
    }
}
