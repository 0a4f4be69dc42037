// Stand-in for xUtils 2 (com.lidroid.xutils.HttpUtils): sends a request on a background thread and answers on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	/**
	 * Unlike xUtils, whose send returns an HttpHandler that can cancel the request, this stub
	 * returns nothing, and it only ever calls onSuccess or onFailure, never onStart or onLoading.
	 */
	public void send(final HttpMethod method, final String url, final RequestParams params, final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod(method.name());
					if (method == HttpMethod.POST) {
						byte[] body = (params != null ? params.encode() : "").getBytes("UTF-8");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = conn.getOutputStream();
						out.write(body);
						out.close();
					}
					final int code = conn.getResponseCode();
					if (code >= 300) {
						final String msg = conn.getResponseMessage();
						conn.disconnect();
						fail(main, callBack, new HttpException(code + " " + msg), msg);
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					byte[] b = new byte[4096];
					for (int n; (n = in.read(b)) != -1;) {
						buf.write(b, 0, n);
					}
					in.close();
					conn.disconnect();
					final ResponseInfo<String> info = new ResponseInfo<String>(buf.toString("UTF-8"));
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(info);
						}
					});
				} catch (Exception e) {
					fail(main, callBack, new HttpException(e), e.getMessage());
				}
			}
		}).start();
	}

	private static void fail(Handler main, final RequestCallBack<?> callBack, final HttpException error, final String msg) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}
}
