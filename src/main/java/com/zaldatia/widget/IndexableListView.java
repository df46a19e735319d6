/*
 * List view that forwards drawing, size changes, touches and adapter changes to a FastScroller
 * overlay, but only while one exists. The overlay is created and removed through
 * setFastScrollEnabled. Touches it does not consume go to a gesture detector with an
 * IndexableFlingListener and then to the normal list handling.
 */
package com.zaldatia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

public class IndexableListView extends ListView {

    private boolean fastScrollEnabled;
    /**
     * Null whenever fast scrolling is off; each forwarding method checks it before use.
     */
    FastScroller fastScrollOverlay;
    private GestureDetector gestureDetector;

    public IndexableListView(Context context) {
        super(context);
        fastScrollEnabled = false;
        fastScrollOverlay = null;
        gestureDetector = null;
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fastScrollEnabled = false;
        fastScrollOverlay = null;
        gestureDetector = null;
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fastScrollEnabled = false;
        fastScrollOverlay = null;
        gestureDetector = null;
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn after the list so the overlay paints on top of the rows.
        super.draw(canvas);

        if (fastScrollOverlay != null)
            fastScrollOverlay.draw(canvas);
    }

    /**
     * Returns this class's own flag; setFastScrollEnabled below never calls the ListView version.
     */
    @Override
    public boolean isFastScrollEnabled() {
        return fastScrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The overlay gets the first claim on touches over child views; otherwise the list decides
        // as usual whether to take a drag from its children.
        if (fastScrollOverlay != null && fastScrollOverlay.onTouchEvent(event))
            return true;
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        if (fastScrollOverlay != null)
            fastScrollOverlay.onSizeChanged(width, height, oldWidth, oldHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;

        // When the overlay consumes the event, neither the gesture detector nor the list sees it,
        // so an overlay drag does not also scroll the list.
        if (fastScrollOverlay != null && fastScrollOverlay.onTouchEvent(event)) {
            consumed = true;
        } else {
            // Created on the first touch the overlay leaves alone, then reused for later events.
            if (gestureDetector == null)
                gestureDetector = new GestureDetector(getContext(), new IndexableFlingListener(this));

            gestureDetector.onTouchEvent(event);
            // The detector only observes the event; the returned value comes from the list's own
            // handling.
            consumed = super.onTouchEvent(event);
        }
        return consumed;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);

        // Only an overlay that already exists is told of the new adapter here.
        if (fastScrollOverlay != null)
            fastScrollOverlay.setAdapter(adapter);
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        // Enabling again keeps the same overlay; disabling hides it and drops the reference, so a
        // later enable builds a new one.
        fastScrollEnabled = enabled;

        if (fastScrollEnabled) {
            if (fastScrollOverlay == null)
                fastScrollOverlay = new FastScroller(getContext(), this);
        } else if (fastScrollOverlay != null) {
            fastScrollOverlay.hide();
            fastScrollOverlay = null;
        }
    }
}
