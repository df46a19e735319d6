/*
 * Handles the cancel button of the same dialog: it closes it and removes managed dialog 1, so the
 * activity builds a new one next time instead of reusing this one.
 */
package com.zaldatia.im.ui;

import android.content.DialogInterface;

import com.zaldatia.widget.CustomDialog;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ChatWindow chatWindow;
    final CustomDialog dialog;

    DismissDialogListener(ChatWindow chatWindow, CustomDialog dialog) {
        this.chatWindow = chatWindow;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.dismiss();
        this.chatWindow.removeDialog(1);
    }
}
