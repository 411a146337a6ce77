/*
 * Reacts to any broadcast it receives, without checking the action, by logging at level 3 and
 * refreshing ServerControlActivity's UI.
 */
package net.calrorex.fileexplorer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WifiStatusReceiver extends BroadcastReceiver {
	final ServerControlActivity serverControlActivity;
	WifiStatusReceiver(ServerControlActivity activity) {
		this.serverControlActivity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		serverControlActivity.log.log(3, "Wifi status broadcast received");
		serverControlActivity.updateUi();
	}
}
