/*
 * Positive handler of the delete confirmation dialog: it closes the dialog, drops the screen's
 * managed dialog 1, then deletes the entries picked under the screen's current select mode.
 */
package com.zaldatia.ui;

import android.content.DialogInterface;

import com.zaldatia.widget.CustomDialog;

/**
 * Confirms deletion of selected call history entries.
 */
class ConfirmDeleteListener implements android.content.DialogInterface.OnClickListener {

    final CallHistoryScreen screen;
    final CustomDialog dialog;

    ConfirmDeleteListener(CallHistoryScreen screen, CustomDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        dialog.dismiss();
        // Removing managed dialog 1 makes the activity build it afresh on the next showDialog
        // instead of reusing this instance.
        screen.removeDialog(1);
        screen.deleteCalls(screen.selectMode);
    }
}
