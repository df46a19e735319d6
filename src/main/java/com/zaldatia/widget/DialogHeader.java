/*
 * Header bar for dialogs: the constructor inflates dialog_header into this layout, looks up the
 * icon, text and divider line views, then applies styled XML attributes. The getters return values
 * last stored in the fields; the setters for drawable, text and color update both the field and
 * the view, while setText and setImageResource change only the view.
 */
package com.zaldatia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talktalk.R;

public class DialogHeader extends RelativeLayout {

    private Drawable headerDrawable;
    private String headerText;
    private int textColor;
    private int backgroundColor;
    private ImageView headerIcon;
    private TextView headerTextView;
    private View lineView;

    public DialogHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.dialog_header, this);

        headerIcon = (ImageView) findViewById(R.id.header_icon);
        headerTextView = (TextView) findViewById(R.id.header_text);
        lineView = findViewById(R.id.line_view);

        readAttributes(attrs);
        setClickable(true);
    }

    @SuppressWarnings("deprecation")
    private void readAttributes(AttributeSet attrs) {
        // Indexes 0 to 3 are read below as header text, icon, text color and line color.
        TypedArray attr = getContext().obtainStyledAttributes(attrs, R.styleable.DialogHeader);

        headerText = attr.getString(0);
        headerDrawable = attr.getDrawable(1);
        // The icon is made visible only when a drawable is given; otherwise it keeps the
        // visibility set in the layout.
        if (headerDrawable != null) {
            headerIcon.setImageDrawable(headerDrawable);
            headerIcon.setVisibility(VISIBLE);
        }
        // Missing colors fall back to resource defaults: disabled_text_on_white for the text,
        // solid_red for the divider line.
        textColor = attr.getColor(2, getResources().getColor(R.color.disabled_text_on_white));
        backgroundColor = attr.getColor(3, getResources().getColor(R.color.solid_red));
        lineView.setBackgroundColor(backgroundColor);

        headerTextView.setText(headerText);
        // Gravity 1 is Gravity.CENTER_HORIZONTAL, centering the text inside its own view.
        headerTextView.setGravity(1);
        headerTextView.setTextColor(textColor);

        // Recycled after the last read, because a TypedArray must not be used once recycled.
        attr.recycle();
    }

    public void centerHeaderText() {
        // Builds params from the text view's current width and height, then adds rule 14,
        // RelativeLayout.CENTER_HORIZONTAL, to center the view within the header.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(headerTextView.getLayoutParams());
        params.addRule(14);
        headerTextView.setLayoutParams(params);
    }

    public Drawable getHeaderDrawable() {
        return headerDrawable;
    }

    public String getHeaderText() {
        return headerText;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Unlike readAttributes, this always shows the icon, even for a null drawable.
     */
    public void setHeaderDrawable(Drawable headerDrawable) {
        this.headerDrawable = headerDrawable;
        headerIcon.setImageDrawable(headerDrawable);
        headerIcon.setVisibility(VISIBLE);
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
        headerTextView.setText(headerText);
    }

    public void setImageResource(int resId) {
        headerIcon.setImageResource(resId);
        headerIcon.setVisibility(VISIBLE);
    }

    public void setText(Spanned spanned) {
        headerTextView.setText(spanned);
    }

    public void setText(String text) {
        headerTextView.setText(text);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        headerTextView.setTextColor(textColor);
    }
}
