/*
 * Keeps a recycled row's text and icon views together with the adapter that built it.
 */
package com.zaldatia.widget;

import android.widget.ImageView;
import android.widget.TextView;

class MoreListHolder {

    TextView textView;
    ImageView iconView;
    final MoreListAdapter adapter;

    MoreListHolder(MoreListAdapter moreListAdapter) {
        super();
        adapter = moreListAdapter;
    }
}
