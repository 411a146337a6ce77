package net.calrorex.fileexplorer;

/**
 * What a list row shows of one file, as read from disk by Util.getFileInfo.
 */
public final class FileInfo {
	public String fileName;
	public String filePath;
	public long fileSize;
	public long modifiedDate;
	public boolean isDir;
	public String mimeType;
}
