/*
 * Checks MyFilesProvider through a ContentResolver: inserts, queries, updates and deletes against
 * both the table URI and single-row URIs, and batches applied with applyBatch. Rows are built by
 * row() and read back by titles(), which lists each title followed by its size. The batch test
 * also checks that a failing batch leaves no partial changes.
 */
package com.elterio.FileExplorer.provider;

import static org.junit.Assert.*;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFilesProviderTest {
    ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
    Uri files = MyFilesProvider.contentUri;

    String titles(Uri uri) {
        // A row with no _size reads back as 0, which is why freshly inserted rows print as "b0
        // a0".
        Cursor c = cr.query(uri, new String[] {"title", "_size"}, null, null, null);
        StringBuilder b = new StringBuilder();
        while (c.moveToNext()) b.append(c.getString(0)).append(c.getLong(1)).append(' ');
        c.close();
        return b.toString().trim();
    }

    ContentValues row(String path, long date) {
        ContentValues v = new ContentValues();
        v.put("_data", path);
        // Title is the path without its leading slash, so "/a" gets title "a".
        v.put("title", path.substring(1));
        v.put("date_modified", date);
        return v;
    }

    @Test
    public void insertQueryUpdateDeleteByTableAndId() throws Exception {
        Uri a = cr.insert(files, row("/a", 1));
        cr.insert(files, row("/b", 2));
        // Rows come back newest date_modified first: b (2) before a (1).
        assertEquals("b0 a0", titles(files));
        ContentValues again = row("/a", 3);
        again.put("_size", 7);
        // Inserting an existing _data again gives a new URI and replaces the old row; the list
        // still holds two rows, now a (date 3) ahead of b.
        Uri a2 = cr.insert(files, again);
        assertNotEquals(a, a2);
        assertEquals("a7 b0", titles(files));
        assertEquals("a7", titles(a2));
        ContentValues v = new ContentValues();
        v.put("_size", 9);
        // On a single-row URI the selection is applied on top of the id, so title "x" matches
        // nothing and title "a" matches that one row.
        assertEquals(0, cr.update(a2, v, "title=?", new String[] {"x"}));
        assertEquals(1, cr.update(a2, v, "title=?", new String[] {"a"}));
        assertEquals(2, cr.update(files, v, null, null));
        assertEquals(1, cr.delete(ContentUris.withAppendedId(files, ContentUris.parseId(a2)), null, null));
        assertEquals("b9", titles(files));
        assertEquals(1, cr.delete(files, "_data=?", new String[] {"/b"}));
        assertEquals("", titles(files));
        // Inserting into a single-row URI is rejected.
        assertThrows(IllegalArgumentException.class, () -> cr.insert(a2, row("/c", 1)));
    }

    @Test
    public void batchRunsInOneTransaction() throws Exception {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        ops.add(ContentProviderOperation.newInsert(files).withValues(row("/a", 1)).build());
        ops.add(ContentProviderOperation.newInsert(files).withValues(row("/b", 2)).build());
        ops.add(ContentProviderOperation.newDelete(files).withSelection("_data=?", new String[] {"/a"}).build());
        // All three operations succeed, so the batch returns three results and only "/b" remains.
        assertEquals(3, cr.applyBatch("com.elterio.FileExplorer.provider.files", ops).length);
        assertEquals("b0", titles(files));
        ops.set(0, ContentProviderOperation.newInsert(files).withValues(row("/c", 1)).build());
        // Expecting 5 updated rows when only one exists makes the batch fail after the "/c" insert
        // has already run.
        ops.set(2, ContentProviderOperation.newUpdate(files).withValue("_size", 1).withExpectedCount(5).build());
        assertThrows(Exception.class, () -> cr.applyBatch("com.elterio.FileExplorer.provider.files", ops));
        // "/c" is missing afterwards, showing the failed batch rolled back its earlier insert.
        assertEquals("b0", titles(files));
    }
}
