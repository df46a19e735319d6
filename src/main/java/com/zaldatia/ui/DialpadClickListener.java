package com.zaldatia.ui;

import android.view.View;
import android.widget.TextView;

/**
 * Listener for dialpad button clicks during call.
 * Inserts the pressed digit into the input field and sends DTMF tone.
 */
class DialpadClickListener implements View.OnClickListener {

    final String digit;
    final TextView inputField;
    final CallScreen screen;

    DialpadClickListener(CallScreen screen, TextView inputField, String digit) {
        this.screen = screen;
        this.digit = digit;
        this.inputField = inputField;
    }

    public void onClick(View v) {
        // -1 means there is no cursor, so the digit is appended at the end of the text.
        int cursorPos = inputField.getSelectionStart();
        if (cursorPos == -1) {
            cursorPos = inputField.getEditableText().length();
        }
        if (cursorPos >= 0) {
            inputField.getEditableText().insert(cursorPos, digit);
        }

        // Send DTMF tone when the session status is 4
        if (screen.callSession != null) {
            // The digit is always inserted into the field, even with no session. Only the tone
            // depends on the session and its status.
            if (screen.callSession.getStatus() == 4) {
                screen.callSession.sendDtmf(String.valueOf(digit));
            }
        }
    }
}
