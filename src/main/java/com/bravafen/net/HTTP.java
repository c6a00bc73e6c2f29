/*
 * Sends a form-encoded POST synchronously over HttpURLConnection and reads the whole reply as
 * UTF-8 text. Any exception or non-2xx status gives null, so callers must check for null. The call
 * blocks until the reply is read.
 */
package com.bravafen.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/* 同步POST请求，须在子线程中调用 */
public class HTTP {

	/* 以UTF-8表单提交params，返回应答内容；失败时返回null */
	public static String httpPOST(String url, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (NameValuePair pair : params) {
				// Pairs are joined with '&' and both names and values are URL-encoded, so name "a
				// b" with value "x&y" becomes a+b=x%26y.
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Integer division keeps the hundreds digit: 201 gives 2 and goes on to read the body,
			// while 404 gives 4 and returns null.
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Disconnect runs on every path, including the early null returns and exceptions.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
