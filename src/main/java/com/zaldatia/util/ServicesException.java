/*
 * Checked exception carrying only a message; SystemServices.init throws it.
 */
package com.zaldatia.util;

public class ServicesException extends Exception {

	public ServicesException(String message) {
		super(message);
	}
	
}
