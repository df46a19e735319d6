/*
 * Text view that always uses MediaUtil's regular typeface outside edit mode: setTypeface replaces
 * any requested face with it, and getTypeface returns it. When isInEditMode is true, both keep the
 * stock TextView behavior.
 */
package com.zaldatia.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaldatia.util.MediaUtil;

public class MyCustomTextView extends TextView {

    public MyCustomTextView(Context context) {
        super(context);
    }

    public MyCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Typeface getTypeface() {
        return this.isInEditMode() ? super.getTypeface() : MediaUtil.getRegularTypeface(getContext());
    }

    @Override
    public void setTypeface(Typeface typeface) {
        if (this.isInEditMode()) {
            super.setTypeface(typeface);
        } else {
            // The passed face is dropped, so a typeface set from XML or code never applies at
            // runtime.
            super.setTypeface(MediaUtil.getRegularTypeface(getContext()));
        }
    }
}
