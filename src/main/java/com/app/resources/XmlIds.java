/*
 * Holds the single compile-time id for the call_preferences entry.
 */
package com.app.resources;

public final class XmlIds {

	/** preferences */
	public static final int call_preferences = 2131034112;

}
