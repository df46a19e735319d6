package com.zaldatia.receivers;

/**
 * Single-result callback. Each caller decides the type of the argument.
 */
public interface ResultListener {
	abstract public void onResult(Object p);
}
