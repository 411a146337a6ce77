/*
 * Round-trips archives through ZipUtils: zips a folder and extracts it byte for byte, keeps going
 * past a folder that cannot be listed, refuses entries whose path leaves the target folder,
 * rejects unsupported extensions, and extracts a small stored-only RAR archive. The block(), le()
 * and storedFile() helpers build that RAR archive by hand, so no external tool is needed.
 */
package com.elterio.FileExplorer.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.CRC32;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {
    /**
     * Each test instance gets its own temporary folder, so tests never share files.
     */
    File tmp = Files.createTempDirectory("zip").toFile();

    /**
     * Declared because the field initializer above can throw a checked IOException, and Java
     * requires the constructor to declare it.
     */
    public ZipUtilsTest() throws Exception {}

    byte[] read(String path) throws Exception {
        return Files.readAllBytes(new File(tmp, path).toPath());
    }

    @Test
    public void zipOfFolderExtractsByteForByte() throws Exception {
        File src = new File(tmp, "src");
        new File(src, "empty").mkdirs();
        Files.write(new File(src, "a.txt").toPath(), "alpha".getBytes());
        Files.write(new File(src, "b.bin").toPath(), new byte[] {0, (byte) 255, 7});
        // zipFiles is given a name without an extension and writes "out.zip".
        assertTrue(ZipUtils.zipFiles(new File[] {src}, tmp + "/out"));
        ZipUtils.extractArchive(tmp + "/out.zip", tmp + "/dest");
        assertArrayEquals("alpha".getBytes(), read("dest/src/a.txt"));
        assertArrayEquals(new byte[] {0, (byte) 255, 7}, read("dest/src/b.bin"));
        // Empty folders survive the round trip as directories.
        assertTrue(new File(tmp, "dest/src/empty").isDirectory());
        // listFiles() returns null here to act like a folder whose contents cannot be read.
        File unlistable = new File(tmp, "locked") {
            @Override
            public File[] listFiles() {
                return null;
            }
        };
        unlistable.mkdir();
        // Zipping still succeeds, and the files from src after it are still archived.
        assertTrue(ZipUtils.zipFiles(new File[] {unlistable, src}, tmp + "/both"));
        ZipUtils.extractArchive(tmp + "/both.zip", tmp + "/dest2");
        assertTrue(new File(tmp, "dest2/locked").isDirectory());
        assertArrayEquals("alpha".getBytes(), read("dest2/src/a.txt"));
    }

    @Test
    public void zipEntryOutsideTargetIsSkipped() throws Exception {
        ZipOutputStream out = new ZipOutputStream(new File(tmp, "e.zip"));
        // "../evil.txt" points one level above the target folder; "ok.txt" stays inside it.
        for (String n : new String[] {"../evil.txt", "ok.txt"}) {
            out.putNextEntry(new ZipEntry(n));
            out.write(1);
            out.closeEntry();
        }
        out.close();
        ZipUtils.extractArchive(tmp + "/e.zip", tmp + "/in/dest");
        assertTrue(new File(tmp, "in/dest/ok.txt").exists());
        // Extracting into in/dest must write ok.txt but nothing into in/.
        assertFalse(new File(tmp, "in/evil.txt").exists());
        Exception e = assertThrows(Exception.class, () -> ZipUtils.extractArchive(tmp + "/e.7z", tmp + "/x"));
        // The archive type is judged by its extension, and the exact message text is part of the
        // contract.
        assertEquals("只支持zip和rar格式的压缩包！", e.getMessage());
    }

    /**
     * Builds a block of a 7-byte header plus body: type at offset 2, flags at 3 and the total
     * length at 5, both as 2 bytes little-endian, then a CRC32 of everything from offset 2 on,
     * stored in its low 16 bits at offset 0. For a 6-byte body the length is 13.
     */
    static byte[] block(int type, int flags, byte[] body) {
        byte[] b = new byte[7 + body.length];
        b[2] = (byte) type;
        le(b, 3, flags, 2);
        le(b, 5, b.length, 2);
        System.arraycopy(body, 0, b, 7, body.length);
        CRC32 crc = new CRC32();
        crc.update(b, 2, b.length - 2);
        le(b, 0, crc.getValue(), 2);
        return b;
    }

    static void le(byte[] b, int at, long v, int n) {
        // Writes the lowest n bytes of v, least significant first; v 0x1234 with n 2 gives 0x34
        // then 0x12.
        for (int i = 0; i < n; i++) b[at + i] = (byte) (v >> (8 * i));
    }

    /**
     * Header body: the data length written at offsets 0 and 4, the data's CRC32 at 9, the name
     * length at 19 and the name bytes from 25; the file data follows the block unchanged.
     */
    static byte[] storedFile(String name, byte[] data) {
        byte[] h = new byte[25 + name.length()];
        le(h, 0, data.length, 4);
        le(h, 4, data.length, 4);
        CRC32 crc = new CRC32();
        crc.update(data);
        le(h, 9, crc.getValue(), 4);
        h[17] = 20;
        h[18] = 0x30;
        le(h, 19, name.length(), 2);
        System.arraycopy(name.getBytes(), 0, h, 25, name.length());
        byte[] b = block(0x74, 0x8000, h);
        byte[] r = new byte[b.length + data.length];
        System.arraycopy(b, 0, r, 0, b.length);
        System.arraycopy(data, 0, r, b.length, data.length);
        return r;
    }

    @Test
    public void storedRarExtractsAndSkipsEscapingEntry() throws Exception {
        ByteArrayOutputStream rar = new ByteArrayOutputStream();
        // Leading signature bytes, followed by one block with an empty six-byte body before the
        // file blocks.
        rar.write(new byte[] {0x52, 0x61, 0x72, 0x21, 0x1a, 7, 0});
        rar.write(block(0x73, 0, new byte[6]));
        // Names use backslashes, and "d\\r.txt" must come out as folder d holding r.txt.
        rar.write(storedFile("d\\r.txt", "rar data".getBytes()));
        rar.write(storedFile("..\\evil.txt", "x".getBytes()));
        try (FileOutputStream f = new FileOutputStream(new File(tmp, "t.rar"))) {
            rar.writeTo(f);
        }
        ZipUtils.extractArchive(tmp + "/t.rar", tmp + "/in/dest");
        assertArrayEquals("rar data".getBytes(), read("in/dest/d/r.txt"));
        assertFalse(new File(tmp, "in/evil.txt").exists());
    }
}
