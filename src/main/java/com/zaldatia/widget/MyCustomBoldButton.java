/*
 * Button that always renders in MediaUtil's semibold typeface: getTypeface reports that face and
 * setTypeface discards the argument. When isInEditMode is true, both fall back to the stock Button
 * behavior.
 */
package com.zaldatia.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.zaldatia.util.MediaUtil;

public class MyCustomBoldButton extends Button {

    public MyCustomBoldButton(Context context) {
        super(context);
    }

    public MyCustomBoldButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCustomBoldButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Typeface getTypeface() {
        return this.isInEditMode() ? super.getTypeface() : MediaUtil.getSemiboldTypeface(getContext());
    }

    @Override
    public void setTypeface(Typeface typeface) {
        if (this.isInEditMode()) {
            super.setTypeface(typeface);
        } else {
            // The passed typeface is ignored, so a face set from XML or code never takes effect at
            // runtime.
            super.setTypeface(MediaUtil.getSemiboldTypeface(getContext()));
        }
    }
}
