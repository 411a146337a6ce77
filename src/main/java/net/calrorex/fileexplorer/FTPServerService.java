package net.calrorex.fileexplorer;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.ftpserver.FtpGlobals;

/**
 * Serves FtpGlobals' chroot folder to anonymous users, with write access, on FtpGlobals' port
 * while the service exists. The page's handler, if one is set, gets message 0 after each start
 * (or failed start, kept as the last error, which stops the service) and after each stop.
 */
public class FTPServerService extends Service {
	static Handler handler;
	private static FtpServer server;

	public static boolean isRunning() {
		return server != null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			ListenerFactory listener = new ListenerFactory();
			listener.setPort(FtpGlobals.getPort());
			BaseUser user = new BaseUser();
			user.setName("anonymous");
			user.setHomeDirectory(FtpGlobals.getChrootDir().getPath());
			user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
			UserManager users = new PropertiesUserManagerFactory().createUserManager();
			users.save(user);
			FtpServerFactory factory = new FtpServerFactory();
			factory.addListener("default", listener.createListener());
			factory.setUserManager(users);
			FtpServer ftpServer = factory.createServer();
			ftpServer.start();
			server = ftpServer;
		} catch (Exception e) {
			FtpGlobals.setLastError(e.getMessage());
			stopSelf();
		}
		notifyPage();
	}

	@Override
	public void onDestroy() {
		if (server != null) {
			server.stop();
			server = null;
			notifyPage();
		}
		super.onDestroy();
	}

	private static void notifyPage() {
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}
}
