/*
 * Starts or stops the FTP server service when a switch is toggled. The last FTP error is cleared
 * first. Nothing else happens unless the default chroot path exists as a directory, and that
 * directory is set as the server root before any start or stop.
 */
package net.calrorex.fileexplorer;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.CompoundButton;

import java.io.File;

import org.ftpserver.FtpDefaults;
import org.ftpserver.FtpGlobals;

final class FtpSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final ServerControlActivity serverControlActivity;
	FtpSwitchListener(ServerControlActivity activity) {
		this.serverControlActivity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		FtpGlobals.setLastError(null);
		File directory = new File(FtpDefaults.chrootDir);
		Context context;
		
		if (directory.isDirectory()) {
			context = serverControlActivity.activity.getApplicationContext();
			Intent serviceIntent = new Intent(context, FTPServerService.class);
			FtpGlobals.setChrootDir(directory);
			// Starting needs the switch on and the service not running. Server setup runs before
			// the storage check, so it still happens when external storage is not mounted, and in
			// that case the service is not started.
			if (!FTPServerService.isRunning() && isChecked) {
				ServerControlActivity.prepareServer(serverControlActivity);
				if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
					context.startService(serviceIntent);
				}
			} else if (FTPServerService.isRunning() && !isChecked) {
				context.stopService(serviceIntent);
			}
		}
	}
}
