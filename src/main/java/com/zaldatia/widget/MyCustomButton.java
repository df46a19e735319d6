/*
 * Button that always renders in MediaUtil's regular typeface: setTypeface replaces whatever face
 * is passed, and getTypeface reports the regular face. When isInEditMode is true, both keep the
 * stock Button behavior.
 */
package com.zaldatia.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.zaldatia.util.MediaUtil;

public class MyCustomButton extends Button {

    public MyCustomButton(Context context) {
        super(context);
    }

    public MyCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCustomButton(Context context, AttributeSet attrs, int defStyle) {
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
            // The passed typeface is discarded, so a face set from XML or code never takes effect
            // at runtime.
            super.setTypeface(MediaUtil.getRegularTypeface(getContext()));
        }
    }
}
