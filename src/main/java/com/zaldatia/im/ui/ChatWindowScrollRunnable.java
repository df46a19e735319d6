/*
 * When run, scrolls the message list to a pending scrollPosition if one is set, else to the newest
 * message; with no messages it does nothing.
 */
package com.zaldatia.im.ui;

class ChatWindowScrollRunnable implements Runnable
{
    final ChatWindow window;
    
    ChatWindowScrollRunnable(final ChatWindow window) {
        this.window = window;
    }
    
    @Override
    public void run() {
        final int count = this.window.messageAdapter.getMessageCount();
        if (count > 0) {
            if (this.window.scrollPosition >= 0) {
                this.window.messageList.scrollToPosition(this.window.scrollPosition);
                // The position is used once; reset to -1, so later runs go to count - 1, e.g.
                // index 9 of 10 messages.
                this.window.scrollPosition = -1;
            }
            else {
                this.window.messageList.scrollToPosition(count - 1);
            }
        }
    }
}
