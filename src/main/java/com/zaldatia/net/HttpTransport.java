package com.zaldatia.net;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2v.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * SOAP over HTTP: posts the envelope's request with its SOAP action to the URL and reads the reply
 * into the envelope's bodyIn. With debug set, the request and the reply are logged.
 */
public class HttpTransport {

	private static final String TAG = "HttpTransport";
	private static final int TIMEOUT = 20000;

	public boolean debug;
	private final String url;

	public HttpTransport(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(request, "UTF-8");
		envelope.write(serializer);
		serializer.flush();
		byte[] body = request.toByteArray();
		if (debug) {
			Log.d(TAG, "request " + url + " " + soapAction + ": " + new String(body, "UTF-8"));
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("SOAPAction", soapAction);
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream os = connection.getOutputStream();
			os.write(body);
			os.close();

			// A SOAP fault comes back with status 500 and is read like any other reply
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_INTERNAL_ERROR) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			InputStream is = status == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
			if (is == null) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = is.read(buf)) > 0) {
				reply.write(buf, 0, n);
			}
			is.close();
			if (debug) {
				Log.d(TAG, "reply " + status + ": " + reply.toString("UTF-8"));
			}

			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new ByteArrayInputStream(reply.toByteArray()), null);
			envelope.parse(parser);
		} finally {
			connection.disconnect();
		}
	}
}
