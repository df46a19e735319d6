/*
 * Shows the list's fastScrollOverlay, when one is set, on every fling. It then returns the base
 * listener's result, which is false, so the fling is not consumed.
 */
package com.zaldatia.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class IndexableFlingListener extends GestureDetector.SimpleOnGestureListener {

    final IndexableListView listView;

    IndexableFlingListener(IndexableListView indexableListView) {
        super();
        listView = indexableListView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (listView.fastScrollOverlay != null) {
            listView.fastScrollOverlay.show();
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
