/*
 * Holds one feedback row's text and check box, plus the adapter that created it.
 */
package com.zaldatia.widget;

import android.widget.CheckBox;
import android.widget.TextView;

class FeedbackViewHolder2 {
    TextView text;
    CheckBox checkBox;
    final FeedbackAdapter adapter;

    FeedbackViewHolder2(FeedbackAdapter adapter) {
        this.adapter = adapter;
    }
}
