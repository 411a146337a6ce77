/*
 * Value pair holding a numeric category and a MIME type string for one extension.
 */
package net.calrorex.fileexplorer;

public final class FileType {
	public final int category;
	public final String mimeType;

	FileType(int i, String s) {
		category = i;
		mimeType = s;
	}
}
