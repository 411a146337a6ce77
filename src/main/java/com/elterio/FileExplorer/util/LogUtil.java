/*
 * Writes debug messages to logcat, all under the FileExplorer tag.
 */
package com.elterio.FileExplorer.util;

import android.util.Log;

public final class LogUtil {
	private LogUtil() {
	}

	public static void log(String message) {
		Log.d("FileExplorer", message);
	}
}
