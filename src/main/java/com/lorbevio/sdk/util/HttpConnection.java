/*
 * Sends form-encoded POST requests and reports each result as a string. create starts a new thread
 * for every call. That thread runs post, then posts the listener call to a Handler on the main
 * looper, so the callback runs on the UI thread even when the request throws.
 */
package com.lorbevio.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a request off the main thread and hands the answer back on the main thread.
 */
public class HttpConnection {
	/**
	 * Used as both the connect timeout and the read timeout, in milliseconds, so each phase can
	 * wait up to 15 s.
	 */
	private static final int TIMEOUT = 15000;

	public interface CallbackListener {
		public void callBack(String json);
	}

	/**
	 * Type 1 posts the params form-encoded to domain + path. The listener gets the response body,
	 * or "fail" when the request fails.
	 */
	public void create(final int type, final String domain, final String path,
			final Map<String, Object> params, final CallbackListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result;
				try {
					// Any exception, including the non-200 status that post throws, becomes the
					// plain string "fail". Listeners must check for it before parsing the result
					// as JSON.
					result = post(domain + path, params);
				} catch (Exception e) {
					Log.e("SDK", "request failed: " + domain + path, e);
					result = "fail";
				}
				final String json = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.callBack(json);
					}
				});
			}
		}).start();
	}

	private static String post(String url, Map<String, Object> params) throws Exception {
		StringBuilder body = new StringBuilder();
		// Entries are joined in the map's iteration order, with each key and value URL-encoded.
		// For example, {a=1, b="x y"} becomes a=1&b=x+y, and a null value is sent as the text
		// null.
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				answer.write(buffer, 0, read);
			}
			in.close();
			return answer.toString("UTF-8").trim();
		} finally {
			conn.disconnect();
		}
	}
}
