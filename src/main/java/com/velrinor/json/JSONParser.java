/*
 * Sends a GET request with URL-encoded parameters appended as a query string, and parses the whole
 * body as one JSON object. Any failure, from connecting through parsing, is logged and returned as
 * null, so callers must check for null.
 */
package com.velrinor.json;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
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
				// Encodes as UTF-8 form data. For example, name q and value "a b&c" give
				// q=a+b%26c.
				query.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue(), "UTF-8"));
			}
			// With an empty parameter list the URL still ends in a bare question mark.
			InputStream in = new URL(url + "?" + query).openStream();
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
