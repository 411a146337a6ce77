/*
 * Puts two rows in each of four media tables, one for an existing file and one for a missing file.
 * It then runs MediaScanRunnable synchronously on the test thread.
 */
package com.elterio.FileExplorer;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import com.android.providers.media.MediaProvider;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaScanRunnableTest {
    @Test
    public void removesRowsOfMissingFilesOnly() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // The activity is built but not set up, since it only serves as the Context for the
        // runnable and the resolver.
        FragmentChangeActivity activity = Robolectric.buildActivity(FragmentChangeActivity.class).get();
        ContentResolver cr = activity.getContentResolver();
        File kept = new File(Environment.getExternalStorageDirectory(), "k.jpg");
        kept.createNewFile();
        Uri[] tables = {Uri.parse("content://media/external/file"), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.EXTERNAL_CONTENT_URI};
        for (Uri t : tables)
            for (String p : new String[] {kept.getPath(), kept.getParent() + "/gone.jpg"}) {
                ContentValues v = new ContentValues();
                v.put("_data", p);
                cr.insert(t, v);
            }
        new MediaScanRunnable(activity).run();
        // Only the files table is read back. Four rows, every one with the kept path, means no row
        // for gone.jpg survived and no row for k.jpg was removed.
        Cursor c = cr.query(tables[0], new String[] {"_data"}, null, null, null);
        assertEquals(4, c.getCount());
        while (c.moveToNext()) assertEquals(kept.getPath(), c.getString(0));
        c.close();
    }
}
