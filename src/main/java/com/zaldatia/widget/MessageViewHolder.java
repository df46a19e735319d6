/*
 * Keeps the sub-views of one chat row, found by id once in the constructor, together with the
 * ChatAdapter it was given. The menu code uses that adapter's activity, message list and
 * selectedPosition. Outgoing and incoming variants of the date, picture, image, audio and video
 * parts are held side by side. Long clicks on the hooked-up image views open the activity context
 * menu for that view. The root view builds a menu that offers copy for text messages and delete
 * for all of them.
 */
package com.zaldatia.widget;

import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.rcs.message.Message;
import com.talktalk.R;
import com.zaldatia.receivers.ResultListener;

import github.ankushsachdeva.emojicon.EmojiconTextView;

/**
 * Holder for one chat row. Plain clicks on the root view and the hooked-up image views go to the
 * ResultListener with getAdapterPosition(). Long clicks open the context menu built by the root view's listener.
 */
public class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener, View.OnLongClickListener {
    TextView myMsgDate;
    TextView friendMsgDate;
    LinearLayout myMessagesDate;
    LinearLayout friendMessagesDate;
    ImageView myPic;
    ImageView friendPic;
    EmojiconTextView textArea;
    ImageButton resendButton;
    TextView timeTextArea;
    ImageView myMessageImage;
    ImageView friendMessageImage;
    ProgressBar myMessageImageProgress;
    ProgressBar messageImageProgress;
    RelativeLayout friendChatView;
    RelativeLayout myChatView;
    EmojiconTextView chatText;
    ImageView playIcon;
    ImageView myAudioIcon;
    TextView audioText;
    TextView myAudioText;
    TextView friendAudioText;
    TextView durationText;
    TextView myDurationText;
    TextView friendChatTime;
    TextView status;
    ImageView myVideoPlay;
    ImageView friendVideoPlay;
    RelativeLayout friendMessageLayout;
    /**
     * Receives the adapter position on plain clicks; it stays null until setListener gets a
     * non-null value.
     */
    ResultListener listener;
    final ChatAdapter adapter;
    View rootView;

    public MessageViewHolder(final ChatAdapter q1, final View view) {
        super(view);
        this.adapter = q1;

        // findViewById returns null for an id missing from the inflated layout, and the field then
        // stays null.
        this.friendChatView = (RelativeLayout) view.findViewById(R.id.friend_chatView);
        this.myChatView = (RelativeLayout) view.findViewById(R.id.my_chatView);
        this.textArea = (EmojiconTextView) view.findViewById(R.id.text_area);
        this.timeTextArea = (TextView) view.findViewById(R.id.time_text_area);

        this.chatText = (EmojiconTextView) view.findViewById(R.id.chat_text);
        this.friendChatTime = (TextView) view.findViewById(R.id.f_chat_time);
        this.status = (TextView) view.findViewById(R.id.status);

        this.myMsgDate = (TextView) view.findViewById(R.id.my_msg_date);
        this.friendMsgDate = (TextView) view.findViewById(R.id.f_msg_date);
        this.myMessagesDate = (LinearLayout) view.findViewById(R.id.messages_date);
        this.friendMessagesDate = (LinearLayout) view.findViewById(R.id.f_messages_date);

        this.myPic = (ImageView) view.findViewById(R.id.my_pic);
        this.friendPic = (ImageView) view.findViewById(R.id.f_pic);


        this.resendButton = (ImageButton) view.findViewById(R.id.resendMessage);
        this.myMessageImage = (ImageView) view.findViewById(R.id.my_message_image);
        this.friendMessageImage = (ImageView) view.findViewById(R.id.f_message_image);
        this.myMessageImageProgress = (ProgressBar) view.findViewById(R.id.my_message_image_progress_bar);
        this.messageImageProgress = (ProgressBar) view.findViewById(R.id.f_message_image_progress_bar);

        this.myVideoPlay = (ImageView) view.findViewById(R.id.my_video_play);
        this.friendVideoPlay = (ImageView) view.findViewById(R.id.friend_video_play);

        this.friendMessageLayout = (RelativeLayout) view.findViewById(R.id.f_message_layout);

        this.myAudioIcon = (ImageView) view.findViewById(R.id.my_audio_icon);
        this.myAudioText = (TextView) view.findViewById(R.id.my_audio_text);
        this.myDurationText = (TextView) view.findViewById(R.id.my_duration_text);
        this.playIcon = (ImageView) view.findViewById(R.id.f_audio_icon);
        this.audioText = (TextView) view.findViewById(R.id.f_audio_text);
        this.durationText = (TextView) view.findViewById(R.id.f_duration_text);

        // These three views are used right away, so every layout given to this holder must contain
        // my_message_image, f_message_image and my_video_play.
        myMessageImage.setOnClickListener(this);
        friendMessageImage.setOnClickListener(this);
        myVideoPlay.setOnClickListener(this);

        myMessageImage.setOnLongClickListener(this);
        friendMessageImage.setOnLongClickListener(this);
        myVideoPlay.setOnLongClickListener(this);

        // rootView is kept so MessageClickListener can read the Integer position tag stored on it.
        rootView = view;
        view.setOnCreateContextMenuListener(this);
        view.setOnClickListener(this);
    }

    public void setListener(ResultListener listener) {
        // A null argument is ignored, so this method cannot clear a listener once one is set.
        if (listener != null) this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while the row is being removed
        // or rebound, and that value is passed on as is.
        if (listener != null) listener.onResult(getAdapterPosition());
    }

    @Override
    public void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
        contextMenu.setHeaderTitle(adapter.activity.getString(R.string.lbl_message_options));
        final int position = getAdapterPosition();
        // If getAdapterPosition() falls outside the message list, only the header title is added and
        // selectedPosition is left unchanged.
        if (adapter.messages != null && position >= 0 && position < adapter.messages.size()) {
            final int type = ((Message) adapter.messages.get(position)).getType();
            // Copy is only offered for plain text messages
            if (type != 5 && type != 7 && type != 6 && type != 3 && type != 8) {
                // Copy has id and order 2 and delete has id and order 3, both in group 0.
                contextMenu.add(0, 2, 2, adapter.activity.getString(R.string.lbl_copy));
            }
            contextMenu.add(0, 3, 3, adapter.activity.getString(R.string.lbl_delete));
            // Records this row on the shared adapter. It is written only when the position passed
            // the range check above.
            adapter.selectedPosition = this.getAdapterPosition();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press, so no plain click is delivered for it.
        adapter.activity.openContextMenu(view);
        return true;
    }
}
