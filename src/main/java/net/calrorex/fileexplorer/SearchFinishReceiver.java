/*
 * Listens for the "com.youba.action.search_finish" broadcast and queues a query message on the
 * SearchActivity's search handler for the trimmed search text.
 */
package net.calrorex.fileexplorer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

// Repeats the current search when a search-finished broadcast arrives
final class SearchFinishReceiver extends BroadcastReceiver {
	final SearchActivity searchActivity;
	SearchFinishReceiver(SearchActivity activityref) {
		this.searchActivity = activityref;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.youba.action.search_finish")) {
			// Input that is empty or only whitespace queues nothing.
			if (!searchActivity.searchInput.getText().toString().trim().equals("")) {
				// Drops any queued message 1 so that only one query is pending. arg1 0 makes
				// SearchQueryHandler run the query rather than clear the results, after a
				// one-second delay.
				searchActivity.handler.removeMessages(1);
				Message message = searchActivity.handler.obtainMessage();
				Bundle dat = new Bundle();
				dat.putString("word", searchActivity.searchInput.getText().toString().trim());
				message.setData(dat);
				message.what = 1;
				message.arg1 = 0;
				searchActivity.handler.sendMessageDelayed(message, 1000L);
			}
		}
	}
}
