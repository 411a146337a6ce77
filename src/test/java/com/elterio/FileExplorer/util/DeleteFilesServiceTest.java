/*
 * Checks DeleteFilesService, which deletes queued files and folders along with their media rows,
 * shows an ongoing notification, and keeps its queue in FilesProvider. The AsyncTask executor is
 * swapped for a list, so background work runs only when finish() runs it; the test can therefore
 * inspect the queue between start commands. Tests cover queueing from two start commands, resuming
 * a stored queue after a restart with a null intent, and cancelling before any deletion.
 */
package com.elterio.FileExplorer.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import com.android.providers.media.MediaProvider;
import com.elterio.FileExplorer.provider.FilesProvider;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DeleteFilesServiceTest {
    Application app = RuntimeEnvironment.getApplication();
    ContentResolver cr = app.getContentResolver();
    File root = Environment.getExternalStorageDirectory();
    Uri media = Uri.parse("content://media/external/file");
    List<Runnable> bg = new ArrayList<>();

    @Before
    public void setUp() {
        // The service removes rows from the media provider, so one is registered for every test.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Background tasks are collected here instead of running on their own; tearDown restores
        // the normal executor.
        ShadowPausedAsyncTask.overrideExecutor(bg::add);
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.reset();
    }

    File file(String name) throws Exception {
        File f = new File(root, name);
        f.getParentFile().mkdirs();
        // Files get one byte of content and a matching media row, so deletion can be checked on
        // disk and in the provider.
        Files.write(f.toPath(), new byte[] {1});
        ContentValues v = new ContentValues();
        v.put("_data", f.getPath());
        cr.insert(media, v);
        return f;
    }

    int count(Uri uri) {
        Cursor c = cr.query(uri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    Intent start(File f) {
        return new Intent(app, DeleteFilesService.class).putStringArrayListExtra("files", new ArrayList<>(Arrays.asList(f.getPath())));
    }

    DeleteFilesService finish(DeleteFilesService s) {
        // Runs the deletion work captured from AsyncTask, then idles the main looper so its
        // completion steps run on the UI thread.
        for (Runnable r : bg) r.run();
        shadowOf(Looper.getMainLooper()).idle();
        // Every run must end with the service stopped and the stored queue in FilesProvider empty.
        assertTrue(shadowOf(s).isStoppedBySelf());
        assertEquals(0, count(FilesProvider.contentUri));
        return s;
    }

    @Test
    public void deletesFolderAndLaterFileWithRowsThenDialogFinishes() throws Exception {
        // Three files with media rows; only the first two are deleted, so kept shows that only
        // queued paths are touched.
        File inner = file("d/x.jpg"), later = file("y.txt"), kept = file("k.txt");
        ProgressDialogActivity dialog = Robolectric.setupActivity(ProgressDialogActivity.class);
        DeleteFilesService s = Robolectric.buildService(DeleteFilesService.class, start(inner.getParentFile())).create().startCommand(0, 1).get();
        Notification n = shadowOf(s.notificationManager).getNotification(1);
        assertNotEquals(0, n.flags & Notification.FLAG_ONGOING_EVENT);
        // A second request while the first is pending joins the same queue, which holds two rows
        // until the work runs.
        s.onStartCommand(start(later), 0, 2);
        assertEquals(2, count(FilesProvider.contentUri));
        finish(s);
        assertFalse(inner.getParentFile().exists());
        assertFalse(later.exists());
        assertTrue(kept.exists());
        // Of the three media rows only k.txt's remains.
        assertEquals(1, count(media));
        assertNull(shadowOf(s.notificationManager).getNotification(1));
        // The open progress dialog screen is closed when deletion ends.
        assertTrue(dialog.isFinishing());
        assertEquals("com.youba.action.files_deleted", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void restartWithNullIntentResumesStoredQueue() throws Exception {
        File f = file("q.txt");
        ContentValues v = new ContentValues();
        v.put("_data", f.getPath());
        // Puts a path straight into the stored queue, as if an earlier run had stopped before
        // finishing.
        cr.insert(FilesProvider.contentUri, v);
        DeleteFilesService s = Robolectric.buildService(DeleteFilesService.class).create().get();
        // A null intent is what the system passes on a restart, and the service must take its work
        // from the stored queue.
        s.onStartCommand(null, 0, 1);
        finish(s);
        assertFalse(f.exists());
        assertEquals(0, count(media));
    }

    @Test
    public void cancelStopsBeforeDeleting() throws Exception {
        File f = file("c.txt");
        DeleteFilesService s = Robolectric.buildService(DeleteFilesService.class, start(f)).create().startCommand(0, 1).get();
        // Cancel arrives before the queued work runs, so the file survives but the finished
        // broadcast is still sent.
        s.onStartCommand(new Intent().putExtra("cancel", true), 0, 2);
        finish(s);
        assertTrue(f.exists());
        assertEquals("com.youba.action.files_deleted", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
