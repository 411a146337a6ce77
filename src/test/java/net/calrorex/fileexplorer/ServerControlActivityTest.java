/*
 * Opens FragmentChangeActivity on its server tab and drives the FTP switch. A click starts
 * FTPServerService; the test builds that service from the started intent and calls only create(),
 * so the serving under test begins in onCreate. A real FTPClient then talks to it over loopback.
 * FtpDefaults' static port and chroot are set in setUp before any click; the tests cover serving
 * until unchecked, a missing chroot, a busy port and a wifi broadcast.
 */
package net.calrorex.fileexplorer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.android.providers.media.MediaProvider;
import com.elterio.FileExplorer.FragmentChangeActivity;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import org.apache.commons.net.ftp.FTPClient;
import org.ftpserver.FtpDefaults;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerControlActivityTest {
    /**
     * Instance fields, so each test gets them afresh with its own application.
     */
    Application app = RuntimeEnvironment.getApplication();
    File root = Environment.getExternalStorageDirectory();
    CompoundButton toggle;
    TextView address;
    int port;

    @Before
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // The TAB extra of 2 picks the tab whose server_control fragment the next assertion finds
        // shown.
        FragmentChangeActivity a = Robolectric.buildActivity(FragmentChangeActivity.class).setup()
                .newIntent(new Intent().putExtra("TAB", 2)).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.getSupportFragmentManager().findFragmentById(R.id.server_control).isHidden());
        toggle = (CompoundButton) a.findViewById(R.id.ftp_switch);
        address = (TextView) a.findViewById(R.id.ftp_address);
        // Binding port 0 gets a free port from the system; the socket closes at once so the
        // service can bind it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Set before any click, since the tests expect the address to end in this port and root's
        // files to be listed.
        FtpDefaults.portNumber = port;
        FtpDefaults.chrootDir = root.getPath();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    ServiceController<FTPServerService> clickStarts() {
        toggle.performClick();
        // Robolectric only records the start request, so the test builds and creates the service
        // from that same intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FTPServerService.class.getName(), started.getComponent().getClassName());
        ServiceController<FTPServerService> service = Robolectric.buildService(FTPServerService.class, started).create();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    @Test
    public void switchServesChrootOverFtpUntilUnchecked() throws Exception {
        Files.write(new File(root, "a.txt").toPath(), "hello".getBytes());
        ServiceController<FTPServerService> service = clickStarts();
        assertTrue(toggle.isChecked());
        // The address shows an IPv4 host and the chosen port once the service is up.
        assertTrue(address.getText().toString().matches("ftp://[0-9.]+:" + port));
        FTPClient ftp = new FTPClient();
        ftp.connect("127.0.0.1", port);
        assertTrue(ftp.login("anonymous", "x@y"));
        // Passive mode makes the client open the data connections to the server.
        ftp.enterLocalPassiveMode();
        assertTrue(Arrays.asList(ftp.listNames()).contains("a.txt"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(ftp.retrieveFile("a.txt", out));
        assertEquals("hello", out.toString());
        ftp.disconnect();

        toggle.performClick();
        assertNotNull(shadowOf(app).getNextStoppedService());
        // Stopping is only recorded, so destroy() runs onDestroy by hand before checking that the
        // port is closed.
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FTPServerService.isRunning());
        assertEquals("", address.getText().toString());
        assertThrows(ConnectException.class, () -> new Socket("127.0.0.1", port));
    }

    @Test
    public void missingChrootStartsNothing() {
        // A chroot that does not exist means the click starts no service.
        FtpDefaults.chrootDir = new File(root, "none").getPath();
        toggle.performClick();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void busyPortShowsErrorAndUnchecks() throws Exception {
        // Holding the port while the service is created makes its bind fail; afterwards the switch
        // is unchecked and the address shows non-empty text in place of a URL.
        try (ServerSocket busy = new ServerSocket(port)) {
            clickStarts();
        }
        assertFalse(FTPServerService.isRunning());
        assertFalse(toggle.isChecked());
        assertTrue(address.getText().length() > 0);
    }

    @Test
    public void wifiBroadcastRefreshesState() {
        TextView state = (TextView) toggle.getRootView().findViewById(R.id.wifi_state);
        assertEquals(app.getString(R.string.wifi_state_on), state.getText().toString());
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wifi_state_off), state.getText().toString());
    }
}
