/*
 * Holds the views of one contact row and turns a tap anywhere on the row into a ResultListener
 * callback carrying the row's adapter position; the adapter sets the listener right after
 * construction.
 */
package com.zaldatia.im.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talktalk.R;
import com.zaldatia.receivers.ResultListener;

public class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener

{
	public ImageView avatar;
	public ImageView onlineStatus;
	public TextView senderName;
	public TextView messageText;
	public TextView timeText;
	public TextView dayText;


    ResultListener clickListener;

    public View rootView=null;


	public ContactViewHolder(View v)
	{
		super(v);
		avatar=(ImageView)v.findViewById(R.id.avatarView);
		onlineStatus=(ImageView)v.findViewById(R.id.online_status);

		senderName=(TextView)v.findViewById(R.id.msgFromView);
		messageText=(TextView)v.findViewById(R.id.msgText);
		timeText=(TextView)v.findViewById(R.id.timeView);
		dayText=(TextView)v.findViewById(R.id.dayView);

		// The contact layout reuses message-row views: the time and day fields are hidden, and the
		// text field stays shown for the contact name.
		messageText.setVisibility(View.VISIBLE);
		timeText.setVisibility(View.GONE);
		dayText.setVisibility(View.GONE);

        v.setOnClickListener(this);
	}

    public void setListener(ResultListener cl)
    {
        clickListener=cl;
    }

    @Override
    public void onClick(View v)
    {
        // getAdapterPosition can be RecyclerView.NO_POSITION while the row is being removed.
        clickListener.onResult(getAdapterPosition());
    }
}
