package com.elterio.FileExplorer.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.tools.ant.ah;

public final class ZipUtils {
	private static byte[] buffer = new byte[512];
	private static String basePath;
	private static int bytesRead;
	private static void addFileToArchive(File file, org.apache.tools.a.i zipOutputStream)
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
		org.apache.tools.a.d entry = new org.apache.tools.a.d(tmpFileName);
		zipOutputStream.a(entry);
		if (file.isFile()) {
			FileInputStream fileInputStream = new FileInputStream(file);
			while ((bytesRead = fileInputStream.read(buffer)) > 0)
				zipOutputStream.write(buffer, 0, bytesRead);
			fileInputStream.close();
		}
		zipOutputStream.a();
		return;
	}
	public static void extractArchive(String archivePath, String unZipDest) throws Exception {
		char endChar = unZipDest.charAt(unZipDest.length() - 1);
		if ((endChar != '/') && (endChar != '\\'))
			unZipDest = unZipDest + File.separator;
		String archiveType = archivePath.substring(1 + archivePath
				.lastIndexOf("."));
		if (archiveType.equals("zip")) {
			try {
				ah project = new ah();
				org.apache.tools.ant.e.h unzipper = new org.apache.tools.ant.e.h();
				unzipper.setProject(project);
				unzipper.b(new File(archivePath));// 设置一个要解压的ZIP档案
				unzipper.k();
				unzipper.a(new File(unZipDest));
				unzipper.a();
			} catch (Exception e) {
				throw e;
			}
		} else if(archiveType.equals("rar")){
			extractRar(archivePath,unZipDest);
		} else{
			throw new Exception("只支持zip和rar格式的压缩包！");
		}
	}
	private static void addFilesToArchive(File[] filesToZip,
			org.apache.tools.a.i zipOutputStream,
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
					if (children.length == 0) {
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
	public static boolean zipFiles(File[] filesToZip, String zipFileName) {
		boolean flag = true;
		if(zipFileName == null || zipFileName.equals("")){
			zipFileName = "ZipFile";
		}
		if(!zipFileName.endsWith(".zip")){
			zipFileName = zipFileName + ".zip";
		}
		try {
			org.apache.tools.a.i zipOutputStream = new org.apache.tools.a.i(
					new BufferedOutputStream(
							new FileOutputStream(zipFileName)));
			addFilesToArchive(filesToZip, zipOutputStream, true);
			zipOutputStream.close();
		} catch (IOException e) {
			flag = false;
		}
		return flag;
	}

	private static boolean isInsideFolder(File folder, File target) throws IOException {
		String base = folder.getCanonicalPath();
		if (!base.endsWith(File.separator))
			base = base + File.separator;
		return target.getCanonicalPath().startsWith(base);
	}

	private static void extractRar(String rarFileName, String outputFolder) throws b.a.a.b.a_2, IOException {
		b.a.a.a_2 archive = null;
		FileOutputStream os = null;
		try {
			archive = new b.a.a.a_2(new File(rarFileName));
			b.a.a.d.g fileHeader = archive.c();
			while (fileHeader != null) {
				if (fileHeader.u()) { // if header is a directory
					fileHeader = archive.c(); 
					continue;
				}
				String name = fileHeader.n().trim();
				String saveFileName;
				String dirName;
				if (File.separator.equals("/")) {
					saveFileName = outputFolder + name.replaceAll("\\\\", "/");
					dirName = saveFileName.substring(0, saveFileName
							.lastIndexOf("/"));
				} else {
					saveFileName = outputFolder + name.replaceAll("/", "\\\\");
					dirName = saveFileName.substring(0, saveFileName
							.lastIndexOf("\\"));
				}

				if (!isInsideFolder(new File(outputFolder), new File(saveFileName))) {
					fileHeader = archive.c();
					continue;
				}

				File file = new File(dirName);
				if (!file.exists() || !file.isDirectory()) {
					file.mkdirs(); // create the directory
				}
				os = new FileOutputStream(new File(saveFileName));
				archive.a(fileHeader, os);
				os.close();
				fileHeader = archive.c();
			}
		} catch (Exception e) {
			throw e;
		} finally {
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
