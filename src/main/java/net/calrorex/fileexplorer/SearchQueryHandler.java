/*
 * Runs search requests on the looper it is given and hands the outcome to the SearchActivity's
 * uiHandler. Each message carries the search word under "word". When arg1 is 0, a provider for the
 * current category is queried for _id, title and data path, the cursor is stored on the activity,
 * and message 2 is posted. A positive arg1 ends retrying instead: it resets pendingCount and posts
 * message 3 so the UI clears its results.
 */
package net.calrorex.fileexplorer;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.BaseColumns;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.MediaColumns;
import android.provider.MediaStore.Video;

import com.elterio.FileExplorer.FragmentChangeActivity;
import com.elterio.FileExplorer.provider.MyFilesProvider;

final class SearchQueryHandler extends Handler {
	final SearchActivity searchActivity;

	SearchQueryHandler(SearchActivity activityref, Looper looper) {
		super(looper);
		this.searchActivity = activityref;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		String key = msg.getData().getString("word");
		// A positive arg1 comes from the retry in SearchResultHandler after a failed display. With
		// pendingCount at 0, the first retry arrives with arg1 0 and queries again; a second
		// failure sends arg1 1, which lands here.
		if (msg.arg1 > 0) {
			searchActivity.pendingCount = 0;
			// Pending result and clear messages are removed first, so a stale result cannot follow
			// the clear.
			searchActivity.uiHandler.removeMessages(3);
			searchActivity.uiHandler.removeMessages(2);
			Message message = searchActivity.uiHandler.obtainMessage();
			Bundle dat = new Bundle();
			dat.putString("word", key);
			message.setData(dat);
			message.what = 3;
			searchActivity.uiHandler.sendMessage(message);
		} else {
			ContentResolver contentResolver = searchActivity.getContentResolver();

			// Music, video and picture categories query their own MediaStore tables. Other
			// categories query the favorites provider when DEBUG_FLAG is set, otherwise the external
			// files table.
			Uri dataUri = 
						(searchActivity.category == SearchCategory.Music)
						? Audio.Media.EXTERNAL_CONTENT_URI
					    : ((searchActivity.category == SearchCategory.Video)
					    ? Video.Media.EXTERNAL_CONTENT_URI
					    : ((searchActivity.category == SearchCategory.Picture)
					    ? Images.Media.EXTERNAL_CONTENT_URI
					    : ((FragmentChangeActivity.DEBUG_FLAG) 
						? MyFilesProvider.contentUri
						: Uri.parse("content://media/external/file"))));

			// The selection and its arguments come from SearchActivity for the category and word;
			// the word travels as a bound argument and is not spliced into the selection here.
			String selection = SearchActivity.buildSelection(searchActivity.category);
			String[] selectionArgs = SearchActivity.buildSelectionArgs(searchActivity.category, key);
			try {
				searchActivity.cursor = contentResolver.query(dataUri, new String[]{
						BaseColumns._ID,
						MediaColumns.TITLE,
						MediaColumns.DATA
				}, selection, selectionArgs, /*sortOrder*/ null);
			} catch (Exception e) {
				// A failed query leaves cursor null; message 2 is still sent, so the UI hides its
				// progress indicator.
				searchActivity.cursor = null;
			}
			// Only the newest result message is kept pending.
			searchActivity.uiHandler.removeMessages(2);
			Message message = searchActivity.uiHandler.obtainMessage();
			Bundle dat = new Bundle();
			dat.putString("word", key);
			message.setData(dat);
			message.what = 2;
			searchActivity.uiHandler.sendMessage(message);
		}
	}
}
