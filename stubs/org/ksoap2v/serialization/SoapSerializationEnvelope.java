/**
 * Stands in for ksoap2's SoapSerializationEnvelope (ksoap2-android is served by no registry here):
 * writes the SOAP request envelope around bodyOut and reads the reply's body element into bodyIn as
 * nested SoapObjects. A SOAP fault in the reply is thrown as an IOException.
 */
package org.ksoap2v.serialization;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope {

	private static final int VER10 = 100;

	public boolean dotNet;
	public boolean implicitTypes;
	public boolean skipNullProperties;
	public Object bodyIn;
	public Object bodyOut;

	final String env = "http://schemas.xmlsoap.org/soap/envelope/";
	final String enc = "http://schemas.xmlsoap.org/soap/encoding/";
	final String xsd;
	final String xsi;
	private boolean addAdornments = true;

	public SoapSerializationEnvelope(int version) {
		xsd = version == VER10 ? "http://www.w3.org/1999/XMLSchema" : "http://www.w3.org/2001/XMLSchema";
		xsi = version == VER10 ? "http://www.w3.org/1999/XMLSchema-instance" : "http://www.w3.org/2001/XMLSchema-instance";
	}

	public void setAddAdornments(boolean addAdornments) {
		this.addAdornments = addAdornments;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public void write(XmlSerializer writer) throws IOException {
		writer.startDocument("UTF-8", null);
		writer.setPrefix("i", xsi);
		writer.setPrefix("d", xsd);
		writer.setPrefix("c", enc);
		writer.setPrefix("v", env);
		writer.startTag(env, "Envelope");
		writer.startTag(env, "Header");
		writer.endTag(env, "Header");
		writer.startTag(env, "Body");
		SoapObject request = (SoapObject) bodyOut;
		// .NET services expect the parameters in the method's own (default) namespace
		if (dotNet) {
			writer.setPrefix("", request.namespace);
		} else {
			writer.setPrefix("n0", request.namespace);
		}
		writer.startTag(request.namespace, request.name);
		if (addAdornments) {
			writer.attribute(null, "id", "o0");
			writer.attribute(enc, "root", "1");
		}
		writeBody(writer, request, dotNet ? request.namespace : "");
		writer.endTag(request.namespace, request.name);
		writer.endTag(env, "Body");
		writer.endTag(env, "Envelope");
		writer.endDocument();
	}

	private void writeBody(XmlSerializer writer, SoapObject object, String namespace) throws IOException {
		for (PropertyInfo info : object.properties) {
			if (info.value == null && skipNullProperties) {
				continue;
			}
			writer.startTag(namespace, info.name);
			if (info.value == null) {
				writer.attribute(xsi, "nil", "true");
			} else if (info.value instanceof SoapObject) {
				writeBody(writer, (SoapObject) info.value, namespace);
			} else {
				if (!implicitTypes) {
					writer.attribute(xsi, "type", "d:string");
				}
				writer.text(info.value.toString());
			}
			writer.endTag(namespace, info.name);
		}
	}

	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, env, "Envelope");
		parser.nextTag();
		if ("Header".equals(parser.getName())) {
			readElement(parser);
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, env, "Body");
		parser.nextTag();
		if ("Fault".equals(parser.getName()) && env.equals(parser.getNamespace())) {
			throw new IOException("SOAP fault: " + readElement(parser));
		}
		bodyIn = readElement(parser);
	}

	/** An element with child elements becomes a SoapObject; a leaf becomes its text. */
	private Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
		StringBuilder text = new StringBuilder();
		boolean hasChildren = false;
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				hasChildren = true;
				object.addProperty(parser.getName(), readElement(parser));
			} else if (parser.getEventType() == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		return hasChildren ? object : text.toString();
	}
}
