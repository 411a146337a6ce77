/*
 * Exercises the main file screen: browsing folders, category tabs for music, documents and
 * favorites, settings taking effect on return, search results that open folders or unpack
 * archives, the favorites database and icon thumbnails. The media provider is registered and
 * Settings reset to the storage root with hidden files off before each test. Helpers create files,
 * start the activity through its lifecycle, simulate a return from settings, and read list titles
 * and the action bar path line.
 */
package net.calrorex.fileexplorer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.android.providers.media.MediaProvider;
import com.elterio.FileExplorer.FileCategory;
import com.elterio.FileExplorer.FragmentChangeActivity;
import java.io.*;
import java.util.*;
import java.util.zip.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class FileListsTest {
  File root = Environment.getExternalStorageDirectory();
  FragmentChangeActivity act;
  org.robolectric.android.controller.ActivityController<FragmentChangeActivity> ctl;

  /**
   * Category lists query the media provider, so it is registered before the activity starts.
   */
  @Before public void setUp() {
    Robolectric.setupContentProvider(MediaProvider.class, "media");
    Settings.getInstance(RuntimeEnvironment.getApplication());
    Settings.setDefaultPath(root.getPath());
    Settings.setShowHidden(false);
  }

  File mk(String path, boolean dir) throws IOException {
    File f = new File(root, path);
    f.getParentFile().mkdirs();
    if (dir) f.mkdir(); else f.createNewFile();
    return f;
  }

  void start() { ctl = Robolectric.buildActivity(FragmentChangeActivity.class).setup(); act = ctl.get(); }

  /**
   * Opens settings from the menu, stops the activity, then returns a cancelled result and resumes
   * it; lists still reload on this return.
   */
  void backFromSettings() {
    shadowOf(act).clickMenuItem(R.id.menu_settings);
    Intent settings = shadowOf(act).getNextStartedActivity();
    ctl.pause().stop();
    shadowOf(act).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
    ctl.restart().resume();
  }
  FileViewActivity browser() { return (FileViewActivity) act.getSupportFragmentManager().findFragmentById(R.id.file_view); }
  ListView list(int id) { return (ListView) act.findViewById(id); }

  List<String> names(ListView l) {
    List<String> r = new ArrayList<String>();
    for (int i = 0; i < l.getAdapter().getCount(); i++)
      r.add(((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.title_view)).getText().toString());
    return r;
  }

  /**
   * tap() clicks the position of the first row with that title.
   */
  void tap(ListView l, String name) { l.performItemClick(null, names(l).indexOf(name), 0); }
  String pathLine() { return ((TextView) act.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_path)).getText().toString(); }

  @Test public void browsesFromStartPathIntoSubfolderAndBack() throws IOException {
    File start = mk("start/sub", true).getParentFile();
    mk("start/sub/x.txt", false);
    // The default path is changed before start(), so the browser opens in "start" and not at the
    // root.
    Settings.setDefaultPath(start.getPath());
    start();
    assertEquals(start.getPath(), browser().getCurrentPath());
    tap(list(R.id.file_view_list), "sub");
    assertEquals(start + "/sub", browser().getCurrentPath());
    assertEquals(start + "/sub", pathLine());
    assertEquals(Arrays.asList("x.txt"), names(list(R.id.file_view_list)));
    tap(list(R.id.file_view_list), "x.txt");
    Intent open = shadowOf(act).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, open.getAction());
    assertEquals("text/plain", open.getType());
    // The new file shows up only after refresh().
    mk("start/sub/app.apk", false);
    browser().refresh();
    tap(list(R.id.file_view_list), "app.apk");
    assertEquals("application/vnd.android.package-archive", shadowOf(act).getNextStartedActivity().getType());
    // Going back from "sub" moves up one level and returns true; at the start folder it returns
    // false, so the start path acts as the top even though the root is above it.
    assertTrue(browser().canProceed());
    assertEquals(start.getPath(), browser().getCurrentPath());
    assertFalse(browser().canProceed());
  }

  @Test public void listsFollowSettingsOnReturn() throws IOException {
    mk(".hid", false);
    start();
    assertFalse(names(list(R.id.file_view_list)).contains(".hid"));
    // Changing the setting has no effect on its own; the list shows ".hid" only after returning
    // from settings.
    Settings.setShowHidden(true);
    backFromSettings();
    assertTrue(names(list(R.id.file_view_list)).contains(".hid"));
    act.switchTab(FileCategory.MUSIC);
    // Category tabs show an empty path line.
    assertEquals("", pathLine());
    row(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mk("m.mp3", false));
    // A media row added while the tab is open stays hidden until the return from settings reloads
    // the list.
    assertEquals(0, list(R.id.file_category_list).getAdapter().getCount());
    backFromSettings();
    assertEquals(1, list(R.id.file_category_list).getAdapter().getCount());
  }

  void zip(File file, String entry) throws IOException {
    ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
    zip.putNextEntry(new ZipEntry(entry));
    zip.write(1);
    zip.close();
  }

  @Test public void searchResultsEndOnDeviceTab() throws IOException {
    File dir = mk("z", true);
    zip(new File(dir, "a.zip"), "in.txt");
    // The upper-case ".ZIP" extension checks that archive handling ignores letter case.
    zip(new File(dir, "Photos.ZIP"), "photo.txt");
    start();
    act.switchTab(FileCategory.MUSIC);
    // -1 is RESULT_OK; a "gotoFolder" result switches from the music tab to the browser at that
    // folder.
    shadowOf(act).callOnActivityResult(0, -1, new Intent("gotoFolder").putExtra("path", dir.getPath()));
    assertEquals(dir.getPath(), browser().getCurrentPath());
    assertFalse(browser().isHidden());
    act.switchTab(FileCategory.MUSIC);
    browser().showFolder(root.getPath());
    // An "unzip" result opens the browser on the archive's folder, and the extracted in.txt is
    // listed there.
    shadowOf(act).callOnActivityResult(0, -1, new Intent("unzip").putExtra("path", dir + "/a.zip"));
    assertFalse(browser().isHidden());
    assertEquals(dir.getPath(), pathLine());
    assertTrue(names(list(R.id.file_view_list)).contains("in.txt"));
    shadowOf(act).callOnActivityResult(0, -1, new Intent("unzip").putExtra("path", dir + "/Photos.ZIP"));
    assertTrue(names(list(R.id.file_view_list)).contains("photo.txt"));
  }

  Uri row(Uri table, File f) {
    ContentValues v = new ContentValues();
    v.put("_data", f.getPath());
    v.put("title", f.getName());
    return act.getContentResolver().insert(table, v);
  }

  @Test public void musicAndDocListsReloadOnScanFinished() throws IOException {
    start();
    row(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mk("a.mp3", false));
    row(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mk("b.mp3", false));
    Uri files = Uri.parse("content://media/external/file");
    // Only c.pdf and d.txt should reach the document list; the .log, .zip and .mp3 files are left
    // out.
    for (String n : new String[] {"c.pdf", "d.txt", "e.log", "f.zip", "g.mp3"}) row(files, mk(n, false));
    act.switchTab(FileCategory.MUSIC);
    assertEquals(new HashSet<String>(Arrays.asList("a.mp3", "b.mp3")), new HashSet<String>(names(list(R.id.file_category_list))));
    act.switchTab(FileCategory.DOCUMENT);
    assertEquals(new HashSet<String>(Arrays.asList("c.pdf", "d.txt")), new HashSet<String>(names(list(R.id.file_category_list))));
    row(files, mk("h.txt", false));
    // The scan-finished broadcast makes the open document list reload and pick up h.txt, bringing
    // it to 3.
    act.sendBroadcast(new Intent("com.youba.action.finished_scanner_files_aciton"));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(3, list(R.id.file_category_list).getAdapter().getCount());
  }

  @Test public void longPressedFolderIsFavoriteAndOpensOnTap() throws IOException {
    File fav = mk("fav", true);
    start();
    ListView l = list(R.id.file_view_list);
    // The listener is called directly because a long press has no simulated gesture here.
    l.getOnItemLongClickListener().onItemLongClick(l, null, names(l).indexOf("fav"), 0);
    act.switchTab(FileCategory.FAVORITE);
    assertEquals(Arrays.asList("fav"), names(list(R.id.file_category_list)));
    tap(list(R.id.file_category_list), "fav");
    assertFalse(browser().isHidden());
    assertEquals(fav.getPath(), browser().getCurrentPath());
    assertEquals(fav.getPath(), pathLine());
  }

  @Test public void favoriteDatabaseRules() {
    final int[] changes = {0};
    // The callback counts change notifications.
    FavoriteDatabase db = new FavoriteDatabase(RuntimeEnvironment.getApplication(), () -> changes[0]++);
    assertTrue(db.addFavorite("b", "/a/b") >= 0);
    // Adding the same name and path twice gives -1.
    assertEquals(-1, db.addFavorite("b", "/a/b"));
    db.addFavorite("x", "/a/b/x");
    db.addFavorite("bc", "/a/bc");
    // Deleting "/a/b" also removes "/a/b/x" but keeps "/a/bc", so matching follows path segments
    // and not a plain string prefix.
    db.deleteFavoriteFolder("/a/b");
    List<String> left = new ArrayList<String>();
    android.database.Cursor c = db.queryAllFavorites();
    while (c.moveToNext()) left.add(c.getString(2));
    c.close();
    db.close();
    assertEquals(Arrays.asList("/a/bc"), left);
    // Four notifications arrive across three successful adds, one rejected duplicate and one
    // folder delete.
    assertEquals(4, changes[0]);
  }

  @Test public void thumbnailOnlyInThumbnailMode() throws IOException {
    File p = mk("p.png", false);
    FileOutputStream out = new FileOutputStream(p);
    Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    out.close();
    ImageView type = new ImageView(RuntimeEnvironment.getApplication()), select = new ImageView(RuntimeEnvironment.getApplication());
    FileIconHelper icons = new FileIconHelper(RuntimeEnvironment.getApplication());
    // View mode 1 shows a scaled-down thumbnail and hides the selection view; mode 0 falls back to
    // the generic image icon.
    Settings.setViewMode(1);
    icons.setIcon(Util.getFileInfo(p.getPath()), type, select);
    assertEquals(View.GONE, select.getVisibility());
    assertTrue(((BitmapDrawable) type.getDrawable()).getBitmap().getWidth() < 400);
    Settings.setViewMode(0);
    icons.setIcon(Util.getFileInfo(p.getPath()), type, select);
    assertEquals(R.drawable.icon_image, shadowOf(type.getDrawable()).getCreatedFromResId());
  }
}
