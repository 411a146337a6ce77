package net.calrorex.fileexplorer;

/**
 * Number of files found in one category, as shown by the menu.
 */
public final class FileCount {
	public long count;
}
