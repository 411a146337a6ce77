/*
 * Builds the extension sets once, when the class loads. Documents come from a fixed list, while
 * audio, video and image extensions are taken from FileTypes and sorted by each one's category.
 * The other static helpers turn a path into a FileInfo and format dates and sizes for display.
 * They also build the "_data=?" selection that matches media rows by file path, and scanUri uses
 * that same selection to delete rows whose file no longer exists.
 */
package net.calrorex.fileexplorer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateFormat;
import android.widget.TextView;

import java.io.File;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

/**
 * File helpers shared by the lists, the menu, the scanners and the delete service.
 */
public final class Util {
	/**
	 * Document extensions with their dot; the same list FileScannerService accepts for "doc".
	 */
	public static final HashSet<String> docExtensions = new HashSet<String>();
	/**
	 * Filled in the static block from FileTypes, lower-cased and with a leading dot, so these sets
	 * use the same form as docExtensions.
	 */
	public static final HashSet<String> audioExtensions = new HashSet<String>();
	public static final HashSet<String> videoExtensions = new HashSet<String>();
	public static final HashSet<String> imageExtensions = new HashSet<String>();

	static {
		String[] docs = { ".c", ".conf", ".cpp", ".doc", ".docx", ".xls", ".xlsx", ".h", ".htm", ".html", ".java",
				".log", ".pdf", ".pps", ".ppt", ".pptx", ".prop", ".rc", ".sh", ".txt", ".xml", ".wps" };
		for (String ext : docs) {
			docExtensions.add(ext);
		}
		// Each FileTypes extension is lower-cased and given a dot before its category is looked
		// up. An extension goes into at most one set, and one that is in none of the three
		// categories is left out.
		Iterator iterator = FileTypes.extensions().iterator();
		while (iterator.hasNext()) {
			String ext = "." + ((String) iterator.next()).toLowerCase();
			int category = FileTypes.getFileType(ext).category;
			if (FileTypes.isAudioType(category)) {
				audioExtensions.add(ext);
			} else if (FileTypes.isVideoType(category)) {
				videoExtensions.add(ext);
			} else if (FileTypes.isImageType(category)) {
				imageExtensions.add(ext);
			}
		}
	}

	private Util() {
	}

	public static FileInfo getFileInfo(String path) {
		File file = new File(path);
		FileInfo info = new FileInfo();
		info.fileName = file.getName();
		info.filePath = file.getAbsolutePath();
		info.isDir = file.isDirectory();
		// Directories report size 0, because File.length() is unspecified for a directory.
		info.fileSize = info.isDir ? 0 : file.length();
		info.modifiedDate = file.lastModified();
		info.mimeType = FileTypes.getMimeType(info.fileName);
		return info;
	}

	public static void setText(TextView view, String text) {
		if (view != null) {
			view.setText(text);
		}
	}

	public static String formatDate(Context context, long time) {
		Date date = new Date(time);
		return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
	}

	/**
	 * Sizes under 1024 are shown as plain bytes. Larger sizes are divided by 1024 until under 1024
	 * or at TB, and are printed with one decimal in the default locale. For example, 1536 gives
	 * 1.5 KB and 3221225472 gives 3.0 GB.
	 */
	public static String formatSize(long size) {
		if (size < 1024) {
			return size + " B";
		}
		String[] units = { "KB", "MB", "GB", "TB" };
		double value = size / 1024.0;
		int unit = 0;
		// The unit check stops at TB, so anything past 1024 TB stays in TB. For example, 2048 TB
		// prints as 2048.0 TB.
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return String.format("%.1f %s", value, units[unit]);
	}

	/**
	 * The _data column holds a row's file path in the media tables. Pair this selection with
	 * getPathSelectionArgs.
	 */
	public static String getPathSelection() {
		return "_data=?";
	}

	public static String[] getPathSelectionArgs(String path) {
		return new String[] { path };
	}

	public static boolean isSdCardReady() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getDefaultRootPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * Escapes a text for a LIKE pattern that uses "escape '/'".
	 */
	public static String escapeLikePattern(String text) {
		// The escape character is doubled first, so the "/" added before % and _ is not escaped
		// again. For example, a_b/c becomes a/_b//c.
		return text.replace("/", "//").replace("%", "/%").replace("_", "/_");
	}

	/**
	 * Deletes the rows of the table at uri whose _data file is gone.
	 */
	public static void scanUri(Context context, Uri uri) {
		// A null cursor ends the scan with nothing done. Rows with a null path are kept.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { "_id", "_data" }, null, null, null);
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			String path = cursor.getString(1);
			if (path != null && !new File(path).exists()) {
				// The delete matches by path rather than by _id, so every row in this table with
				// that path is removed at once, while the cursor is still open.
				context.getContentResolver().delete(uri, getPathSelection(), getPathSelectionArgs(path));
			}
		}
		cursor.close();
	}
}
