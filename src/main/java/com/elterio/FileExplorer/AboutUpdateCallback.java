/*
 * Receives the result of an update check started from AboutActivity. It always dismisses the
 * activity's progress dialog, then shows a no-update toast for state 0 or a prompt for states 1
 * and 2. Confirming the prompt goes to AboutUpdateConfirmListener, which uses the URL from
 * updateInfo.
 */
package com.elterio.FileExplorer;

import android.widget.Toast;

import com.elterio.FileExplorer.util.UpdateChecker;
import com.elterio.FileExplorer.util.UpdateListener;
import com.elterio.FileExplorer.views.DialogBuilder;

final class AboutUpdateCallback implements UpdateListener {
    final UpdateChecker updateInfo; 
    final AboutActivity activity;

    AboutUpdateCallback(AboutActivity aboutActivity, UpdateChecker checker) {
	activity = aboutActivity;
	updateInfo = checker;
    }

    @Override
    public final void onUpdateError() {
	// Any exception while dismissing or showing the toast is swallowed.
	try {
	    activity.progressDialog.dismiss();
	    Toast localToast = Toast.makeText(activity.context, R.string.update_fail_tip, Toast.LENGTH_SHORT);
	    localToast.show(); return;
	} catch (Exception e) {}
    }
    
    @Override
    public final void onUpdateResult(int state) {
	activity.progressDialog.dismiss();
	// States other than 0, 1 and 2 only dismiss the progress dialog.
	switch (state) {
	case 0:
	    Toast localToast1 = Toast.makeText(activity.context, R.string.no_update_tip, Toast.LENGTH_SHORT);
	    localToast1.show();
	    return;
	case 1:
	case 2:
	    showUpdateTip();
	    break;
	}    
    }

    private void showUpdateTip() {

	new DialogBuilder(activity.context)
	    .setTitle(R.string.update_title)
	    .setMessage(R.string.share_dialog_msg)
	    .setPositiveButton(R.string.cancel, new AboutUpdateCancelListener(this))
	    .setNegativeButton(R.string.share_dialog_confirm, new AboutUpdateConfirmListener(this)).create().show();
    }    
}
