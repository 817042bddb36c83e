/*
 * Fetches a URL over HttpURLConnection as text, raw bytes or parsed libGDX JSON, sending a
 * browser-like User-Agent. Each method prints any exception and returns null instead of throwing,
 * so callers must check for null.
 */
package com.jalnetor.catte.util2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
	public static String fetchText(String link) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
			connection.addRequestProperty("User-Agent", "Mozilla/5.0");
			connection.connect();
			// Any status other than 200 gives null without reading the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
				StringBuilder text = new StringBuilder();
				String line = "";
				while ((line = reader.readLine()) != null) {
					// readLine drops line terminators and none are added back, so a multi-line
					// body comes back as one line.
					text.append(line);
				}
				return text.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] fetchBytes(String link) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
			connection.addRequestProperty("User-Agent", "Mozilla/5.0");
			connection.connect();
			// There is no status check here; getInputStream throws for error statuses, which the
			// catch turns into null.
			try (InputStream is = connection.getInputStream()) {

				ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

				int bufferSize = 1024;
				byte[] buffer = new byte[bufferSize];

				int len = 0;
				while ((len = is.read(buffer, 0, buffer.length)) != -1) {
					byteBuffer.write(buffer, 0, len);
				}

				byteBuffer.flush();

				return byteBuffer.toByteArray();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static JsonValue fetchJsonValue(String link) {
		String data = fetchText(link);
		Gdx.app.log("", link);
		// Both are logged before the null check, so failed fetches also show up in the log.
		Gdx.app.log("", data);
		if (data == null)
			return null;
		try {
			JsonReader parser = new JsonReader();
			return parser.parse(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
