/*
 * Downloads a file with HTTP GET into the configured download directory and records it in the
 * static downloadedFile field, which callers read after download returns true. The target name
 * comes from getFileNameFromUrl. That method opens a separate connection to read the response
 * headers for a filename entry, and otherwise falls back to the last path segment of the URL.
 * Before anything is written, isInsideDir compares canonical paths, so a name with
 * parent-directory segments cannot place the file outside that directory.
 */
package com.meltavex.stage.service;

import com.meltavex.stage.common.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 文件下载器
 */
public class FileDownloader{
	private static File cacheDir = new File(AppConfig.downloadDir);
	/**
	 * Holds the target of the latest download attempt. It is assigned before the response is read,
	 * so only a true return means its contents were written.
	 */
	public static File downloadedFile = null;

	/**
	 * 从网络上下载文件到缓存目录
	 * @param downloadUrl 下载文件的网络地址
	 * @return 是否下载成功
	 */
	public static boolean download(String downloadUrl) {

		final URL url;
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;

		int responseCode = -1;
		// 代表是否下载成功
		boolean result = false;
		try {
			// 创建URL对象
			url = new URL(downloadUrl);
			// 打开URL连接
			conn = (HttpURLConnection) url.openConnection();
			// 设置连接超时时间和读取超时时间
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(10000);
			// 设置服务器的输入流
			conn.setDoInput(true);
			// 设置请求方式
			conn.setRequestMethod("GET");
			// 创建文件夹:如果文件存在,不会被覆盖
			if (!cacheDir.exists()) {
				cacheDir.mkdirs();
			}
			//获取文件名称
			final String fileName = getFileNameFromUrl(downloadUrl);

			// 下载文件到指定目录
			final File targetFile = new File(cacheDir + File.separator + fileName);

			// 目录创建失败或文件不在缓存目录内时不下载
			if (!cacheDir.exists() || !isInsideDir(cacheDir, targetFile)) {
				// Returns false before downloadedFile is assigned or any file is created.
				return result;
			}
			downloadedFile = targetFile;
			// 检查文件是否存在,不存在则创建
			if (!downloadedFile.exists()) {
				try {
					if (!downloadedFile.createNewFile()) {
						System.out.println("File already exists");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				// Any status other than 200 leaves result false, and the empty file created above
				// stays on disk.
				responseCode = conn.getResponseCode();
				// 请求返回成功
				if (responseCode == 200) {
					// 获得文件输出流对象
					fos = new FileOutputStream(downloadedFile.getAbsolutePath());
					// 获得服务器的输入流对象
					is = conn.getInputStream();
					// Copies in 1 KB chunks until read returns -1 at the end of the stream.
					byte[] buf = new byte[1024];
					int len = 0;
					while ((len = is.read(buf)) != -1) {
						fos.write(buf, 0, len);
					}
					fos.flush();
					result = true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		// Appending the separator makes the prefix test exact: with base /data/dl, a path under
		// /data/dl2 would otherwise pass.
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/** 
	 * 从响应头或给定的URL中获得文件名
	 * @param downloadUrl 下载地址
	 * @return String
	 */
	public static String getFileNameFromUrl(String downloadUrl) {
		String fileName = null;
		// 从url中获取文件名称
		URL url;
		
		String value = "";
		boolean nameFlag = false ;
		try {
			url = new URL(downloadUrl);
			URLConnection conn = url.openConnection();
			
			if(conn == null){
				return fileName;
			}
			// Reading the header fields makes the connection send its request; the headers are
			// kept and the connection is released before they are parsed.
			Map<String, List<String>> header = conn.getHeaderFields();
			if (conn instanceof HttpURLConnection) {
				((HttpURLConnection) conn).disconnect();
			}
			if(header == null){
				return fileName;
			}
			
			Set<String> keys = header.keySet();
			if(keys == null){
				return fileName;
			}
			for (String key : keys) {
				for (String val : header.get(key)) {
					try {
						//转换编码
						val = new String(val.getBytes("ISO-8859-1"),"GBK");
						
						int pos = val.indexOf("filename");
						if (pos >= 0) {
							// Example: for "attachment; filename=pkg.zip" the text after
							// "filename" is "=pkg.zip", and the part after "=" is "pkg.zip". If
							// there is no "=", indexOf gives -1 and the whole remainder is used.
							val = val.substring(pos + "filename".length());
							pos = val.indexOf("=");
							value = val.substring(pos + 1);
							nameFlag = true ;
						}
						
					} catch (UnsupportedEncodingException ex) {
					    ex.printStackTrace();
					}
				}
				 // Within one header key the last matching value wins, and the loop stops at the
				 // first key that produced a filename.
				 if(nameFlag){
					 fileName = value;
					 break;
					 }
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(fileName == null||"".equals(fileName)){
			// Fallback example: a URL ending in /files/h5.zip yields h5.zip, and a URL ending in /
			// yields an empty name.
			fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
		}
		return fileName;
	}


}
