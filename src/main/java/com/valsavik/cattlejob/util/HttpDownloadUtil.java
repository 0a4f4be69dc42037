/*
 * HTTP download helpers built on HttpURLConnection. One reads a whole response as text; another
 * gets a stream from getInputStreamFormUrl and hands it to FileUtils to be written to a file.
 * Failures come back as null or negative results instead of exceptions.
 */
package com.valsavik.cattlejob.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载工具类 
 */
public class HttpDownloadUtil {

	/**
	 * 通过URL获取数据，失败返回null
	 */
	public String downFile(String urlstr) {

		StringBuffer sb = new StringBuffer();
		String line = null;
		BufferedReader buffer = null;
		try {
			URL url = new URL(urlstr); 
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			// readLine drops line breaks, so a multi-line body comes back joined into one line.
			while ((line = buffer.readLine()) != null) {
				sb.append(line);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// Any URL or I/O failure yields null, so callers can tell it apart from an empty body.
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (buffer != null) {
				try {
					buffer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * 通过URL获取文件
	 */
	public int downFile(String urlstr, String path, String fileName) {
		// Returns 1 when path + fileName already exists and nothing is fetched, -1 when the write
		// yields no file, and 0 otherwise.
		int result = 0; 
		FileUtils fileUtils = new FileUtils();
		// path and fileName are joined directly, so path must end with its separator.
		if (fileUtils.isFileExist(path + fileName)) {
			return 1;
		} else {
			InputStream inputStream = getInputStreamFormUrl(urlstr); 
			File resultFile = fileUtils.writeToSDfromInput(path, fileName,
					inputStream); 
			if (resultFile == null) {
				return -1; 
			}
		}
		return result;
	}

	/**
	 * 通过URL获取输入流
	 */
	public InputStream getInputStreamFormUrl(String urlstr){
		InputStream inputStream = null;
		try {
			URL url = new URL(urlstr);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			inputStream = urlConn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Stays null when the URL is malformed or the connection fails.
		return inputStream;
	}
}
