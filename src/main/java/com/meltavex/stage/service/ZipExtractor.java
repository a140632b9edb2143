/*
 * Extracts every entry of a zip file into a directory and creates parent directories for names
 * that use either / or \ separators. Before each directory or file is created, checkInside
 * resolves its canonical path and rejects any path outside the target directory, closing the zip
 * and throwing IOException.
 */
package com.meltavex.stage.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractor {
	
	public void unzip(File file, String dirName) throws IOException {
		File fileDirFile = new File(dirName);
		if (!fileDirFile.exists()) {
			fileDirFile.mkdirs();
		}
		File baseDir = new File(dirName + File.separator);
		ZipFile zfile = new ZipFile(file);
		Enumeration zList = zfile.entries();
		ZipEntry ze = null;
		// One 1024-byte buffer is reused for the copy loop of every entry.
		byte[] buf = new byte[1024];
		try {
		while (zList.hasMoreElements()) {
			ze = (ZipEntry) zList.nextElement();
			if (ze.isDirectory()) {
				// 获取目录名
				String name = dirName + File.separator + ze.getName();
				File f = new File(name);
				checkInside(baseDir, f, zfile);
				f.mkdirs();
				continue;
			} else {
				String name = ze.getName();
				int index = name.lastIndexOf("\\");
				if (index != -1) {
					File temp = new File(dirName + File.separator
							+ name.substring(0, index));
					checkInside(baseDir, temp, zfile);
					temp.mkdirs();
				}
				index = name.lastIndexOf("/");
				if (index != -1) {
					File temp = new File(dirName + File.separator
							+ name.substring(0, index));
					checkInside(baseDir, temp, zfile);
					temp.mkdirs();
				}
			}
			String name = dirName + File.separator + ze.getName();
			File f = new File(name);
			checkInside(baseDir, f, zfile);
			InputStream is = zfile.getInputStream(ze);
			try {
				if (!f.exists()) {
					f.createNewFile();
				}
				OutputStream os = new FileOutputStream(f);
				try {
					int length = 0;
					while ((length = is.read(buf)) > 0) {
						os.write(buf, 0, length);
						os.flush();
					}
				} finally {
					os.close();
				}
			} finally {
				is.close();
			}
		}
		} finally {
			// Closes the zip on every exit, including after checkInside has already closed it.
			zfile.close();
		}
	}

	/**
	 * Compares canonical paths, so .. segments and symlinks are resolved first. The separator
	 * suffix stops a sibling such as /out2 from passing as inside /out, while the base itself is
	 * allowed.
	 */
	private static void checkInside(File baseDir, File target, ZipFile zfile)
			throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
			zfile.close();
			throw new IOException("Zip entry is outside of the target dir: "
					+ target.getPath());
		}
	}
}
