/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zaldatia.widget;

class EmptyMarker {

}
