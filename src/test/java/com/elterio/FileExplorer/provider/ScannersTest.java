/*
 * Runs the two scanning services on a real folder tree and checks what they record and broadcast.
 * A start broadcast goes to a receiver, which starts FileScannerService; it walks the folder,
 * stores matching documents in MyFilesProvider, reports through broadcasts and a change
 * notification, then stops itself. ScannerFilesService is started directly and checked for its
 * broadcast order, collected paths and a media notification. Helpers create empty files, wait
 * until a service stops itself, and list broadcast actions without their common prefix.
 */
package com.elterio.FileExplorer.provider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScannersTest {
    Application app = RuntimeEnvironment.getApplication();
    File dir = new File(Environment.getExternalStorageDirectory(), "s");

    void files(String... names) throws Exception {
        for (String n : names) {
            File f = new File(dir, n);
            // Creates missing parent folders so nested names such as "sub/deeper/d.txt" work.
            f.getParentFile().mkdirs();
            f.createNewFile();
        }
    }

    void awaitStop(Service s) throws Exception {
        // Waits up to 500 rounds of 10 ms, idling the main looper each time so results posted by
        // worker threads get delivered.
        for (int i = 0; i < 500 && !shadowOf(s).isStoppedBySelf(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(shadowOf(s).isStoppedBySelf());
    }

    List<String> actions() {
        List<String> l = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) l.add(i.getAction().replace("com.youba.action.", ""));
        return l;
    }

    boolean notified(android.net.Uri uri) {
        return shadowOf(app.getContentResolver()).getNotifiedUris().stream().anyMatch(n -> n.uri.equals(uri));
    }

    @Test
    public void receiverStartsDocScanIntoMyFilesProvider() throws Exception {
        files("a.txt", "sub/b.pdf", "c.mp3", "sub/deeper/d.txt");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app.sendBroadcast(new Intent("com.youba.action.start_scanner_files_aciton").putExtra("path", dir.getPath())
                .putExtra("mimetype", "doc").putExtra("is_search", true));
        // Idling delivers the broadcast to the receiver, which must have started the scanner
        // service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // Starting the service from the receiver's own intent carries over its path, "doc" type
        // and search flag.
        ServiceController<FileScannerService> sc = Robolectric.buildService(FileScannerService.class, started).create().startCommand(0, 1);
        FileScannerService s = sc.get();
        awaitStop(s);
        Set<String> paths = new HashSet<>();
        Cursor c = app.getContentResolver().query(MyFilesProvider.contentUri, new String[] {"_data"}, null, null, null);
        while (c.moveToNext()) paths.add(c.getString(0));
        c.close();
        // Files in nested folders are found, and with the "doc" type only .txt and .pdf are kept
        // while c.mp3 is left out.
        assertEquals(new HashSet<>(List.of(dir + "/a.txt", dir + "/sub/b.pdf", dir + "/sub/deeper/d.txt")), paths);
        assertTrue(actions().containsAll(List.of("search_finish", "finished_scanner_files_aciton")));
        // A search run reports search_finish but not load_gategory_finish.
        assertFalse(actions().contains("load_gategory_finish"));
        assertTrue(notified(MyFilesProvider.contentUri));
        // Keeps the handlers from the first run so the test can check what becomes of their
        // threads.
        List<?> earlier = s.scanners;
        // A second start command must end the earlier worker threads; each gets 5 s to finish.
        sc.startCommand(0, 2);
        for (Object worker : earlier) {
            Thread t = ((Handler) worker).getLooper().getThread();
            t.join(5000);
            assertFalse(t.isAlive());
        }
        sc.destroy();
    }

    @Test
    public void scannerFilesServiceSendsStartAndFinishThenStops() throws Exception {
        files("a.txt");
        ScannerFilesService s = Robolectric.buildService(ScannerFilesService.class,
                new Intent().putExtra("path", dir.getPath())).create().startCommand(0, 1).get();
        awaitStop(s);
        // finished_scanner_files_aciton is expected twice, after one start.
        assertEquals(List.of("start_scanner_files_aciton", "finished_scanner_files_aciton", "finished_scanner_files_aciton"), actions());
        assertEquals(List.of(dir + "/a.txt"), s.mediaPaths);
        assertTrue(notified(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }
}
