/*
 * Drives SearchActivity under Robolectric against MediaProvider registered for authority "media".
 * The provider is seeded with rows whose _data points at real empty files under external storage.
 * The type and pick helpers set the query or the category, then drain the main looper and the
 * activity's handler looper so results are in the adapter before assertions. Tests cover counts
 * per category, LIKE-wildcard escaping, blank input, what a tapped row returns or starts, and the
 * voice, clear and back buttons.
 */
package net.calrorex.fileexplorer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.android.providers.media.MediaProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private File root;
    private SearchActivity activity;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        root = Environment.getExternalStorageDirectory();
        // The audio URI makes the provider store media_type 2, while rows added through the files
        // URI keep the default 0; that is why only the mp3 survives the Music filter.
        add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "holiday song", file("holiday.mp3"));
        add(Uri.parse("content://media/external/file"), "holiday notes", file("holiday.txt"));
        // The directory is made on disk so the folder row points at a real directory.
        new File(root, "holiday").mkdirs();
        add(Uri.parse("content://media/external/file"), "holiday", new File(root, "holiday").getPath());
        // The upper-case name and extension let the tap test pick this row out by its ".ZIP"
        // ending.
        add(Uri.parse("content://media/external/file"), "holiday pack", file("Holiday.ZIP"));
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    private String file(String name) throws Exception {
        File f = new File(root, name);
        // Creates an empty file so the stored path exists on disk.
        new FileOutputStream(f).close();
        return f.getPath();
    }

    private void add(Uri uri, String title, String path) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("_data", path);
        RuntimeEnvironment.getApplication().getContentResolver().insert(uri, v);
    }

    private void type(String text) {
        activity.searchInput.setText(text);
        // Advancing the main looper a second lets delayed posts run; the handler's looper is then
        // drained, and the main looper again for anything posted back.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf(activity.handler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pick(int position) {
        // Clicking the category label opens the popup whose list is clicked next.
        activity.findViewById(R.id.search_category_text).performClick();
        ListView menu = (ListView) activity.categoryPopup.getContentView().findViewById(R.id.list_text);
        // Positions map to categories as the tests assert: 1 Music, 4 documents, 5 archives, 6
        // apk.
        shadowOf(menu).performItemClick(position);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf(activity.handler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private java.util.Set<String> names() {
        java.util.Set<String> names = new java.util.HashSet<String>();
        // Names go into a set so row order does not matter.
        for (int i = 0; i < activity.cursorAdapter.getCount(); i++)
            names.add(new File(path(i)).getName());
        return names;
    }

    private String path(int row) {
        android.database.Cursor c = (android.database.Cursor) activity.cursorAdapter.getItem(row);
        // Column 2 is read as the file path; the tests match it against the names stored as _data.
        return c.getString(2);
    }

    private Intent tap(int row) {
        shadowOf(activity.resultList).performItemClick(row);
        // The result the activity set for its caller.
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void searchesAllThenMusicFromThePopup() {
        type("holiday");
        // All four seeded titles contain "holiday": the mp3, the notes, the folder and the zip.
        assertEquals(4, activity.cursorAdapter.getCount());
        assertTrue(activity.findViewById(R.id.search_category_text).isShown());
        pick(1);
        assertEquals(SearchCategory.Music, activity.category);
        assertEquals(1, activity.cursorAdapter.getCount());
        assertTrue(path(0).endsWith("holiday.mp3"));
    }

    @Test
    public void popupMenuKeyClosesItAndArrowKeysPick() {
        activity.findViewById(R.id.search_category_text).performClick();
        ListView menu = (ListView) activity.categoryPopup.getContentView().findViewById(R.id.list_text);
        shadowOf(Looper.getMainLooper()).idle();
        // The Menu key on the popup's list closes the popup.
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertFalse(activity.categoryPopup.isShowing());
        activity.findViewById(R.id.search_category_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Two DPAD_DOWN presses then ENTER land on Video; each key goes as a down and an up event.
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER}) {
            menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        assertEquals(SearchCategory.Video, activity.category);
    }

    @Test
    public void docZipAndApkMatchTheirExtensions() throws Exception {
        Uri files = Uri.parse("content://media/external/file");
        // Each title is the name before the dot, so "report" matches all three report rows and
        // only the category filter splits them.
        for (String name : new String[] {"report.pdf", "report.txt", "report.bin", "bundle.zip", "bundle.rar", "bundle.txt", "tool.apk", "tool.txt"})
            add(files, name.substring(0, name.indexOf('.')), file(name));
        type("report");
        pick(4);
        // report.bin is left out by the document filter while .pdf and .txt stay.
        assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("report.pdf", "report.txt")), names());
        type("bundle");
        pick(5);
        assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("bundle.zip", "bundle.rar")), names());
        type("tool");
        pick(6);
        assertEquals(java.util.Collections.singleton("tool.apk"), names());
    }

    @Test
    public void blankInputShowsNothing() {
        type("   ");
        // Whitespace-only input creates no adapter at all, while the empty string below shows the
        // empty-files text.
        assertNull(activity.cursorAdapter);
        type("");
        assertEquals(activity.getString(R.string.empty_files), activity.emptyView.getText().toString());
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }

    @Test
    public void escapesLikeWildcards() throws Exception {
        // An unescaped "%" would match every title; zero rows shows it is matched literally.
        type("%");
        assertEquals(0, activity.cursorAdapter.getCount());
        add(Uri.parse("content://media/external/file"), "holiday_trip", file("trip.jpg"));
        // Unescaped, "_" would match any one character, so "holiday song" would match too; only
        // the literal underscore title is expected.
        type("holiday_");
        assertEquals(java.util.Collections.singleton("trip.jpg"), names());
    }

    @Test
    public void tappedResultsGoToFolderUnzipOrOpen() {
        type("holiday");
        // Row order is not fixed, so each row is handled by how its path ends.
        for (int i = 0; i < activity.cursorAdapter.getCount(); i++) {
            String p = path(i);
            if (p.endsWith("holiday")) {
                Intent folder = tap(i);
                assertEquals("gotoFolder", folder.getAction());
                assertEquals(p, folder.getStringExtra("path"));
            } else if (p.endsWith(".ZIP")) {
                tap(i);
                // Tapping a zip opens a dialog; its first item sets an "unzip" result carrying the
                // path.
                ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_text);
                shadowOf(items).performItemClick(0);
                Intent unzip = shadowOf(activity).getResultIntent();
                assertEquals("unzip", unzip.getAction());
                assertEquals(p, unzip.getStringExtra("path"));
                assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            } else if (p.endsWith(".txt")) {
                tap(i);
                // A text file is opened through a started ACTION_VIEW with type text/plain rather
                // than a result.
                Intent view = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, view.getAction());
                assertEquals("text/plain", view.getType());
            }
        }
        // A folder or unzip result leaves the activity finishing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void voiceFallsBackToAToastAndClearAndBackWork() {
        // With activity checks on, only intents that resolve can start; only the market search is
        // registered, so the speech request fails and the activity shows a toast and opens the
        // market.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:com.google.android.voicesearch"));
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "market";
        info.activityInfo.name = "Market";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, info);
        activity.findViewById(R.id.device_search_voice).performClick();
        assertEquals(activity.getString(R.string.oem_no_voice), ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        // With checks off the speech-recognition intent starts and can be answered.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        activity.findViewById(R.id.device_search_voice).performClick();
        Intent speech = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        java.util.ArrayList<String> words = new java.util.ArrayList<String>();
        words.add("holiday");
        // The recognized word is fed back as the result and ends up in the search box.
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, words));
        assertEquals("holiday", activity.searchInput.getText().toString());

        activity.findViewById(R.id.device_search_clear).performClick();
        assertEquals("", activity.searchInput.getText().toString());
        activity.findViewById(R.id.back_layout).performClick();
        assertTrue(activity.isFinishing());
    }
}
