/**
 * Stands in for ksoap2's SoapObject (ksoap2-android is served by no registry here): a SOAP element
 * with its namespace, name and ordered properties. A request is built from it, and each element of
 * a reply that has child elements is read back as one; a leaf is read back as its text.
 */
package org.ksoap2v.serialization;

import java.util.ArrayList;

public class SoapObject {

	final String namespace;
	final String name;
	final ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(PropertyInfo info) {
		properties.add(info);
		return this;
	}

	final void addProperty(String name, Object value) {
		PropertyInfo info = new PropertyInfo();
		info.setName(name);
		info.setValue(value);
		properties.add(info);
	}

	public Object getProperty(int index) {
		return properties.get(index).value;
	}

	public Object getProperty(String name) {
		for (PropertyInfo info : properties) {
			if (name.equals(info.name)) {
				return info.value;
			}
		}
		throw new RuntimeException("illegal property: " + name);
	}

	public int getPropertyCount() {
		return properties.size();
	}
}
