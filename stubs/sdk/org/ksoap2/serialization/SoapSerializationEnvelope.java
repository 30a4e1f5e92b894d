// Stand-in for kSOAP2's org.ksoap2.serialization.SoapSerializationEnvelope: writes the SOAP 1.1
// request from the SoapObject and reads the result element's text from the response.
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET services: the call element declares the namespace as default, so the parameters are qualified. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public String toXml() {
		SoapObject call = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body>");
		String tag = dotNet ? call.getName() : "n0:" + call.getName();
		sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(call.getNamespace())).append("\">");
		for (Map.Entry<String, Object> p : call.properties.entrySet()) {
			sb.append('<').append(p.getKey()).append('>');
			// Each value is written as its String.valueOf text, so null becomes "null" and a
			// nested SoapObject is not expanded, unlike kSOAP2.
			sb.append(escape(String.valueOf(p.getValue())));
			sb.append("</").append(p.getKey()).append('>');
		}
		sb.append("</").append(tag).append("></v:Body></v:Envelope>");
		return sb.toString();
	}

	/** Reads Envelope/Body/(response or Fault); bodyIn becomes the result's text, or an IOException for a fault. */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		bodyIn = null;
		while (parser.next() != XmlPullParser.END_DOCUMENT) {
			if (parser.getEventType() == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
				if (parser.nextTag() != XmlPullParser.START_TAG) {
					return;
				}
				if ("Fault".equals(parser.getName())) {
					bodyIn = new IOException("SOAP fault: " + faultString(parser));
					return;
				}
				int depth = parser.getDepth();
				while (parser.next() != XmlPullParser.END_DOCUMENT && parser.getDepth() >= depth) {
					if (parser.getEventType() == XmlPullParser.START_TAG) {
						bodyIn = text(parser);
						return;
					}
				}
				return;
			}
		}
	}

	/**
	 * Gives the result element's text as a String, where kSOAP2 gives a SoapPrimitive or
	 * SoapObject, and a fault comes as a plain IOException, not a SoapFault.
	 */
	public Object getResponse() throws IOException {
		if (bodyIn instanceof IOException) {
			throw (IOException) bodyIn;
		}
		return bodyIn;
	}

	private static String faultString(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = parser.getDepth();
		while (parser.next() != XmlPullParser.END_DOCUMENT && parser.getDepth() >= depth) {
			if (parser.getEventType() == XmlPullParser.START_TAG && "faultstring".equals(parser.getName())) {
				return text(parser);
			}
		}
		return "";
	}

	/** All text inside the current element. */
	private static String text(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = parser.getDepth();
		StringBuilder sb = new StringBuilder();
		while (parser.next() != XmlPullParser.END_DOCUMENT && parser.getDepth() >= depth) {
			if (parser.getEventType() == XmlPullParser.TEXT) {
				sb.append(parser.getText());
			} else if (parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				break;
			}
		}
		return sb.toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
