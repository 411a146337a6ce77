/*
 * Refreshes a FileCategoryActivity whenever storage changes: on media scanner finished, media
 * mounted or unmounted, and on the scanner-finished action sent for file scans. For that last
 * action, when DEBUG_FLAG is off, it first pushes the activity's current selector selection to the
 * MenuFragment in the menu frame, then refreshes.
 */
package net.calrorex.fileexplorer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elterio.FileExplorer.FragmentChangeActivity;
import com.elterio.FileExplorer.MenuFragment;

final class MediaScanReceiver extends BroadcastReceiver {
    final FileCategoryActivity activity;

    private MediaScanReceiver(FileCategoryActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; it only provides a non-private constructor that delegates to
     * the private one.
     */
    MediaScanReceiver(FileCategoryActivity activity, byte unused) {
        this(activity);
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.v("FileCategoryActivity", "received broadcast: " + action.toString());
        // handle intents related to external storage
        if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)
                || action.equals(Intent.ACTION_MEDIA_MOUNTED)
                || action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            activity.refresh();
        }
        if (action.equals(
                "com.youba.action.finished_scanner_files_aciton")) {
            if (!FragmentChangeActivity.DEBUG_FLAG) {
	            MenuFragment m = (MenuFragment)activity.mainActivity.getSupportFragmentManager().
	            		findFragmentById(R.id.menu_frame);
	            // If the menu frame holds no fragment, the selection update is skipped, but the
	            // refresh still runs.
	            if (m != null) {
	                m.updateSelection(activity.selector.getSelection());
	            }
            }
            activity.refresh();
        }
    }
}
