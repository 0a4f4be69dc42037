/*
 * Checks whether a file exists, and copies an input stream into a file. It creates the directory
 * first and deletes the partial file if copying fails.
 */
package com.valsavik.cattlejob.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class FileUtils {

	/**
	 * 文件是否已存在
	 */
	public boolean isFileExist(String fileName) {
		return new File(fileName).exists();
	}

	/**
	 * 把输入流写入path目录下的fileName文件，失败返回null
	 */
	public File writeToSDfromInput(String path, String fileName, InputStream input) {
		if (input == null) {
			return null;
		}
		File file = null;
		OutputStream output = null;
		try {
			new File(path).mkdirs();
			// The name is appended directly, so path must end with a separator: dir/ plus a.jpg
			// gives dir/a.jpg.
			file = new File(path + fileName);
			output = new FileOutputStream(file);
			byte[] buffer = new byte[4 * 1024];
			int len;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
			if (file != null) {
				file.delete();
			}
			file = null;
		} finally {
			try {
				if (output != null) {
					output.close();
				}
				// The input stream is closed here on every path after the null check, so callers
				// must not reuse it.
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}
}
