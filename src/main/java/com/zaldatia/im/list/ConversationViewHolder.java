/*
 * Holds the views of one conversation row: the avatar and status icons, a ViewAnimator that flips
 * between two faces, the name, emoji-capable preview text, time, day and unread badge. A click on
 * the root view sends the adapter position to the ResultListener. The root view is kept so the
 * adapter can set its background.
 */
package com.zaldatia.im.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.talktalk.R;
import com.zaldatia.receivers.ResultListener;
import com.zaldatia.widget.MyCustomTextView;

import github.ankushsachdeva.emojicon.EmojiconTextView;

public class ConversationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener

{
	public ImageView avatar;
	public ImageView onlineStatus;
	public TextView senderName;
	public EmojiconTextView messageText;
	public TextView timeText;
	public TextView dayText;
    public ViewAnimator flipper;
    public MyCustomTextView unreadCountText;

    public ResultListener clickListener;

    public View rootView=null;


	public ConversationViewHolder(View v)
	{
		super(v);

		avatar = (ImageView) v.findViewById(R.id.avatarView);
		onlineStatus=(ImageView)v.findViewById(R.id.online_status);
        flipper=(ViewAnimator)v.findViewById(R.id.viewFlipper);
		senderName=(TextView)v.findViewById(R.id.msgFromView);
		messageText=(EmojiconTextView)v.findViewById(R.id.msgText);
		timeText=(TextView)v.findViewById(R.id.timeView);
		dayText=(TextView)v.findViewById(R.id.dayView);
        unreadCountText =(MyCustomTextView)v.findViewById(R.id.unreadCountView);

        v.setOnClickListener(this);

        rootView=v;
	}



    public void setListener(ResultListener cl)
    {
       // A null listener is ignored, so an earlier listener stays in place.
       if (cl != null)
       {
         clickListener = cl;
       }
    }

    @Override
    public void onClick(View v)
    {
        // Without a listener, clicks are dropped. The position may be RecyclerView.NO_POSITION
        // while the row is being removed.
        if (clickListener != null)
        {
            clickListener.onResult(getAdapterPosition());
        }

    }
}
