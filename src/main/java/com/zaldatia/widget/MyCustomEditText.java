/*
 * Edit text that always uses MediaUtil's regular typeface outside edit mode: setTypeface
 * substitutes it for any requested face, and getTypeface returns it. When isInEditMode is true,
 * both behave as a plain EditText.
 */
package com.zaldatia.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zaldatia.util.MediaUtil;

public class MyCustomEditText extends EditText {

    public MyCustomEditText(Context context) {
        super(context);
    }

    public MyCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Typeface getTypeface() {
        return this.isInEditMode() ? super.getTypeface() : MediaUtil.getRegularTypeface(this.getContext());
    }

    @Override
    public void setTypeface(Typeface typeface) {
        if (this.isInEditMode()) {
            super.setTypeface(typeface);
        } else {
            // The argument is ignored, so styles or code cannot switch this field to another face
            // at runtime.
            super.setTypeface(MediaUtil.getRegularTypeface(this.getContext()));
        }
    }
}
