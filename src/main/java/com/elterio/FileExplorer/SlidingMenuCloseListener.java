/*
 * Implements k from the sliding-menu library. Its a() finishes the activity's current action mode
 * when one is active and otherwise does nothing.
 */
package com.elterio.FileExplorer;

import com.actionbarsherlock.view.ActionMode;

final class SlidingMenuCloseListener implements com.jeremyfeinstein.slidingmenu.lib.k {
    final FragmentChangeActivity activity;

    SlidingMenuCloseListener(FragmentChangeActivity changeActivity) {
	this.activity = changeActivity;
    }
    
    @Override
    public final void a() {
	ActionMode mode = this.activity.getActionMode();
	if (mode != null)
	    mode.finish();    
    }
}
