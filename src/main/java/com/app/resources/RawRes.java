/*
 * Six constants numbered 2131099648 through 2131099653 in listing order, above LayoutRes's range
 * and below IdRes's.
 */
package com.app.resources;

public final class RawRes {
    public static final int busy=2131099648;
    public static final int call_failed=2131099649;
    public static final int callwait=2131099650;
    public static final int myring=2131099651;
    public static final int ringback=2131099652;
    public static final int term=2131099653;
}
