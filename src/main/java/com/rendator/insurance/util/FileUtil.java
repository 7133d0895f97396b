/*
 * File-system helpers for building nested paths, writing a stream or byte array to a file, reading
 * a file as UTF-8 text and extracting a zip archive. The writers create missing parent folders and
 * overwrite any existing file. unzip relies on buildFile so each entry's folders exist before its
 * bytes are written. Errors come back as false or an empty string, and are logged through
 * CommonUtil.logException or dropped.
 */
package com.rendator.insurance.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {
	
	/**
	 * Creates dirPath and each folder named in path before its last '/', and returns the File for
	 * the last segment without creating it: buildFile("/d", "a/b/c.txt") makes /d/a/b and returns
	 * /d/a/b/c.txt.
	 */
	public static File buildFile(String dirPath, String path) {
		String[] files = path.split("/");
		File file = new File(dirPath);
		if(!file.exists()) {
			file.mkdirs();
		}
		if(files.length > 1) {
			for(int i = 0 ; i < files.length - 1; i++) {
				String temp = files[i];
				file = new File(file, temp);
			}
			if(!file.exists()) {
				file.mkdirs();
			}
			path = files[files.length - 1];
			return new File(file, path);
		} else {
			return new File(file, path);
		}
	}
	
	public static Boolean writeStream(InputStream in, String fileName) {
		if(in != null) {
			try {
				BufferedInputStream bis = new BufferedInputStream(in);
				// The folder is everything before the last '/'; a fileName without '/' makes
				// substring throw, and false is returned.
				String folder = fileName.substring(0,  fileName.lastIndexOf("/"));
				File dir = new File(folder);
				if(!dir.exists()) {
					dir.mkdirs();
				}
				// Copies in 1 KB chunks, and closes in only on success.
				FileOutputStream out = new FileOutputStream(fileName, false);
				byte[] cache = new byte[1024];
				int len = 0;
				while ( (len = bis.read(cache) ) != -1 ){
					out.write(cache, 0, len);
				}
				
				out.flush();
				out.close();
				bis.close();
				in.close();
				return true;
			} catch (FileNotFoundException e) {
				CommonUtil.logException("Insurance", e);
			} catch (IOException e) {
				CommonUtil.logException("Insurance", e);
			} catch (Exception e) {
				CommonUtil.logException("Insurance", e);
			}
		}
		return false;
	}
	
	public static Boolean writeBytes(byte[] buff, String fileName) {
		if(buff != null) {
			try {
				// As in writeStream, fileName needs a '/'; a null buff returns false without
				// touching the file.
				String folder = fileName.substring(0,  fileName.lastIndexOf("/"));
				File dir = new File(folder);
				if(!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream out = new FileOutputStream(fileName, false);
				out.write(buff);
				out.flush();
				out.close();
				return true;
			} catch (FileNotFoundException e) {
				CommonUtil.logException("Insurance", e);
			} catch (IOException e) {
				CommonUtil.logException("Insurance", e);
			} catch (Exception e) {
				CommonUtil.logException("Insurance", e);
			}
		}
		return false;
	}
	
	public static String getAppDataDir(Context context) {
		// The trailing '/' lets callers append a file name directly.
		return context.getApplicationInfo().dataDir + "/";
	}
	
	public static String readFile(File file) {
		try {
			// A missing file and a read error both yield "", the same as an empty file.
			if (!file.exists())
				return "";
			FileInputStream is = new FileInputStream(file);
			int len = 0;
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			while ((len = is.read(buff)) != -1) {
				sb.write(buff, 0, len);
			}
			is.close();
			return sb.toString("utf-8");
		} catch (IOException e) {
			CommonUtil.logException("Insurance", e);
		} catch (Exception e) {
			CommonUtil.logException("Insurance", e);
		}
		return "";
	}
	
	public static Boolean unzip(InputStream in, String path) {
		try {
			ZipInputStream zin = new ZipInputStream(new BufferedInputStream(in));
			ZipEntry ze = null;
			byte[] cache = new byte[1024];
			// Canonical root with a trailing separator, so a sibling such as /data/outX does not
			// pass the prefix check for /data/out.
			String root = new File(path).getCanonicalPath() + File.separator;
			while ((ze = zin.getNextEntry()) != null) {
				// An entry that resolves outside the target folder fails the whole unzip.
				if (!(new File(path, ze.getName()).getCanonicalPath() + File.separator).startsWith(root)) {
					throw new IOException("Entry outside the target folder: " + ze.getName());
				}
				if (ze.isDirectory()) {
					CommonUtil.logWarning("Insurance:upZipFile", "ze.getName() = " + ze.getName());
					// The entry name is appended to path directly, so path needs a trailing
					// separator; its chars are turned into ISO-8859-1 bytes and read back as
					// GB2312 before the folder is made.
					String dirname = path + ze.getName();
					dirname = new String(dirname.getBytes("8859_1"), "GB2312");
					File f = new File(dirname);
					if(!f.exists()) {
						f.mkdirs();
					}
				} else {
					int readCount = 0;
					OutputStream out = new BufferedOutputStream(
							new FileOutputStream(buildFile(path, ze.getName())));
					// read returns -1 at the end of the current entry, not the archive, so each
					// loop copies exactly one entry.
					while ((readCount = zin.read(cache, 0, cache.length)) != -1) {
						out.write(cache, 0, readCount);
					}
					out.flush();
					out.close();
				}
			}
			zin.close();
			return true;
		} catch (Exception e) {
			// Any failure, including a rejected entry, returns false and leaves files already
			// extracted in place.
			return false;
		} 
	}
		
}
