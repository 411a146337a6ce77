/*
 * Checks that FileTypes finds a type by the text after the last dot, ignoring case, and sorts
 * categories into audio, video and image ranges. It also checks that ActivityRegistry hands out
 * one shared instance whose map keeps only the last activity registered under a name.
 */
package net.calrorex.fileexplorer;

import static org.junit.Assert.*;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileTypesTest {
    @Test
    public void looksUpTheLastExtensionIgnoringCase() {
        // Mixed-case "Mp3" still finds the audio entry, so case plays no part in the lookup.
        assertEquals(1, FileTypes.getFileType("song.Mp3").category);
        // Only the text after the last dot counts, so "a.b.MP3" resolves as mp3.
        assertEquals("audio/mpeg", FileTypes.getMimeType("a.b.MP3"));
        assertEquals("audio/aac-adts", FileTypes.getMimeType("x.aac"));
        // The last extension "gz" has no entry, so the lookup gives null rather than matching
        // "tar.gz".
        assertNull(FileTypes.getFileType("backup.tar.gz"));
        assertNull(FileTypes.getMimeType("README"));
        assertEquals(37, FileTypes.getFileType("x.rar").category);
    }

    @Test
    public void categoryRanges() {
        // 13 is inside the audio range while 0 and 14 fall outside it, which pins both ends.
        assertTrue(FileTypes.isAudioType(13));
        assertFalse(FileTypes.isAudioType(0));
        assertFalse(FileTypes.isAudioType(14));
        assertTrue(FileTypes.isVideoType(FileTypes.getFileType("a.mkv").category));
        assertFalse(FileTypes.isVideoType(31));
        assertTrue(FileTypes.isImageType(FileTypes.getFileType("a.webp").category));
        assertFalse(FileTypes.isImageType(37));
    }

    @Test
    public void registryKeepsOneActivityPerName() throws Exception {
        ActivityRegistry registry = ActivityRegistry.getInstance();
        assertSame(registry, ActivityRegistry.getInstance());
        Activity first = new Activity();
        Activity second = new Activity();
        registry.register("main", first);
        registry.register("main", second);
        // The map is private, so reflection reads it to show that the second register call
        // replaced the first.
        Field field = ActivityRegistry.class.getDeclaredField("activities");
        field.setAccessible(true);
        assertSame(second, ((Map) field.get(registry)).get("main"));
    }
}
