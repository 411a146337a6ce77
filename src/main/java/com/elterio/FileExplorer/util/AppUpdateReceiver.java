/*
 * Downloads an app update package over HTTP and keeps a status notification in step with the
 * download and install steps. An upgrade broadcast that carries a download URL makes onReceive
 * start an UpdateDownloadThread. That thread calls downloadFile, which streams the response into
 * UPDATE_FILE_PATH plus ".tmp" and posts start, progress, done or error codes to an UpdateHandler.
 * The handler redraws the notification and, when the download is done, renames the file to ".apk"
 * and sends the install broadcast, which opens the package installer. The receiver, the thread and
 * the handler share downloadedSize, totalSize, downloadUrl and context.
 */
package com.elterio.FileExplorer.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.elterio.FileExplorer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class AppUpdateReceiver extends BroadcastReceiver {


    /**
     * Path stem with no extension: ".tmp" is added for the partial download and ".apk" for the
     * finished package, so both phases use the same location on external storage.
     */
    public static final String UPDATE_FILE_PATH = Environment
            .getExternalStorageDirectory()
            + File.separator
            + "update";
    /**
     * Status codes sent through sendStatus. UpdateHandler switches on the literal values -1, 0, 1
     * and 2, so changing a value here also means changing the matching case there.
     */
    final int MSG_ERROR = -1;
    final int MSG_START = 0;
    final int MSG_PROGRESS = 1;
    final int MSG_DONE = 2;

    /**
     * Written by the download thread and read by UpdateHandler, which turns them into a percentage
     * as downloadedSize * 100 / totalSize.
     */
    int downloadedSize;
    int totalSize;
    String downloadUrl;
    String fileName;

    /**
     * Assigned in onReceive before the download thread starts, because showNotification,
     * downloadFile and UpdateHandler all read it.
     */
    Context context;

    /**
     * Walks the network interfaces and returns the first address that is not loopback. It returns
     * null when there is no such address or when enumeration throws SocketException, and onReceive
     * then reports an error instead of downloading.
     */
    private static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }

                }

            }

        } catch (SocketException ex) {
            Log.e("welcome", ex.toString());
        }
        return null;
    }




    /**
     * Posts the code to the handler, so the notification and toast work runs on the handler's
     * thread and not on the download thread.
     */
    private void sendStatus(int msgWhat) {
        Message m = new Message();
        m.what = msgWhat;
        handler.sendMessage(m);
    }


    /**
     * Built by the field initializer, so it binds to the looper of the thread that constructs the
     * receiver.
     */
    private Handler handler = new UpdateHandler(this);


    /**
     * Chooses one of three layouts. On error it shows a text view; tapping it re-sends the upgrade
     * broadcast with the same downloadUrl. At 100 it shows a done view; tapping it sends the
     * install broadcast. Any other value shows a progress bar. All three use the same notification
     * id, so each call replaces the last one.
     */
    final void showNotification(int progress, boolean isError) {

        NotificationManager mNM = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();

        notification.icon = R.drawable.ic_launcher;
        notification.tickerText = context.getResources().getString(
                R.string.updating);
        if (isError) {
            notification.contentView = new RemoteViews(
                    context.getPackageName(), R.layout.custom_notification);
            notification.contentView
                    .setTextViewText(R.id.status_text, context
                            .getResources().getString(
                                    R.string.updating_app_status));
            notification.contentView.setTextViewText(R.id.info_text,
                    context.getResources().getString(R.string.update_error));
            notification.contentView.setImageViewResource(R.id.status_icon,
                    R.drawable.ic_launcher);
            // Puts downloadUrl back into the intent so that tapping the error notification
            // restarts the download through onReceive.
            Intent on = new Intent("com.youba.MultiScreenWallpaper.action_upgrade");
            on.putExtra("download_url", downloadUrl);
            notification.contentIntent = PendingIntent.getBroadcast(context, 0, on, 0);

        } else if (progress == 100) {
            // 通知安装
            notification.icon = R.drawable.ic_launcher_download;
            notification.contentView = new RemoteViews(
                    context.getPackageName(), R.layout.custom_notification);
            notification.contentView
                    .setTextViewText(R.id.status_text, context
                            .getResources().getString(
                                    R.string.updating_app_status));
            notification.contentView.setTextViewText(R.id.info_text,
                    context.getResources().getString(R.string.updating_done));
            notification.contentView.setImageViewResource(R.id.status_icon,
                    R.drawable.ic_launcher_download);
            Intent install = new Intent("com.youba.MultiScreenWallpaper.action_install");
            notification.contentIntent = PendingIntent.getBroadcast(context, 0, install, 0);

        } else {
            // 正在下载
            notification.contentView = new RemoteViews(
                    context.getPackageName(), R.layout.custom_progressbar);
            // The maximum is 100, so progress is used directly as a percentage: for example, 40
            // fills two fifths of the bar and the text shows the downloading label followed by
            // "40%".
            notification.contentView.setProgressBar(R.id.status_progress, 100,
                    progress, false);
            notification.contentView.setTextViewText(R.id.status_text, context
                    .getResources().getString(R.string.update_downloading)
                    + "" + progress + "%");
            notification.contentView.setImageViewResource(R.id.status_icon,
                    R.drawable.ic_launcher);
            notification.contentIntent = PendingIntent.getBroadcast(context, 0, new Intent("3533"), 0);


        }
        notification.when = System.currentTimeMillis();
        // The id is fixed, so every call overwrites the same notification entry instead of adding
        // a new one.
        mNM.notify(12456, notification);
    }

    /**
     * Sends an explicit install broadcast to this receiver. UpdateHandler calls this after it
     * renames the finished download.
     */
    public static void sendInstallBroadcast(Context c) {
        Intent on = new Intent();
        on.setClass(c, AppUpdateReceiver.class);
        on.setAction("com.youba.MultiScreenWallpaper.action_install");
        c.sendBroadcast(on);
    }

    /**
     * Sends an explicit upgrade broadcast with the URL in the "download_url" extra, which
     * onReceive and UpdateDownloadThread read back.
     */
    public static void sendUpgradeBroadcast(Context c, String downloadUrl) {

        Intent intent = new Intent();
        intent.setClass(c, AppUpdateReceiver.class);
        intent.setAction("com.youba.MultiScreenWallpaper.action_upgrade");
        intent.putExtra("download_url", downloadUrl);
        c.sendBroadcast(intent);

    }

    /**
     * Fetches path with 5-second connect and read timeouts and writes the body to fileAddress,
     * reporting each phase through sendStatus. When Wi-Fi is off, it routes the request through
     * the proxy host of the preferred APN on port 80. Protocol and I/O failures during the fetch
     * are caught and reported as MSG_ERROR instead of being thrown.
     */
    public final void downloadFile(String path, String fileAddress) throws IOException {
        BasicHttpParams localBasicHttpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(localBasicHttpParams, 5000);
        HttpConnectionParams.setSoTimeout(localBasicHttpParams, 5000);
        HttpClient httpclient = new DefaultHttpClient(localBasicHttpParams);
        // 判断是否开启了WiFi
        boolean isWifi = ((WifiManager) context
                .getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
        if (!isWifi) {// wap方式时，需要进行代理设置
            Uri PREFERRED_APN_URI = Uri
                    .parse("content://telephony/carriers/preferapn");// 获取当前正在使用的APN接入点
            Cursor mCursor = context.getContentResolver().query(
                    PREFERRED_APN_URI, null, null, null, null);
            if (mCursor != null) {
                // Only the first row of the preferred-APN query is read. A null or blank proxy
                // column leaves the client on a direct route.
                if (mCursor.moveToNext()) {
                    String proxyStr = mCursor.getString(mCursor
                            .getColumnIndex("proxy"));
                    if (proxyStr != null && proxyStr.trim().length() > 0) {
                        HttpHost proxy = new HttpHost(proxyStr, 80);
                        httpclient.getParams().setParameter(
                                ConnRoutePNames.DEFAULT_PROXY, proxy);
                    }
                }
                mCursor.close();
            }
        }
        HttpGet get = new HttpGet(path);
        try {
            HttpResponse resp = httpclient.execute(get);

            // Any status other than 200 is reported as an error, and no file is written.
            if (resp.getStatusLine().getStatusCode() == 200) {

                // 获取流
                InputStream is = resp.getEntity().getContent();

                // The content length is cast to int and later becomes the divisor for the
                // percentage in UpdateHandler.
                totalSize = (int) resp.getEntity().getContentLength();
                if (totalSize <= 0) {
                    sendStatus(MSG_ERROR);
                }
                if (is == null) {
                    sendStatus(MSG_ERROR);
                    LogUtil.log("file>>>stream is null.");
                    return;
                }
                FileOutputStream fos = new FileOutputStream(fileAddress);
                byte[] buffer = new byte[1024];
                int ch = 0;
                downloadedSize = 0;
                sendStatus(MSG_START);
                int progress = 0;
                // Reads in 1024-byte chunks and sends MSG_PROGRESS once every six reads: the
                // counter reaches 6 on the sixth read, exceeds 5, is reset to 0 and sends one
                // message. This keeps the handler from being flooded.
                while ((ch = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, ch);
                    downloadedSize += ch;
                    progress++;
                    if (progress > 5) {
                        progress = 0;
                        sendStatus(MSG_PROGRESS);
                    }
                }
                // The output is closed before MSG_DONE is sent, so the handler renames a file that
                // is fully written.
                fos.close();
                sendStatus(MSG_DONE);
                try {
                    is.close();
                } catch (Exception e) {
                    Log.e("tag", "error: " + e.getMessage(), e);
                }

            } else {
                sendStatus(MSG_ERROR);
            }
        } catch (ClientProtocolException e1) {
            e1.printStackTrace();
            sendStatus(MSG_ERROR);
        } catch (IOException e1) {
            sendStatus(MSG_ERROR);
            e1.printStackTrace();
        }

        // 截取最后文件的名称
        fileName = path.substring(path.lastIndexOf("/") + 1);


        // An IOException from this second connection is not caught here, so it propagates to
        // UpdateDownloadThread.
        URL url = new URL(path);
        URLConnection conn = url.openConnection();
        conn.connect();


    }

    /**
     * The upgrade action stores the context, requires a non-loopback address and then starts the
     * download thread. The install action does nothing unless the ".apk" file exists. Otherwise it
     * starts a view intent with the package-archive MIME type, which needs FLAG_ACTIVITY_NEW_TASK
     * because it is started from a receiver context.
     */
    @Override
    public void onReceive(Context c, Intent intent) {
        if (null != intent) {
            String action = intent.getAction();
            if ("com.youba.MultiScreenWallpaper.action_upgrade".equals(action)) {
                context = c;
                String ip = getLocalIpAddress();
                if (!TextUtils.isEmpty(ip)) {
                    new UpdateDownloadThread(this, intent).start();
                } else {
                    sendStatus(MSG_ERROR);
                }

            } else if ("com.youba.MultiScreenWallpaper.action_install".equals(action)) {
                String oldFilePath = UPDATE_FILE_PATH + ".apk";
                if (!new File(oldFilePath).exists()) {
                    return;
                }
                Uri uri = Uri.fromFile(new File(oldFilePath));
                Intent intentcs = new Intent(Intent.ACTION_VIEW);
                intentcs.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentcs.setDataAndType(uri,
                        "application/vnd.android.package-archive");
                // If no activity can handle the installer intent, the exception is swallowed and
                // nothing is shown.
                try {
                    c.startActivity(intentcs);
                } catch (Exception ed) {
                }


            }

        }
    }

}
