/*
 * Declares an empty abstract ListActivity subclass that adds no behaviour.
 */
package com.zaldatia.ui;

import android.app.ListActivity;

public abstract class BaseListView extends ListActivity{

}
