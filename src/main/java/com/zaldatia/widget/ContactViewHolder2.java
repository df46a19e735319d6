/*
 * Caches the views of one contact row, looked up once at inflation and kept as the row's tag.
 */
package com.zaldatia.widget;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ContactViewHolder2 {

    TextView numberView;
    TextView typeView;

    TextView callRateView;

    ImageView smsIconView;

    ImageView contactIconView;

    RelativeLayout callPanel;

    RelativeLayout smsPanel;
    RelativeLayout mainLayout;

}
