package com.norlanix;

import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts an upload batch to the collection server, gzip-compressed. Every call returns 0 on
 * success and non-zero on failure.
 */
class DataSender {

	private HttpURLConnection connection;

	int connect(String url) {
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml");
			connection.setRequestProperty("Content-Encoding", "gzip");
			return 0;
		} catch (Exception e) {
			Log.e("[NorlaNix]", "Unable to connect to " + url + ": " + e.getMessage());
			return -1;
		}
	}

	/**
	 * Only HTTP 200 counts as sent; without a connection from connect, one is set up here.
	 */
	int sendData(String xml, String url) {
		if (connection == null && connect(url) != 0) {
			return -1;
		}
		try {
			byte[] body = WifiUtils.gzipCompress(xml.getBytes("UTF-8"));
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			return connection.getResponseCode() == HttpURLConnection.HTTP_OK ? 0 : -1;
		} catch (Exception e) {
			Log.e("[NorlaNix]", "Unable to send data to " + url + ": " + e.getMessage());
			return -1;
		}
	}

	void disconnect() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}

}
