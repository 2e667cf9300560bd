/*
 * Performs a blocking HTTP GET and returns the whole body as one string, or null on a non-200
 * status or an I/O error. The handler overload runs the same request on the calling thread and
 * then posts the result, null included, as the obj of a message with what 0.
 */
package com.sina.show.util;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET请求
 */
public class UtilHttp {

	private static final String TAG = UtilHttp.class.getSimpleName();

	/**
	 * @return 服务器返回的内容，失败时为null
	 */
	public static String queryStringForGet(String url) {
		// A timeout of 0 means HttpURLConnection waits without limit.
		return queryStringForGet(url, 0, 0);
	}

	/**
	 * 结果作为Message的obj发给handler
	 */
	public static void queryStringForGet(String url, int connectTimeout, int readTimeout, Handler handler) {
		String result = queryStringForGet(url, connectTimeout, readTimeout);
		handler.sendMessage(handler.obtainMessage(0, result));
	}

	private static String queryStringForGet(String url, int connectTimeout, int readTimeout) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			// Any status but 200 counts as failure, so redirects or 204 also give null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				UtilLog.log(TAG, "queryStringForGet " + conn.getResponseCode());
				return null;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder result = new StringBuilder();
			String line;
			// readLine drops line breaks, so a multi-line body comes back joined with no
			// separators.
			while ((line = reader.readLine()) != null) {
				result.append(line);
			}
			reader.close();
			return result.toString();
		} catch (IOException e) {
			UtilLog.log(TAG, "queryStringForGet " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
