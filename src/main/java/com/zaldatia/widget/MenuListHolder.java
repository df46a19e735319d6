/*
 * Caches one menu row's text and icon views and keeps the adapter that created it.
 */
package com.zaldatia.widget;

import android.widget.ImageView;
import android.widget.TextView;

class MenuListHolder {

    TextView textView;
    ImageView iconView;
    final MenuListAdapter adapter;

    MenuListHolder(MenuListAdapter menuListAdapter) {
        super();
        adapter = menuListAdapter;
    }
}
