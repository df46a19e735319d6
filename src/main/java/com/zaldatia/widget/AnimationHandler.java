/*
 * Steps the owner FastScroller's alpha on each message according to owner.state. State 1 raises
 * alpha until it passes 0.9, snaps it to 1 and moves to state 2. State 2 moves straight to 3.
 * State 3 lowers alpha until it is under 0.1, snaps it to 0 and moves to state 0.
 */
package com.zaldatia.widget;

import android.os.Handler;
import android.os.Message;

class AnimationHandler extends Handler {

    final FastScroller owner;

    AnimationHandler(FastScroller scroller) {
        super();
        owner = scroller;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (owner.state) {
            case 1: {
                // Closes a fifth of the gap to 1 on each message, e.g. 0.5 becomes 0.6.
                owner.alpha += (1F - owner.alpha) * 0.2D;
                if (owner.alpha > 0.90000000000000002D) {
                    owner.alpha = 1.0F;
                    owner.setState(2);
                }
                owner.listView.invalidate();
                owner.scheduleHide(10L);
                break;
            }
            case 2: {
                owner.setState(3);
                break;
            }
            case 3: {
                owner.alpha -= 0.2D * (double) owner.alpha;
                if (owner.alpha < 0.10000000000000001D) {
                    owner.alpha = 0.0F;
                    owner.setState(0);
                }
                owner.listView.invalidate();
                owner.scheduleHide(10L);
                break;
            }
        }
    }
}
