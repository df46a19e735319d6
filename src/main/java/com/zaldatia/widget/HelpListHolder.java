/*
 * Holds a help row's text and icon views, plus the adapter that created it.
 */
package com.zaldatia.widget;

import android.widget.ImageView;
import android.widget.TextView;

class HelpListHolder {

    TextView textView;
    ImageView iconView;
    final HelpListAdapter adapter;

    HelpListHolder(HelpListAdapter helpListAdapter) {
        super();
        adapter = helpListAdapter;
    }
}
