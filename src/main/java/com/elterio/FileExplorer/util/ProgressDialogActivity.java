/*
 * Shows a message-only dialog while files are deleted and closes itself when a files-deleted
 * broadcast arrives. It reuses the progress dialog layout: the title container and OK button are
 * hidden, and the body is replaced with the normal dialog view showing the delete message. The
 * receiver is registered in onCreate and unregistered in onDestroy, so it is active for the whole
 * life of the activity.
 */
package com.elterio.FileExplorer.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterio.FileExplorer.R;

public class ProgressDialogActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_progress);
		View dailog_normal = LayoutInflater.from(this).inflate(R.layout.dailog_normal, null);
		((TextView)dailog_normal.findViewById(R.id.ui1_st_head_msg)).setText(R.string.etask_pro_delet_msg);
		((View) findViewById(R.id.dialog_progress_title).getParent()).setVisibility(View.GONE);
		// The OK button is hidden, so the dialog can only close through the broadcast or by
		// leaving the activity.
		findViewById(R.id.ok).setVisibility(View.GONE);
		((LinearLayout)findViewById(R.id.dialog_progress_body)).removeAllViews();
		((LinearLayout)findViewById(R.id.dialog_progress_body)).addView(dailog_normal, new ViewGroup.LayoutParams( 
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.youba.action.files_deleted");
		registerReceiver(deleteFinishedReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(deleteFinishedReceiver);
	}

	/**
	 * Any broadcast that matches the filter finishes the activity; the intent's contents are not
	 * read.
	 */
	BroadcastReceiver deleteFinishedReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, android.content.Intent intent) {
			finish();
		};
	};
}
