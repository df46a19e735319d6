/*
 * Declares an empty package-private class with no members.
 */
package com.zaldatia.widget;

class PlaceholderHolder{
			
}
