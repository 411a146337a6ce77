/*
 * Message 2 shows the new cursor from the activity, creating the adapter on first use and swapping
 * the cursor on later ones; message 3 just empties the results. Both clear the results list,
 * notify resultAdapter and hide the progress indicator.
 */
package net.calrorex.fileexplorer;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.elterio.FileExplorer.provider.FileCursorAdapter;

/*
 * Runs on the UI thread and shows the cursor queried by SearchQueryHandler
 */
final class SearchResultHandler extends Handler {
	final SearchActivity searchActivity;
	SearchResultHandler(SearchActivity activityref) {
		// The no-argument constructor binds this handler to the looper of the thread that
		// constructs it.
		super();
		this.searchActivity = activityref;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2:
			Bundle data = msg.getData();
			String key = data.getString("word");
			searchActivity.results.clear();
			if (searchActivity.cursor != null) {
				try {
					// FileCursorAdapter = CursorAdapter + ResultListener
					if (searchActivity.cursorAdapter == null) {
						searchActivity.cursorAdapter = new FileCursorAdapter(searchActivity, searchActivity.cursor, new SearchResultListener(searchActivity));
						searchActivity.resultList.setAdapter(searchActivity.cursorAdapter);
					} else {
						searchActivity.cursorAdapter.changeCursor(searchActivity.cursor);
					}
				} catch (Exception er) {
					// If creating or swapping the adapter throws, the query is retried after 1 ms
					// with arg1 set to the current pendingCount, and the count then rises. A retry
					// with a positive arg1 makes SearchQueryHandler stop querying and clear the
					// results.
					searchActivity.handler.removeMessages(1);
					Message message = searchActivity.handler.obtainMessage();
					Bundle dat = new Bundle();
					dat.putString("word", key);
					message.setData(dat);
					message.arg1 = searchActivity.pendingCount;
					searchActivity.pendingCount++;
					message.what = 1;
					searchActivity.handler.sendMessageDelayed(message, 1L);
				}
			}
			// Runs whether or not a cursor was shown, including after a failed query that left
			// cursor null.
			searchActivity.resultAdapter.notifyDataSetChanged();
			searchActivity.setSearchProgressVisible(false);
			break;
		case 3:
			searchActivity.results.clear();
			searchActivity.resultAdapter.notifyDataSetChanged();
			searchActivity.setSearchProgressVisible(false);
			break;
		}
	}
}
