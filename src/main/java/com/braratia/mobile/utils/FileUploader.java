/*
 * Posts a file plus string fields as multipart/form-data over HttpURLConnection and reports the
 * outcome to a Handler. upload blocks on network I/O. It writes each field part, then the file
 * part, then the closing boundary, and on HTTP 200 reads the whole response as UTF-8. Any
 * IOException, including one raised for a non-200 status, becomes the message payload instead, so
 * the receiver must check the type of obj.
 */
package com.braratia.mobile.utils;

import android.os.Handler;

import com.braratia.mobile.DZMRApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 文件上传：multipart/form-data 的 POST，须在工作线程中调用
 */
public class FileUploader {

	/** 上传结果的消息号 */
	private static final int MSG_UPLOAD = 1003;

	/**
	 * 上传文件和表单参数；文件的表单名为 "file"。
	 * 结果以 what 1003 发给 handler：成功时 obj 为返回的字符串，失败时为异常。
	 */
	public static void upload(File file, Map<String, String> params, String url, Handler handler) {
		Object result;
		HttpURLConnection conn = null;
		// The timestamp suffix makes the boundary differ between calls; each part starts with "--"
		// plus this value.
		String boundary = "----DZMRBoundary" + System.currentTimeMillis();
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// The 20-second limits apply to connecting and to each blocking read.
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("User-Agent", DZMRApplication.userAgent);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			OutputStream out = conn.getOutputStream();
			try {
				// 表单参数
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Each field part is a boundary line, a Content-Disposition header naming the
					// key, a blank line, and then the value plus CRLF. Keys and values are written
					// as given.
					write(out, "--" + boundary + "\r\n");
					write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
					write(out, entry.getValue() + "\r\n");
				}
				// 文件
				write(out, "--" + boundary + "\r\n");
				write(out, "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
				write(out, "Content-Type: application/octet-stream\r\n\r\n");
				// A missing file throws FileNotFoundException, an IOException, so it is reported
				// through the handler like other failures.
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
				}
				// The leading CRLF ends the file bytes; the trailing "--" marks the final
				// boundary.
				write(out, "\r\n--" + boundary + "--\r\n");
			} finally {
				out.close();
			}

			int code = conn.getResponseCode();
			// Any status other than 200, including other 2xx codes, throws; for example, 500 gives
			// "HTTP/1.1 500 Internal Server Error".
			if (code != HttpURLConnection.HTTP_OK) {
				// 与 HttpUtil 一致：错误以状态行作为异常信息
				throw new IOException("HTTP/1.1 " + code + " " + conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
				result = new String(body.toByteArray(), StandardCharsets.UTF_8);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			DebugLog.error(e.toString());
			// The exception object itself is sent, so the handler tells success from failure by
			// whether obj is a String.
			result = e;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Sent once, after the connection is closed, and delivered on the handler's thread.
		handler.obtainMessage(MSG_UPLOAD, result).sendToTarget();
	}

	/**
	 * Text is UTF-8 encoded, so non-ASCII field values and file names go out as UTF-8 bytes.
	 */
	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes(StandardCharsets.UTF_8));
	}
}
