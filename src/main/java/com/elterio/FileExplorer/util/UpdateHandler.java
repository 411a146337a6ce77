/*
 * Turns status codes from AppUpdateReceiver.downloadFile into notifications and toasts on the
 * handler's thread. Codes 0 and 1 redraw progress as downloadedSize * 100 / totalSize: 512000 of
 * 2048000 bytes gives 25. Code 2 shows the done state, renames ".tmp" to ".apk" and sends the
 * install broadcast. Code -1 shows the error notification, which offers a retry.
 */
package com.elterio.FileExplorer.util;

import com.elterio.FileExplorer.R;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

final class UpdateHandler extends Handler {
	final AppUpdateReceiver receiver;

	UpdateHandler(AppUpdateReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void handleMessage(Message message) {
		if (!Thread.currentThread().isInterrupted())
			switch (message.what) {
			case 1:
			case 0:
				// Multiplying before dividing keeps integer precision: 100 of 1000 bytes gives
				// 10000 / 1000 = 10, whereas dividing first would give 0.
				int i = this.receiver.downloadedSize * 100 / this.receiver.totalSize;
				this.receiver.showNotification(i, false);
				break;
			case 2:
				Toast.makeText(this.receiver.context,
						R.string.update_download_done, Toast.LENGTH_LONG)
						.show();
				this.receiver.showNotification(100, false);

					String oldFilePath = AppUpdateReceiver.UPDATE_FILE_PATH + ".tmp";
					String newFilePath = AppUpdateReceiver.UPDATE_FILE_PATH + ".apk";
					// The rename has to happen before the install broadcast, because the install
					// action returns early when the ".apk" file does not exist.
					new File(oldFilePath).renameTo(new File(newFilePath));
					AppUpdateReceiver.sendInstallBroadcast(this.receiver.context);
				break;

			case -1:
				Toast.makeText(this.receiver.context,
						R.string.update_download_fail, Toast.LENGTH_LONG).show();
				this.receiver.showNotification(0, true);
				break;
			}
		super.handleMessage(message);
	}
}
