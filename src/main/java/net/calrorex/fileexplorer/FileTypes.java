/*
 * Maps upper-case file extensions to a category number and a MIME type, using a table filled once
 * by a static block when the class loads. Lookups take a file name, cut the text after its last
 * dot, upper-case it and read the extension map. The ranges tested by isAudioType, isVideoType and
 * isImageType split the category number into audio, video and image groups.
 */
package net.calrorex.fileexplorer;

import java.util.HashMap;

public final class FileTypes {
	/**
	 * The key is the upper-case extension without the dot and the value is a FileType; a later
	 * registration of the same key replaces the earlier one.
	 */
	private static HashMap extensionMap;
	/**
	 * MIME type to category; a MIME type shared by several extensions keeps the category of the
	 * last one registered, e.g. "audio/mpeg" ends at 9 from MP2, not 1 from MP3.
	 */
	private static HashMap mimeTypeMap;

	static {
		extensionMap = new HashMap<Object, Object>();
		mimeTypeMap = new HashMap<Object, Object>();
		register("MP3", 1, "audio/mpeg");
		register("M4A", 2, "audio/mp4");
		register("WAV", 3, "audio/x-wav");
		register("AMR", 4, "audio/amr");
		register("AWB", 5, "audio/amr-wb");
		register("OGG", 7, "application/ogg");
		register("OGA", 7, "application/ogg");
		register("AAC", 8, "audio/aac");
		// AAC is registered twice, so the extension map keeps this second entry and a lookup of
		// "x.aac" gives "audio/aac-adts"; "audio/aac" remains only in the MIME map.
		register("AAC", 8, "audio/aac-adts");
		register("MKA", 9, "audio/x-matroska");
		register("APE", 9, "application/octet-stream");
		register("AU", 9, "audio/basic");
		register("SND", 9, "audio/basic");
		register("MID", 9, "audio/midi");
		register("MIDI", 9, "audio/midi");
		register("MPGA", 9, "audio/mpeg");
		register("MPEGA", 9, "audio/mpeg");
		register("MP2", 9, "audio/mpeg");
		register("M3U", 9, "audio/mpegurl");
		register("AIF", 9, "audio/x-aiff");
		register("AIFF", 9, "audio/x-aiff");
		register("AIFC", 9, "audio/x-aiff");
		register("GSM", 9, "audio/x-gsm");
		register("RA", 9, "audio/x-pn-realaudio");
		register("RAM", 9, "audio/x-pn-realaudio");
		register("RPM", 9, "x-pn-realaudio-plugin");

		register("MPEG", 21, "video/mpeg");
		register("MPG", 21, "video/mpeg");
		register("MP4", 21, "video/mp4");
		register("M4V", 22, "video/mp4");
		register("3GP", 23, "video/3gpp");
		register("3GPP", 23, "video/3gpp");
		register("3G2", 24, "video/3gpp2");
		register("3GPP2", 24, "video/3gpp2");
		register("MKV", 27, "video/x-matroska");
		register("WEBM", 30, "video/webm");
		register("TS", 28, "video/mp2ts");
		register("AVI", 29, "video/avi");
		register("MOV", 27, "video/quicktime");
		register("VOB", 27, "video/mpeg");
		register("RM", 27, "audio/x-pn-realaudio");
		register("RMVB", 27, "application/octet-stream");
		register("FLV", 27, "flv-application/octet-stream");
		register("DL", 27, "video/dl");
		register("FLI", 27, "video/fli");
		register("GL", 27, "video/gl");
		register("QT", 27, "video/quicktime");
		register("ASF", 27, "video/x-ms-asf");
		register("ASX", 27, "video/x-ms-asf");
		register("MOVIE", 27, "video/x-sgi-movie");
		register("WMV", 25, "video/x-ms-wmv");

		register("JPG", 31, "image/jpeg");
		register("JPEG", 31, "image/jpeg");
		register("GIF", 32, "image/gif");
		register("PNG", 33, "image/png");
		register("BMP", 34, "image/x-ms-bmp");
		register("WBMP", 35, "image/vnd.wap.wbmp");
		register("WEBP", 36, "image/webp");

		register("C", 37, "text/plain");
		register("CONF", 37, "text/plain");
		register("CPP", 37, "text/plain");
		register("DOC", 37, "application/msword");
		register("DOCX", 37, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		register("XLS", 37, "application/vnd.ms-excel");
		register("XLSX", 37, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		register("H", 37, "text/plain");
		register("HTML", 37, "text/html");
		register("HTM", 37, "text/html");
		register("JAVA", 37, "text/plain");
		register("LOG", 37, "text/plain");
		register("PDF", 37, "application/pdf");
		register("PPS", 37, "application/vnd.ms-powerpoint");
		register("PPT", 37, "application/vnd.ms-powerpoint");
		register("PPTX", 37, "application/vnd.openxmlformats-officedocument.presentationml.presentation");
		register("PROP", 37, "text/plain");
		register("RC", 37, "text/plain");
		register("SH", 37, "text/plain");
		register("TXT", 37, "text/plain");
		register("XML", 37, "text/plain");
		register("WPS", 37, "application/vnd.ms-works");
		register("ZIP", 37, "application/zip");
		register("RAR", 37, "application/zip");
		register("APK", 37, "application/vnd.android.package-archive");
	}

	public static FileType getFileType(String s) {
		int i = s.lastIndexOf(".");
		// Example: "song.final.mp3" is cut at its last dot to "mp3", upper-cased to "MP3" and gets
		// category 1. A name with no dot, an unknown extension or a trailing dot, which leaves an
		// empty extension, gives null.
		return (i < 0) ? null : (FileType) extensionMap.get(s.substring(i + 1).toUpperCase());
	}

	static java.util.Set extensions() {
		// Returns the live key view of the map, not a copy.
		return extensionMap.keySet();
	}

	private static void register(String s, int i, String s1) {
		extensionMap.put(s, new FileType(i, s1));
		mimeTypeMap.put(s1, Integer.valueOf(i));
	}

	public static boolean isAudioType(int category) {
		// True for 1 through 13; the two ranges meet, so this equals 0 < category <= 13. Every
		// audio entry in the table uses a value from 1 to 9.
		if ((category > 0 && category <= 10) || (category >= 11 && category <= 13))
			return true;
		else
			return false;
	}

	public static String getMimeType(String src) {
		String mimeType = null;
		// Cuts the extension the same way as getFileType but returns only the MIME type; the
		// result is null when there is no dot or the extension is not registered.
		int lastIndex = src.lastIndexOf(".");
		if (lastIndex >= 0) {
			String extension = src.substring(lastIndex + 1).toUpperCase();
			if (extensionMap.containsKey(extension)) {
				mimeType = ((FileType) extensionMap.get(src.substring(lastIndex + 1).toUpperCase())).mimeType;
			}
		}
		return mimeType;
	}

	public static boolean isVideoType(int category) {
		// Categories 21 to 30. Every entry in the video block falls in this range, including RM,
		// whose MIME type is an audio one.
		return category >= 21 && category <= 30;
	}

	public static boolean isImageType(int category) {
		// Categories 31 to 36. The document and archive entries all use 37, outside all three
		// ranges, so they count as none of audio, video or image.
		return category >= 31 && category <= 36;
	}
}
