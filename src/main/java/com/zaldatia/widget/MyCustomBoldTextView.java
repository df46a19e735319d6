/*
 * Text view that always uses MediaUtil's semibold typeface at runtime: setTypeface swaps any
 * requested face for it, and getTypeface returns it directly. When isInEditMode is true, both keep
 * the plain TextView behavior.
 */
package com.zaldatia.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaldatia.util.MediaUtil;

public class MyCustomBoldTextView extends TextView {

    public MyCustomBoldTextView(Context context) {
        super(context);
    }

    public MyCustomBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCustomBoldTextView(Context context, AttributeSet attrs, int defStyle) {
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
            // The argument is dropped, so a face set from styles or code cannot override the
            // semibold one.
            super.setTypeface(MediaUtil.getSemiboldTypeface(getContext()));
        }
    }
}
