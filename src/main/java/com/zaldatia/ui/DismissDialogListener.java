/*
 * Negative handler of the delete confirmation dialog: it closes the dialog and drops the screen's
 * managed dialog 1 but deletes nothing, unlike ConfirmDeleteListener, which does the same first
 * two steps.
 */
package com.zaldatia.ui;

import android.content.DialogInterface;

import com.zaldatia.widget.CustomDialog;

/**
 * Dismisses delete confirmation dialog without deleting.
 */
class DismissDialogListener implements android.content.DialogInterface.OnClickListener {

    final CallHistoryScreen screen;
    final CustomDialog dialog;

    DismissDialogListener(CallHistoryScreen screen, CustomDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        dialog.dismiss();
        screen.removeDialog(1);
    }
}
