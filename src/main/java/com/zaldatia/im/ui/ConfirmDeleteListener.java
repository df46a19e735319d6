/*
 * Handles the confirm button of a delete dialog: it closes the dialog, drops managed dialog 1 from
 * the activity, then removes the message at the position captured when the dialog was built.
 */
package com.zaldatia.im.ui;

import android.content.DialogInterface;

import com.zaldatia.widget.CustomDialog;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final ChatWindow chatWindow;
    final CustomDialog dialog;
    final int position;

    ConfirmDeleteListener(ChatWindow chatWindow, CustomDialog dialog, int position) {
        this.chatWindow = chatWindow;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.dismiss();
        this.chatWindow.removeDialog(1);
        // The position is fixed at construction, so it indexes the list as it stood when the
        // dialog opened.
        this.chatWindow.messageAdapter.removeMessage(this.position);
    }
}
