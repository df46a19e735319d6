/**
 * Stands in for ksoap2's PropertyInfo (ksoap2-android is served by no registry here): the name and
 * value of one parameter of a SOAP request.
 */
package org.ksoap2v.serialization;

public class PropertyInfo {

	String name;
	Object value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
