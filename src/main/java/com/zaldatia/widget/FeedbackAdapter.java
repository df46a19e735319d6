/*
 * Shows the feedback option strings from a resource array as rows with a check box. Each row's
 * check state lives in a parallel boolean array, so recycled views display the right state. Every
 * toggle updates that array and is passed on to the hosting context, which must implement
 * FeedbackOptions. Rows get a first, middle or last background depending on their position.
 */
package com.zaldatia.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talktalk.R;
import com.zaldatia.ui.FeedbackOptions;

/**
 * This class is used as an adapter for the checkable feedback options list
 */
public class FeedbackAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private String[] texts;
    private int layoutId;
    /**
     * Indexed like texts and all false at start; the check state is held only in memory here.
     */
    private boolean[] checked;
    /**
     * Index of the row that gets the last-item background; it is fixed and not derived from the
     * length of texts.
     */
    private final int maxItems = 5;

    public FeedbackAdapter(Context context, int layoutId) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        texts = context.getResources().getStringArray(
                R.array.feedback_options_list_text);
        checked = new boolean[texts.length];
        this.layoutId = layoutId;
    }

    public int getCount() {
        return texts.length;
    }

    public Object getItem(int position) {
        // Returns the boxed position, not the option text.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedbackViewHolder2 feedbackViewHolder2 = null;
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            feedbackViewHolder2 = new FeedbackViewHolder2(this);
            feedbackViewHolder2.text = (TextView) convertView
                    .findViewById(R.id.more_adapter_text);
            feedbackViewHolder2.checkBox = (CheckBox) convertView
                    .findViewById(R.id.chck_box);
            convertView.setTag(feedbackViewHolder2);
        } else {
            feedbackViewHolder2 = (FeedbackViewHolder2) convertView.getTag();
        }

        feedbackViewHolder2.text.setText(texts[position]);

        // The listener is cleared before setChecked. Otherwise, setting a recycled box would fire
        // the old listener, which would overwrite the checked entry of the old position and notify
        // the context of a change the user never made.
        feedbackViewHolder2.checkBox.setOnCheckedChangeListener(null);
        feedbackViewHolder2.checkBox.setChecked(checked[position]);
        // The listener reads this tag to find its index; for example, a box reused from row 3 for
        // row 1 now writes checked[1].
        feedbackViewHolder2.checkBox.setTag(position);
        // Throws ClassCastException if the context does not implement FeedbackOptions.
        final FeedbackOptions listener = (FeedbackOptions) context;
        feedbackViewHolder2.checkBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        checked[(Integer) buttonView.getTag()] = isChecked;
                        listener.onCheckedChanged(buttonView, isChecked);
                    }
                });

        // With six options (0 to 5), row 0 is first, row 5 is last and rows 1 to 4 are middle;
        // with more options, rows after 5 use the middle background.
        if (position == 0) {
            convertView
                    .setBackgroundResource(R.drawable.feedback_firstlistitem_bg);
        } else if (position == maxItems) {
            convertView
                    .setBackgroundResource(R.drawable.feedback_lastlistitem_bg);
        } else {
            convertView
                    .setBackgroundResource(R.drawable.feedback_listitem_bg);
        }
        return convertView;

    }
}
