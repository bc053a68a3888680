package com.velrinor.json;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Pide una URL con los parámetros indicados y devuelve el JSON de la respuesta, o null si la
 * petición o el análisis fallan.
 */
public class JSONParser {

	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			StringBuilder query = new StringBuilder();
			for (NameValuePair p : params) {
				if (query.length() > 0)
					query.append('&');
				query.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue(), "UTF-8"));
			}
			boolean post = "POST".equals(method);
			HttpURLConnection conn = (HttpURLConnection) new URL(post ? url : url + "?" + query)
					.openConnection();
			if (post) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream leido = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				leido.write(buf, 0, n);
			in.close();
			return new JSONObject(leido.toString("UTF-8"));
		} catch (Exception e) {
			Log.e("JSONParser", "Error en " + url + ": " + e);
			return null;
		}
	}
}
