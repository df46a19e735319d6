/*
 * Keeps the send button in step with the input: it is enabled and opaque when the text has
 * non-blank content, and disabled and faded to 0.2 alpha otherwise.
 */
package com.zaldatia.im.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.zaldatia.data.HistoryStore;

class InputTextWatcher implements TextWatcher {
    final ChatWindow chatWindow;

    InputTextWatcher(ChatWindow chatWindow) {
        this.chatWindow = chatWindow;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Because of the trim, text made only of spaces, such as "   ", counts as empty and
        // disables sending.
        boolean btnEnableFlag = s.toString().trim().length() > 0;
        chatWindow.sendButton.setEnabled(btnEnableFlag);
        // The layout listener is added again on every edit, just as it is on a focus change.
        this.chatWindow.messageList.addOnLayoutChangeListener(this.chatWindow.layoutChangeListener);

        if (btnEnableFlag) {
            this.chatWindow.sendButton.setAlpha(1.0f);
            // HistoryStore.flush runs on each edit that leaves content in the field.
            HistoryStore.flush();
        } else {
            this.chatWindow.sendButton.setAlpha(0.2f);
        }
    }
}
