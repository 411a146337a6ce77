/*
 * Creates zip archives from files and folders, and extracts zip or rar archives. zipFiles passes
 * its inputs to addFilesToArchive, which sets the static basePath from each top-level file's
 * parent and recurses into folders. addFileToArchive then writes each entry, named relative to
 * basePath. The class keeps this state in static fields that all calls share. extractArchive
 * chooses Ant's Expand task for zip files and junrar for rar files, based on the extension.
 */
package com.elterio.FileExplorer.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.tools.ant.Project;

public final class ZipUtils {
	/**
	 * A 512-byte copy buffer shared by every archive write.
	 */
	private static byte[] buffer = new byte[512];
	/**
	 * The prefix removed from absolute paths to form entry names. addFilesToArchive sets it before
	 * any entry is written.
	 */
	private static String basePath;
	private static int bytesRead;
	/**
	 * The entry name is the path minus basePath, with "/" added for directories so the archive
	 * records a folder: with basePath "/sdcard/", "/sdcard/docs/a.txt" becomes "docs/a.txt".
	 * Directory entries carry no data; file contents are copied in blocks the size of the buffer.
	 */
	private static void addFileToArchive(File file, org.apache.tools.zip.ZipOutputStream zipOutputStream)
			throws IOException {
		String fileName = file.toString();
		if (file.isAbsolute())
			fileName = fileName.substring(basePath.length());
		if ((fileName == null) || (fileName == ""))
			return;
		String tmpFileName;
		if (file.isDirectory())
			tmpFileName = fileName + "/";
		else
			tmpFileName = fileName;
		org.apache.tools.zip.ZipEntry entry = new org.apache.tools.zip.ZipEntry(tmpFileName);
		zipOutputStream.putNextEntry(entry);
		if (file.isFile()) {
			FileInputStream fileInputStream = new FileInputStream(file);
			try {
				while ((bytesRead = fileInputStream.read(buffer)) > 0)
					zipOutputStream.write(buffer, 0, bytesRead);
			} finally {
				fileInputStream.close();
			}
		}
		zipOutputStream.closeEntry();
		return;
	}
	/**
	 * Makes sure unZipDest ends in a separator, then chooses the extractor from the text after the
	 * last dot, ignoring case. "backup.ZIP" goes to Ant Expand and "a.rar" to extractRar; any
	 * other extension throws.
	 */
	public static void extractArchive(String archivePath, String unZipDest) throws Exception {
		char endChar = unZipDest.charAt(unZipDest.length() - 1);
		if ((endChar != '/') && (endChar != '\\'))
			unZipDest = unZipDest + File.separator;
		String archiveType = archivePath.substring(1 + archivePath
				.lastIndexOf("."));
		if (archiveType.equalsIgnoreCase("zip")) {
			try {
				Project project = new Project();
				org.apache.tools.ant.taskdefs.Expand unzipper = new org.apache.tools.ant.taskdefs.Expand();
				unzipper.setProject(project);
				unzipper.setSrc(new File(archivePath));// 设置一个要解压的ZIP档案
				unzipper.init();
				unzipper.setDest(new File(unZipDest));
				unzipper.execute();
			} catch (Exception e) {
				throw e;
			}
		} else if(archiveType.equalsIgnoreCase("rar")){
			extractRar(archivePath,unZipDest);
		} else{
			throw new Exception("只支持zip和rar格式的压缩包！");
		}
	}
	/**
	 * For each non-null file at the top level, an absolute path resets basePath to its parent plus
	 * a separator, so "/sdcard/docs" yields entries under "docs/". Nested calls pass isRoot false
	 * and keep that basePath, and a relative path sets basePath to "". A folder with no listed
	 * children becomes one directory entry; a folder with children is represented only through
	 * them.
	 */
	private static void addFilesToArchive(File[] filesToZip,
			org.apache.tools.zip.ZipOutputStream zipOutputStream,
			boolean isRoot) throws IOException {
		for (File f : filesToZip) {
			if (null != f) {
				if (f.isAbsolute()) {
					if (isRoot) {
						basePath = f.getParentFile().getAbsolutePath();
						if (!basePath.endsWith(File.separator))
							basePath = basePath + File.separator;
					}
				} else
					basePath = "";
				if (f.isDirectory()) {
					File[] children = f.listFiles();
					if (children == null || children.length == 0) {
						addFileToArchive(f, zipOutputStream);
					} else {
						addFilesToArchive(children,
								zipOutputStream, false);
					}
				} else {
					addFileToArchive(f, zipOutputStream);
				}
			}
		}
	}
	/**
	 * Defaults the name to "ZipFile" and adds ".zip" when it is missing, so "photos" becomes
	 * "photos.zip". It returns false on any IOException, and the stream is closed in finally even
	 * when adding fails.
	 */
	public static boolean zipFiles(File[] filesToZip, String zipFileName) {
		boolean flag = true;
		if(zipFileName == null || zipFileName.equals("")){
			zipFileName = "ZipFile";
		}
		if(!zipFileName.endsWith(".zip")){
			zipFileName = zipFileName + ".zip";
		}
		try {
			org.apache.tools.zip.ZipOutputStream zipOutputStream = new org.apache.tools.zip.ZipOutputStream(
					new BufferedOutputStream(
							new FileOutputStream(zipFileName)));
			try {
				addFilesToArchive(filesToZip, zipOutputStream, true);
			} finally {
				zipOutputStream.close();
			}
		} catch (IOException e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * Compares canonical paths, which resolve ".." segments and links. The trailing separator
	 * stops a sibling such as "/out2" from matching the base "/out".
	 */
	private static boolean isInsideFolder(File folder, File target) throws IOException {
		String base = folder.getCanonicalPath();
		if (!base.endsWith(File.separator))
			base = base + File.separator;
		return target.getCanonicalPath().startsWith(base);
	}

	/**
	 * Reads the headers in order and skips directory headers, because parent folders are created
	 * from each file's own path. For each file it converts the separators to the platform's, skips
	 * entries outside outputFolder, creates the parent folders and writes the file. The finally
	 * block closes the last stream and the archive.
	 */
	private static void extractRar(String rarFileName, String outputFolder) throws com.github.junrar.exception.RarException, IOException {
		com.github.junrar.Archive archive = null;
		FileOutputStream os = null;
		try {
			archive = new com.github.junrar.Archive(new File(rarFileName));
			com.github.junrar.rarfile.FileHeader fileHeader = archive.nextFileHeader();
			while (fileHeader != null) {
				if (fileHeader.isDirectory()) { // if header is a directory
					fileHeader = archive.nextFileHeader(); 
					continue;
				}
				String name = fileHeader.getFileNameString().trim();
				String saveFileName;
				String dirName;
				if (File.separator.equals("/")) {
					// On "/" systems each backslash becomes "/": the entry "dir\a.txt" becomes
					// outputFolder + "dir/a.txt", and dirName becomes outputFolder + "dir".
					saveFileName = outputFolder + name.replaceAll("\\\\", "/");
					dirName = saveFileName.substring(0, saveFileName
							.lastIndexOf("/"));
				} else {
					saveFileName = outputFolder + name.replaceAll("/", "\\\\");
					dirName = saveFileName.substring(0, saveFileName
							.lastIndexOf("\\"));
				}

				// An entry whose resolved path falls outside outputFolder, such as one starting
				// with "../", is skipped without being written.
				if (!isInsideFolder(new File(outputFolder), new File(saveFileName))) {
					fileHeader = archive.nextFileHeader();
					continue;
				}

				File file = new File(dirName);
				if (!file.exists() || !file.isDirectory()) {
					file.mkdirs(); // create the directory
				}
				os = new FileOutputStream(new File(saveFileName));
				archive.extractFile(fileHeader, os);
				os.close();
				fileHeader = archive.nextFileHeader();
			}
		} catch (Exception e) {
			throw e;
		} finally {
			// Each stream is already closed after its entry; this close covers a stream left open
			// when extraction throws midway.
			if (os != null)
				try {
					os.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			if (archive != null)
				try {
					archive.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
		}
	}
}
