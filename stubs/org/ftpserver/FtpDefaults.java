/*
 * Stand-in for the embedded FTP server's defaults (org.ftpserver.FtpDefaults), written from its
 * callers: the folder the server shares and the port it listens on.
 */
package org.ftpserver;

import android.os.Environment;

public class FtpDefaults {
	public static String chrootDir = Environment.getExternalStorageDirectory().getPath();
	public static int portNumber = 2121;
}
