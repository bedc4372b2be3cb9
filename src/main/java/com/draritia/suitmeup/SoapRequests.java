/*
 * Builds a SOAP 1.1 PostFeedback envelope from four strings and posts it over HTTP on the calling
 * thread. The address is the suitmeup.feedback.url system property, or DEFAULT_URL when that is
 * unset. getData returns the text of the first PostFeedbackResult element in the reply. Each value
 * passes through element, which escapes it so that markup characters stay text. A non-200 status,
 * or a reply without that element, ends in an IOException.
 */
package com.draritia.suitmeup;

import android.text.TextUtils;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts feedback to the feedback service as a SOAP 1.1 request and returns the result that the
 * service answers. The service's address is the system property suitmeup.feedback.url; by default
 * the stand-in of stubs/ on this machine.
 */
public class SoapRequests {
	private static final String NAMESPACE = "urn:suitmeup:feedback";
	private static final String DEFAULT_URL = "http://localhost:8089/feedback";

	public String getData(String userName, String feedBack, String type, String country) throws Exception {
		String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<PostFeedback xmlns=\"" + NAMESPACE + "\">"
				+ element("userName", userName) + element("feedback", feedBack)
				+ element("type", type) + element("country", country)
				+ "</PostFeedback></soap:Body></soap:Envelope>";

		// The property is read on each call, so changing it between calls redirects the next post.
		HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("suitmeup.feedback.url", DEFAULT_URL)).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// SOAP 1.1 expects the action as a quoted string, built here from the namespace and
			// the operation name.
			connection.setRequestProperty("SOAPAction", "\"" + NAMESPACE + "#PostFeedback\"");
			OutputStream out = connection.getOutputStream();
			out.write(envelope.getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("Feedback service answered HTTP " + connection.getResponseCode());
			}

			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(connection.getInputStream(), "UTF-8");
			// With namespace processing on, getName gives the local name, so the element matches
			// whatever prefix the reply uses; only the first match is returned.
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && parser.getName().equals("PostFeedbackResult")) {
					return parser.nextText();
				}
			}
			throw new IOException("Feedback service answered no PostFeedbackResult");
		} finally {
			// Runs on every exit, including the return and both throws.
			connection.disconnect();
		}
	}

	/**
	 * htmlEncode turns & into &amp; and < into &lt;, so "Suits & ties <3" is sent as Suits &amp;
	 * ties &lt;3 and the receiving parser reads the original text back.
	 */
	private static String element(String name, String value) {
		return "<" + name + ">" + TextUtils.htmlEncode(value) + "</" + name + ">";
	}
}
