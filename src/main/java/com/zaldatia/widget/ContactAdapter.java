/*
 * Binds a list of ContactInfo entries to rows inflated from a given layout, one row per number.
 * getView reuses recycled rows through a ContactViewHolder2 kept as the row tag. It writes the
 * number and stores it on the call and SMS panels. It then switches the background and icons
 * depending on whether the entry is active, and hides the SMS panel in both states.
 */
package com.zaldatia.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talktalk.R;
import com.zaldatia.beans.ContactInfo;

import java.util.List;

/**
 * <p/>
 * Adapter listing the numbers of a contact, each row with call and SMS panels.
 */
public class ContactAdapter extends BaseAdapter {

    /**
     * Used for inflating rows and for reading strings and colors during every bind.
     */
    private Context context;
    /**
     * Raw list; every element must be a ContactInfo, because getView casts each one without
     * checking.
     */
    private List items;
    private int layoutResId;

    /**
     * The list is kept as passed, so later changes to it show up once the adapter is told the data
     * changed.
     */
    public ContactAdapter(Context context, int layoutResourceId,
                          List items) {
        this.context = context;
        this.layoutResId = layoutResourceId;
        this.items = items;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so ids follow list order rather than the contacts
        // themselves.
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ContactViewHolder2 holder = null;
        // Throws ClassCastException here if the element at this position is not a ContactInfo.
        final ContactInfo info = (ContactInfo) items.get(position);

        // View lookups and the saving of default drawables happen only when there is no recycled
        // row to reuse.
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(context);

            // Inflated with no parent, so the inflater does not apply the root's XML layout
            // parameters.
            row = inflater.inflate(layoutResId, null);

            holder = new ContactViewHolder2();
            holder.numberView = (TextView) row
                    .findViewById(R.id.contact_number);
            holder.typeView = (TextView) row.findViewById(R.id.contact_type);
            holder.callRateView = (TextView) row.findViewById(R.id.call_rate);
            holder.smsIconView = (ImageView) row.findViewById(R.id.sms_icon);
            holder.contactIconView = (ImageView) row
                    .findViewById(R.id.contact_icon);
            holder.callPanel = (RelativeLayout) row
                    .findViewById(R.id.call_panel);
            holder.smsPanel = (RelativeLayout) row.findViewById(R.id.sms_panel);
            holder.mainLayout = (RelativeLayout) row
                    .findViewById(R.id.main_layout);
            // Keep the inflated defaults so a reused row can be restored to them.
            holder.mainLayout.setTag(R.id.main_layout, holder.mainLayout.getBackground());
            holder.smsIconView.setTag(R.id.sms_icon, holder.smsIconView.getDrawable());
            // The else branch reads this holder back when the row is recycled.
            row.setTag(holder);

        } else {
            holder = (ContactViewHolder2) row.getTag();

        }

        // Text is set on every call because a recycled row still shows the previous item's values.
        holder.numberView.setText(info.getNumber());
        holder.callRateView.setText(context.getString(R.string.lbl_call));

        // the panels carry the number so their click handlers know whom to reach
        if (info.getNumber() != null) {
            holder.callPanel
                    .setTag(R.string.number_key, info.getNumber());

        }
        if (info.getNumber() != null) {
            holder.smsPanel
                    .setTag(R.string.number_key, info.getNumber());

        }
        holder.typeView.setText(context.getString(R.string.mobile));
        // Each branch sets the background, the SMS icon and the contact icon, so a recycled row
        // switching between active and inactive keeps nothing from its previous state. The active
        // branch restores the background saved at inflation, and the inactive branch restores the
        // saved SMS icon.
        if (info.isActive()) {
            holder.smsPanel.setVisibility(View.GONE);
            holder.mainLayout.setBackgroundDrawable(
                    (Drawable) holder.mainLayout.getTag(R.id.main_layout));
            holder.smsIconView
                    .setImageResource(R.drawable.active_chat_icon_profile);
            holder.contactIconView
                    .setImageResource(R.drawable.active_call_icon_profile);
            holder.callRateView.setText(context.getString(R.string.lbl_call));
        } else {
            holder.smsPanel.setVisibility(View.GONE);
            holder.mainLayout
                    .setBackgroundResource(R.drawable.white_button_gradient_normal);
            holder.smsIconView.setImageDrawable(
                    (Drawable) holder.smsIconView.getTag(R.id.sms_icon));
            holder.contactIconView
                    .setImageResource(R.drawable.call_icon_profile);
        }
        // Colors are applied on every bind, so every row ends up with the same text color whatever
        // its state.
        holder.callRateView.setTextColor(context.getResources().getColor(R.color.tun_text_color));
        holder.typeView.setTextColor(context.getResources().getColor(R.color.tun_text_color));
        holder.numberView.setTextColor(context.getResources().getColor(R.color.tun_text_color));
        return row;
    }



}
