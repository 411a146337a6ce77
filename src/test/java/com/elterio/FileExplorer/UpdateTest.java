/*
 * Drives the app's update flow end to end against a local UpdateServer on port 8731 that
 * advertises a version number and a forced flag. Helpers start the server, poll until a condition
 * holds while draining the main looper, click the About screen's update button, and read back
 * toasts, the download notification and the latest prompt dialog. The tests cover a newer version
 * that downloads and installs, an unreachable server, an equal version, no network, a forced
 * update reported as state 2, and the prompt shown when the main screen starts.
 */
package com.elterio.FileExplorer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import com.android.providers.media.MediaProvider;
import com.elterio.FileExplorer.stubs.UpdateServer;
import com.elterio.FileExplorer.util.AppUpdateReceiver;
import com.elterio.FileExplorer.util.UpdateChecker;
import com.elterio.FileExplorer.util.UpdateListener;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Served as the update package; serve() sets one byte so the content is not all zeros and a
     * byte-for-byte comparison is meaningful.
     */
    byte[] apk = new byte[20000];
    UpdateServer server;

    @After
    public void stop() {
        // Tests that never call serve() leave server null, and nothing listens on the port.
        if (server != null) server.stop();
    }

    void serve(int version, boolean force) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "new.apk");
        // Written to external storage first so the server has a file to hand out; the test
        // compares the downloaded copy against this same array.
        apk[7] = 7;
        Files.write(file.toPath(), apk);
        server = new UpdateServer(8731, version, force, file);
    }

    static void await(BooleanSupplier done) throws Exception {
        // Polls up to 250 times, 20 ms apart (about 5 s), and idles the main looper each round so
        // callbacks posted from background threads run before the next check.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Rechecks after the loop, so a condition still false when time runs out fails the test
        // here.
        assertTrue(done.getAsBoolean());
    }

    AboutActivity clickUpdate() throws Exception {
        AboutActivity a = Robolectric.setupActivity(AboutActivity.class);
        a.findViewById(R.id.about_update).performClick();
        // The progress dialog must show right after the click; the wait below returns once the
        // check has finished and dismissed it.
        assertTrue(a.progressDialog.isShowing());
        await(() -> !a.progressDialog.isShowing());
        return a;
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    Notification notification() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download notification is looked up by id 12456 and may be posted after a delay, so
        // it is polled rather than read once.
        await(() -> shadowOf(nm).getNotification(12456) != null);
        return shadowOf(nm).getNotification(12456);
    }

    void confirmPrompt() {
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The update starts from android.R.id.button2; the prompt must close after the click.
        prompt.findViewById(android.R.id.button2).performClick();
        assertFalse(prompt.isShowing());
    }

    @Test
    public void aboutNewerVersionDownloadsAndInstalls() throws Exception {
        // Version 2 counts as newer here, while sameVersionOrNoNetworkSaysSo shows version 1 needs
        // no update.
        serve(2, false);
        clickUpdate();
        confirmPrompt();
        File done = new File(AppUpdateReceiver.UPDATE_FILE_PATH + ".apk");
        await(() -> done.exists());
        assertArrayEquals(apk, Files.readAllBytes(done.toPath()));
        // The finished download must sit at the ".apk" path with no ".tmp" file left beside it.
        assertFalse(new File(AppUpdateReceiver.UPDATE_FILE_PATH + ".tmp").exists());
        assertEquals(R.drawable.ic_launcher_download, notification().icon);
        // Pins the exact resource text, including its trailing space.
        assertEquals("Downloading ", app.getString(R.string.update_downloading));
        // The install screen opens only after the download ends, so the test waits for a started
        // activity.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(done.getPath(), install.getData().getPath());
    }

    @Test
    public void serverDownFailsCheckAndDownload() throws Exception {
        // No server is running, so the version check fails and shows the failure toast.
        clickUpdate();
        assertEquals(app.getString(R.string.update_fail_tip), toast());
        // Sends the upgrade broadcast directly so the download path runs even though the check
        // failed.
        AppUpdateReceiver.sendUpgradeBroadcast(app, "http://127.0.0.1:8731/update.apk");
        Notification n = notification();
        assertEquals(R.layout.custom_notification, n.contentView.getLayoutId());
        assertEquals(app.getString(R.string.update_download_fail), toast());
    }

    @Test
    public void sameVersionOrNoNetworkSaysSo() throws Exception {
        serve(1, true);
        clickUpdate();
        assertEquals(app.getString(R.string.no_update_tip), toast());
        // With no active network, the click below must not open the progress dialog at all.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AboutActivity a = Robolectric.setupActivity(AboutActivity.class);
        a.findViewById(R.id.about_update).performClick();
        assertFalse(a.progressDialog.isShowing());
        assertEquals(app.getString(R.string.no_network), toast());
    }

    @Test
    public void requiredUpdateIsStateTwo() throws Exception {
        serve(2, true);
        UpdateChecker checker = new UpdateChecker();
        // -9 marks "no callback yet", so it cannot be confused with -1 from onUpdateError or any
        // real state.
        int[] state = {-9};
        checker.checkUpdate(app, new UpdateListener() {
            public void onUpdateResult(int s) { state[0] = s; }
            public void onUpdateError() { state[0] = -1; }
        });
        await(() -> state[0] != -9);
        assertEquals(2, state[0]);
        assertEquals("http://127.0.0.1:8731/update.apk", checker.getUrl());
    }

    @Test
    public void mainScreenPromptsAtStart() throws Exception {
        serve(2, false);
        // The main screen queries the media provider while it starts, so one is registered first.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Robolectric.buildActivity(FragmentChangeActivity.class).setup();
        await(() -> ShadowDialog.getLatestDialog() != null);
        confirmPrompt();
        // Finds the upgrade broadcast that confirming the prompt sent; get() fails the test if
        // none was sent.
        Intent sent = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.youba.MultiScreenWallpaper.action_upgrade".equals(i.getAction())).findFirst().get();
        assertEquals("http://127.0.0.1:8731/update.apk", sent.getStringExtra("download_url"));
    }
}
