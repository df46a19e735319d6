/*
 * Turns media limit codes sent to the chat window into short toasts: 4 shows the video limit text
 * with "8 MB" appended, 5 shows the image limit text with "4 MB" appended, and 6 shows the minimum
 * video size text.
 */
package com.zaldatia.im.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talktalk.R;

final class MediaLimitHandler extends Handler {
    final ChatWindow chatWindow;

    MediaLimitHandler(ChatWindow chatWindow) {
        this.chatWindow = chatWindow;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 4) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.chatWindow.getApplicationContext(), this.chatWindow.getString(R.string.lbl_video_limit) + "8 MB", 0).show();
        } else if (msg.what == 5) {
            Toast.makeText(this.chatWindow.getApplicationContext(), this.chatWindow.getString(R.string.lbl_image_limit) + "4 MB", 0).show();
        } else if (msg.what == 6) {
            Toast.makeText(this.chatWindow.getApplicationContext(), this.chatWindow.getString(R.string.lbl_videosize_min_limit), 0).show();
        }
        // Any other code shows nothing and goes on to the base handler.
        super.handleMessage(msg);
    }
}
