/*
 * Inserts the chosen emoji into the message input at the cursor, replacing any selected text.
 */
package com.zaldatia.im.ui;

class EmojiSelectListener implements github.ankushsachdeva.emojicon.EmojiconGridView.OnEmojiconClickedListener {

    final ChatWindow chatWindow;

    EmojiSelectListener(ChatWindow chatWindow) {
        this.chatWindow = chatWindow;
    }

    @Override
    public void onEmojiconClicked(github.ankushsachdeva.emojicon.emoji.Emojicon emojicon) {
        if (this.chatWindow.messageInput != null && emojicon != null) {
            int start = this.chatWindow.messageInput.getSelectionStart();
            int end = this.chatWindow.messageInput.getSelectionEnd();
            // A negative selection start means the field has no cursor, so the emoji goes at the
            // end.
            if (start < 0) {
                this.chatWindow.messageInput.append(emojicon.getEmoji());
            } else {
                // min and max handle a selection made backwards: a start of 7 and an end of 3
                // replace characters 3 to 7 with the emoji.
                this.chatWindow.messageInput.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
            }
        }
    }
}
