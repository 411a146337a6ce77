/*
 * Coalesces UI refresh requests for ServerControlActivity. Message 0 drops the other queued 0s and
 * calls updateUi once; message 1 only drops queued 1s; other codes are ignored.
 */
package net.calrorex.fileexplorer;

import android.os.Handler;
import android.os.Message;

final class ServerControlHandler extends Handler {
	final ServerControlActivity serverControlActivity;
	ServerControlHandler(ServerControlActivity activityref) {
		this.serverControlActivity = activityref;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			removeMessages(0);
			serverControlActivity.updateUi();
			break;
		case 1:
			removeMessages(1);
			break;
		default:
			break;
		}
	}
};
