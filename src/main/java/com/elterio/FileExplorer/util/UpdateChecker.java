package com.elterio.FileExplorer.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elterio.FileExplorer.R;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Reads the update descriptor at R.string.update_url off the main thread: key=value lines with
 * versionCode, url (the apk's address) and force (true when the update is required). The
 * descriptor's version code is compared with the installed one.
 */
public class UpdateChecker {
	private String url;

	public String getUrl() {
		return url;
	}

	public void checkUpdate(final Context context, final UpdateListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				int state;
				try {
					Properties descriptor = new Properties();
					InputStream in = new URL(context.getString(R.string.update_url)).openStream();
					try {
						descriptor.load(in);
					} finally {
						in.close();
					}
					int latest = Integer.parseInt(descriptor.getProperty("versionCode"));
					int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					url = descriptor.getProperty("url");
					state = latest <= installed ? 0 : Boolean.parseBoolean(descriptor.getProperty("force")) ? 2 : 1;
				} catch (Exception e) {
					LogUtil.log("update check failed: " + e);
					state = -1;
				}
				final int result = state;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result < 0) {
							listener.onUpdateError();
						} else {
							listener.onUpdateResult(result);
						}
					}
				});
			}
		}.start();
	}
}
