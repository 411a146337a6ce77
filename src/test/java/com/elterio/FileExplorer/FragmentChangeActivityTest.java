/*
 * Drives the main screen with the media provider registered and the default path set to external
 * storage. It checks the start tab, the sliding menu, the back key, sharing, deleting, camera
 * results, scan-finished recounts and search results. Every test starts from the activity built in
 * start(). The helpers advance the main looper, read views by id, press back, create files with
 * media rows, and click menu items. PhotoCapture.photoPath is static and so would outlive a test,
 * which is why it is cleared before each one.
 */
package com.elterio.FileExplorer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.actionbarsherlock.view.ActionMode;
import com.android.providers.media.MediaProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import net.calrorex.fileexplorer.FileViewActivity;
import net.calrorex.fileexplorer.Settings;
import net.calrorex.fileexplorer.PhotoCapture;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentChangeActivityTest {
    /**
     * Every test file and the default start path live under this directory.
     */
    File home = Environment.getExternalStorageDirectory();
    ActivityController<FragmentChangeActivity> c;
    FragmentChangeActivity a;
    FileViewActivity fv;

    @Before
    public void start() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        PhotoCapture.photoPath = null;
        Settings.getInstance(RuntimeEnvironment.getApplication());
        // Set before the activity is built, so the browser opens at home.
        Settings.setDefaultPath(home.getPath());
        // setup() runs create, start and resume, so the current fragment is already the file view.
        c = Robolectric.buildActivity(FragmentChangeActivity.class).setup();
        a = c.get();
        fv = (FileViewActivity) a.getCurrentFragment();
    }

    /**
     * Moves the main looper's clock on one second, running work posted with delays up to that
     * time. idle() below runs only the work that is due now.
     */
    void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    boolean shown(int id) {
        // Throws if the container holds no fragment.
        return !a.getSupportFragmentManager().findFragmentById(id).isHidden();
    }

    void back() {
        // Sends a full key press, down then up, so whichever event the activity acts on is
        // covered.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Creates an empty file under home and inserts a row for it into the given table, with only
     * _data set.
     */
    File media(Uri table, String name) throws Exception {
        File f = new File(home, name);
        new FileOutputStream(f).close();
        ContentValues v = new ContentValues();
        v.put("_data", f.getPath());
        a.getContentResolver().insert(table, v);
        return f;
    }

    void click(int id) {
        shadowOf(a).clickMenuItem(id);
    }

    @Test
    public void startsOnDeviceTab() {
        assertEquals(a.getString(2131427476), text(R.id.actionbar_title));
        assertEquals(home.getPath(), text(R.id.actionbar_path));
        // Only the device tab's fragment is visible at start; the category and WIFI fragments
        // exist but are hidden.
        assertTrue(shown(R.id.file_view) && !shown(R.id.file_category) && !shown(R.id.server_control));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_file_counts_music).getVisibility());
        assertEquals(a.getString(R.string.files_description, 0), text(R.id.tv_file_counts_music));
        assertFalse(a.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void menuRowShowsCategoryClosesMenuThenReloads() throws Exception {
        // Waiting one second lets the menu finish opening before isMenuShowing is checked.
        a.getSlidingMenu().toggle();
        settle();
        assertTrue(a.getSlidingMenu().isMenuShowing());
        a.findViewById(R.id.layout_music).performClick();
        idle();
        assertEquals(a.getString(2131427480), text(R.id.actionbar_title));
        assertTrue(shown(R.id.file_category) && !shown(R.id.file_view));
        assertFalse(a.getSlidingMenu().isMenuShowing());
        media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "s.mp3");
        ListView list = (ListView) a.findViewById(R.id.file_category_list);
        // The row inserted just above is not listed until the looper advances, which shows the
        // category list reloads after the content change rather than at once.
        assertEquals(0, list.getAdapter().getCount());
        settle();
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void backGoesUpThenOpensMenuThenFinishes() {
        File sub = new File(home, "d");
        sub.mkdir();
        fv.showFolder(sub.getPath());
        // The first back goes up from the sub folder to home. At home, back opens the menu, and
        // only with the menu open does back finish the activity.
        back();
        assertEquals(home.getPath(), fv.getCurrentPath());
        back();
        settle();
        assertTrue(a.getSlidingMenu().isMenuShowing());
        assertFalse(a.isFinishing());
        back();
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeTogglesMenuAndOpeningEndsActionMode() {
        // The share item starts the action mode. Home while the mode is open must both open the
        // menu and end the mode; a second Home closes the menu.
        click(R.id.menu_share);
        assertNotNull(a.getActionMode());
        click(android.R.id.home);
        settle();
        assertTrue(a.getSlidingMenu().isMenuShowing());
        assertNull(a.getActionMode());
        click(android.R.id.home);
        settle();
        assertFalse(a.getSlidingMenu().isMenuShowing());
    }

    /**
     * Opens selection mode with the share item, ticks the given rows and runs the mode's first
     * item. The mode must end with the selection cleared, and the send intent is returned from
     * inside the started chooser's EXTRA_INTENT.
     */
    Intent share(int... rows) {
        click(R.id.menu_share);
        ListView list = (ListView) a.findViewById(R.id.file_view_list);
        for (int r : rows)
            list.performItemClick(null, r, r);
        ActionMode m = a.getActionMode();
        m.getMenu().performIdentifierAction(m.getMenu().getItem(0).getItemId(), 0);
        assertNull(a.getActionMode());
        assertTrue(fv.getSelectedPaths().isEmpty());
        return shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareSendsSelectedFiles() throws Exception {
        File x = media(MediaStore.Files.getContentUri("external"), "x.txt");
        File y = media(MediaStore.Files.getContentUri("external"), "y.txt");
        fv.refresh();
        // Two rows give SEND_MULTIPLE with the URIs in row order. One row gives SEND with a single
        // stream.
        Intent send = share(0, 1);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(Uri.fromFile(x), uris.get(0));
        assertEquals(Uri.fromFile(y), uris.get(1));
        send = share(1);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(y), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * idle() lets the list redraw before the row's select icon visibility is read.
     */
    int mark(ListView list, int row) {
        idle();
        return list.getChildAt(row).findViewById(R.id.icon_select).getVisibility();
    }

    /**
     * Ticks each given row and checks its mark, then runs action-mode item 1. After that, the mode
     * must be gone and row 0 unmarked.
     */
    void delete(int... rows) {
        click(R.id.menu_share);
        ListView list = (ListView) a.findViewById(R.id.file_view_list);
        for (int r : rows) {
            list.performItemClick(null, r, r);
            assertEquals(View.VISIBLE, mark(list, r));
        }
        a.getActionMode().getMenu().performIdentifierAction(1, 0);
        assertNull(a.getActionMode());
        assertEquals(View.GONE, mark(list, 0));
        // AsyncTasks are queued in bg instead of running. The service built from the started
        // intent handles its command first, and then the queued tasks run here in order.
        java.util.List<Runnable> bg = new ArrayList<Runnable>();
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(bg::add);
        Robolectric.buildService(com.elterio.FileExplorer.util.DeleteFilesService.class, shadowOf(a).getNextStartedService()).create().startCommand(0, 1);
        for (Runnable r : bg) r.run();
        settle();
    }

    @Test
    public void deleteModeMarksRowsAndDeletesThem() throws Exception {
        File x = media(MediaStore.Files.getContentUri("external"), "a.txt");
        File y = media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "b.jpg");
        fv.refresh();
        // The files-deleted broadcast makes the menu count the new image, so the picture count
        // reads 1 before anything is deleted.
        a.sendBroadcast(new Intent("com.youba.action.files_deleted"));
        settle();
        assertEquals(a.getString(R.string.files_description, 1), text(R.id.tv_file_counts_pic));
        // With no rows ticked, the delete leaves both files in place.
        delete();
        assertTrue(x.exists() && y.exists());
        // Ticking both rows removes both files, empties the list and brings the picture count back
        // to 0.
        delete(0, 1);
        assertFalse(x.exists() || y.exists());
        assertEquals(0, ((ListView) a.findViewById(R.id.file_view_list)).getAdapter().getCount());
        assertEquals(a.getString(R.string.files_description, 0), text(R.id.tv_file_counts_pic));
    }

    @Test
    public void cameraResultSavesRowOrDeletesFile() throws Exception {
        // The camera intent must write into home. An OK result with a 5-byte file adds an image
        // row with _size 5, raises the picture count to 1 and shows the saved toast.
        click(R.id.menu_camera);
        Intent cam = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        File photo = new File(PhotoCapture.photoPath);
        assertEquals(home, photo.getParentFile());
        new FileOutputStream(photo).write(new byte[5]);
        shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
        settle();
        Cursor row = a.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {"_size"}, "_data=?", new String[] {photo.getPath()}, null);
        assertTrue(row.moveToFirst());
        assertEquals(5, row.getLong(0));
        assertEquals(a.getString(R.string.files_description, 1), text(R.id.tv_file_counts_pic));
        assertEquals(a.getString(R.string.photo_saved), ShadowToast.getTextOfLatestToast());
        click(R.id.menu_camera);
        cam = shadowOf(a).getNextStartedActivity();
        photo = new File(PhotoCapture.photoPath);
        photo.createNewFile();
        // A cancelled result deletes the empty photo file and clears photoPath.
        shadowOf(a).receiveResult(cam, Activity.RESULT_CANCELED, null);
        assertFalse(photo.exists());
        assertNull(PhotoCapture.photoPath);
    }

    @Test
    public void tabExtraShowsWifiPage() {
        // A TAB extra of 2 on a new intent switches to the WIFI page and hides the file view.
        c.newIntent(new Intent().putExtra("TAB", 2));
        idle();
        assertEquals(a.getString(2131427478), text(R.id.actionbar_title));
        assertTrue(shown(R.id.server_control) && !shown(R.id.file_view));
    }

    @Test
    public void scanFinishedRecountsMenu() throws Exception {
        media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "s.mp3");
        media(MediaStore.Files.getContentUri("external"), "a.apk");
        // After the scan-finished broadcast, each menu count comes from its own table: one audio
        // row and one apk row.
        a.sendBroadcast(new Intent("com.youba.action.finished_scanner_files_aciton"));
        settle();
        assertEquals(a.getString(R.string.files_description, 1), text(R.id.tv_file_counts_music));
        assertEquals(a.getString(R.string.files_description, 1), text(R.id.tv_file_counts_apk));
        java.util.HashMap<Object, Object> counts = new java.util.HashMap<Object, Object>();
        for (net.calrorex.fileexplorer.SearchCategory category : net.calrorex.fileexplorer.SearchCategory.values()) {
            net.calrorex.fileexplorer.FileCount count = new net.calrorex.fileexplorer.FileCount();
            // Each count is set to its category's ordinal, so Apk (7) must show 7 and Picture (4)
            // must show 4. This proves showCounts puts each category in its own row.
            count.count = category.ordinal();
            counts.put(category, count);
        }
        ((MenuFragment) a.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).showCounts(counts);
        assertEquals(a.getString(R.string.files_description, 7), text(R.id.tv_file_counts_apk));
        assertEquals(a.getString(R.string.files_description, 4), text(R.id.tv_file_counts_pic));
        // With the provider unregistered, the next recount finds nothing, and music drops to 0
        // rather than keeping its old value.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", null);
        a.sendBroadcast(new Intent("com.youba.action.finished_scanner_files_aciton"));
        settle();
        assertEquals(a.getString(R.string.files_description, 0), text(R.id.tv_file_counts_music));
    }

    @Test
    public void searchItemStartsSearchWhoseResultOpensFolder() {
        File sub = new File(home, "g");
        sub.mkdir();
        // Search is started while the music category is showing. A gotoFolder result carrying a
        // path must switch back to the file view at that folder.
        a.findViewById(R.id.layout_music).performClick();
        click(R.id.menu_search);
        Intent s = shadowOf(a).getNextStartedActivity();
        assertEquals(net.calrorex.fileexplorer.SearchActivity.class.getName(), s.getComponent().getClassName());
        shadowOf(a).receiveResult(s, Activity.RESULT_OK, new Intent("gotoFolder").putExtra("path", sub.getPath()));
        idle();
        assertEquals(sub.getPath(), text(R.id.actionbar_path));
        assertTrue(shown(R.id.file_view));
    }
}
