/*
 * Runs the update download away from the receiver's thread. It copies the "download_url" extra
 * into the receiver's shared downloadUrl and downloads it to the ".tmp" path, doing nothing when
 * the URL is null or empty. Exceptions that escape downloadFile are printed; status updates come
 * only from downloadFile's messages.
 */
package com.elterio.FileExplorer.util;

import android.content.Intent;
import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

final class UpdateDownloadThread extends Thread {
	final AppUpdateReceiver receiver;
	final Intent intent;

	UpdateDownloadThread(AppUpdateReceiver receiver,
                         Intent intent) {
		this.receiver = receiver;
		this.intent = intent;
	}

	@Override
	public final void run() {
		try {
			// The URL is stored on the receiver before the download, so the error notification can
			// re-send it when tapped.
			this.receiver.downloadUrl = this.intent
					.getStringExtra("download_url");
			if (!TextUtils.isEmpty(this.receiver.downloadUrl)) {
				this.receiver.downloadFile(this.receiver.downloadUrl,
						AppUpdateReceiver.UPDATE_FILE_PATH + ".tmp");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
