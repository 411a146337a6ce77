/*
 * Implements OnOpenListener from the sliding-menu library. Its onOpen() finishes the activity's
 * current action mode when one is active and otherwise does nothing.
 */
package com.elterio.FileExplorer;

import com.actionbarsherlock.view.ActionMode;

final class SlidingMenuCloseListener implements com.jeremyfeinstein.slidingmenu.lib.OnOpenListener {
    final FragmentChangeActivity activity;

    SlidingMenuCloseListener(FragmentChangeActivity changeActivity) {
	this.activity = changeActivity;
    }
    
    @Override
    public final void onOpen() {
	ActionMode mode = this.activity.getActionMode();
	if (mode != null)
	    mode.finish();    
    }
}
