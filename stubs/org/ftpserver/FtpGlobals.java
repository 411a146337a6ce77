/*
 * Stand-in for the embedded FTP server's globals (org.ftpserver.FtpGlobals), written from its
 * callers: the shared folder and port a start uses, and the last start error.
 */
package org.ftpserver;

import java.io.File;

public class FtpGlobals {
	private static File chrootDir;
	private static int port;
	private static String lastError;

	public static File getChrootDir() {
		return chrootDir;
	}

	public static void setChrootDir(File dir) {
		chrootDir = dir;
	}

	public static int getPort() {
		return port;
	}

	public static void setPort(int portNumber) {
		port = portNumber;
	}

	public static String getLastError() {
		return lastError;
	}

	public static void setLastError(String error) {
		lastError = error;
	}
}
