/*
 * Sends an already encoded form string over HttpURLConnection and returns the body as one string.
 * Lines are joined without their line breaks, so a body "a\nb" comes back as "ab". The connection
 * waits up to 20 s to connect and 60 s to read.
 */
package com.calvonix.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain-HTTP form POST: sends the encoded parameter string and returns the response body read in
 * the given charset, or null when the request fails or the status is not 200.
 */
public class HttpPostMap {
	public static String getURLContent(String url, String params, String charset) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(60000);
			// The charset named in the header is the same one used to encode params here and to
			// decode the reply below.
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
			OutputStream out = connection.getOutputStream();
			out.write(params.getBytes(charset));
			out.flush();
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtils.d("HttpPostMap", "status " + connection.getResponseCode());
				// The status is logged before returning null.
				return null;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), charset));
			StringBuilder sb = new StringBuilder();
			for (String line; (line = reader.readLine()) != null;) {
				sb.append(line);
			}
			reader.close();
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on success, on a non-200 status and on an exception alike.
			if (connection != null) connection.disconnect();
		}
	}
}
