/*
 * Draws a section index strip along the right edge of a ListView and moves the list to a section
 * when the user touches or drags over it. The owning view must forward onSizeChanged, draw and
 * onTouchEvent. onSizeChanged builds the bounds that sectionForY, hitTest and draw all read, so it
 * has to run first. Labels come from the adapter when it implements SectionIndexer. A four-value
 * state and an alpha control visibility, and setState posts or cancels message 0 on a handler
 * built around this instance.
 */
package com.zaldatia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class FastScroller {
	private float density;
	private float scaledDensity;
	int state;
	float alpha;

	private int width;
	private int height;

	private float indexWidth;
	private float padding;
	private float margin;

	private RectF bounds;
	/**
	 * Index into sections under the finger, or -1 when no drag is active; draw shows the large
	 * centred label only when it is 0 or more.
	 */
	private int selectedSection;
	private boolean dragging;

	ListView listView;
	private SectionIndexer sectionIndexer;
	private String[] sections;

	private Handler handler;

	public FastScroller(Context context, ListView listView) {
		selectedSection = -1;
		state = 0;
		dragging = false;
		this.listView = null;

		sectionIndexer = null;
		sections = null;

		handler = new AnimationHandler(this);

		density = context.getResources().getDisplayMetrics().density;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;

		this.listView = listView;
		setAdapter(this.listView.getAdapter());

		indexWidth = 20 * density;
		padding = 10 * density;
		margin = 5 * density;
	}

	/**
	 * Splits the strip, minus padding at both ends, into equal slices. With density 1 on a 480x800
	 * view the strip runs from y 10 to 790, so 26 sections get slices of 760/26, about 29.2 px. A
	 * y of 100 gives (100-20)/29.2 = 2.7, truncated to 2. A y above 20 clamps to 0, and a y of 780
	 * or more clamps to 25.
	 */
	private int sectionForY(float f) {
		if (sections == null || sections.length == 0)
			return 0;
		if (f < bounds.top + padding)
			return 0;
		if (f >= (bounds.top + bounds.height()) - padding) {
			return sections.length - 1;
		} else {
			return (int) ((f - bounds.top - padding) / ((bounds.height() - 2F * padding) / (float) sections.length));
		}
	}

	// States: 0 hidden, 1 showing, 2 dragging, 3 shown and waiting to hide
	void setState(int i) {
		if (i >= 0 && i <= 3) {
			state = i;
			switch (state) {
			case 0:
				handler.removeMessages(0);
				break;
			case 1:
				alpha = 0F;
				scheduleHide(0);
				break;
			case 2:
				handler.removeMessages(0);
				break;
			case 3:
				alpha = 1F;
				scheduleHide(3000L);
				break;
			default:
				break;
			}
		}
	}

	void scheduleHide(long l) {
		// Removing first keeps at most one pending message 0, so each call replaces the old
		// deadline instead of adding another.
		handler.removeMessages(0);
		handler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + l);
	}

	private boolean hitTest(float f, float f1) {
		// Only the left edge is checked horizontally, so any x at or right of bounds.left counts
		// as a hit, including the padding beside the strip.
		return f >= bounds.left && f1 >= bounds.top && f1 <= bounds.top + bounds.height();
	}

	public void show() {
		// States 1 and 2 are left alone; state 3 is re-entered only to restart its 3000 ms hide
		// delay.
		if (state == 0) {
			setState(1);
		} else if (state == 3) {
			setState(3);
		}
	}

	public void onSizeChanged(int i, int j, int k1, int l1) {
		width = i;
		height = j;
		bounds = new RectF((float) i - padding - indexWidth, padding, (float) i - padding, (float) j - padding);
	}

	public void draw(Canvas canvas) {
		if (state == 0)
			return;
		Paint paint = new Paint();
		paint.setColor(0xff000000);
		paint.setAlpha((int) (64F * alpha));
		paint.setAntiAlias(true);
		canvas.drawRoundRect(bounds, 5F * density, 5F * density, paint);
		if (sections == null || sections.length <= 0)
			return;
		if (selectedSection >= 0) {
			Paint paint1 = new Paint();
			paint1.setColor(0xff000000);
			paint1.setAlpha(96);
			paint1.setAntiAlias(true);
			paint1.setShadowLayer(3F, 0F, 0F, Color.argb(64, 0, 0, 0));
			Paint paint2 = new Paint();
			paint2.setColor(0xffffffff);
			paint2.setAntiAlias(true);
			paint2.setTextSize(50F * scaledDensity);
			float f = paint2.measureText(sections[selectedSection]);
			float f1 = paint2.descent() - paint2.ascent();
			// The overlay is a square whose side is the 50 sp text height plus a margin on each
			// side, and it is centred in the view.
			f1 += margin * 2.0F;
			RectF rectf = new RectF(((float) width - f1) / 2.0F, ((float) height - f1) / 2.0F,
					((float) width - f1) / 2.0F + f1, ((float) height - f1) / 2.0F + f1);
			canvas.drawRoundRect(rectf, 5F * density, 5F * density, paint1);
			canvas.drawText(sections[selectedSection], rectf.left + (f1 - f) / 2.0F - 1.0F, (rectf.top + margin)
					- paint2.ascent() + 1.0F, paint2);
		}
		Paint textPaint = new Paint();
		textPaint.setColor(0xffffffff);
		textPaint.setAlpha((int) (255F * alpha));
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(12F * scaledDensity);
		// Each label gets an equal slot matching the slices in sectionForY; offset centres the
		// text height in the slot and extra centres its width in the strip.
		float space = (bounds.height() - 2.0F * padding) / (float) sections.length;
		float offset = (space - (textPaint.descent() - textPaint.ascent())) / 2.0F;
		for (int j = 0; j < sections.length; j++) {
			float width = textPaint.measureText(sections[j]);
			float extra = (indexWidth - width) / 2.0F;
			canvas.drawText(sections[j], extra + bounds.left, bounds.top + padding + (float) j * space + offset
					- textPaint.ascent(), textPaint);
		}
	}

	public void setAdapter(Adapter adapter) {
		if (adapter instanceof SectionIndexer) {
			sectionIndexer = (SectionIndexer) adapter;
			// getSections() must return a String[] at runtime, or this cast throws
			// ClassCastException.
			sections = (String[]) sectionIndexer.getSections();
		} else {
			sectionIndexer = null;
			sections = null;
		}
	}

	public boolean onTouchEvent(MotionEvent motionevent) {
		// Action codes: 0 is down, 1 is up, 2 is move, 3 is cancel.
		switch (motionevent.getAction()) {
		case 0:
			// A down is consumed only while the strip is visible, an indexer exists and the touch
			// hits the strip; otherwise false leaves it to the list.
			if (state != 0 && sectionIndexer != null && hitTest(motionevent.getX(), motionevent.getY())) {
				setState(2);
				dragging = true;
				selectedSection = sectionForY(motionevent.getY());
				listView.setSelection(sectionIndexer.getPositionForSection(selectedSection));
				return true;
			}
			break;

		case 3:
		case 1:
			if (dragging) {
				dragging = false;
				selectedSection = -1;
			}
			// Ending a drag enters state 3, which sets full alpha and schedules the hide 3000 ms
			// later.
			if (state == 2)
				setState(3);
			break;

		case 2:
			if (dragging) {
				// A move outside the strip keeps the last section but is still consumed while
				// dragging.
				if (hitTest(motionevent.getX(), motionevent.getY())) {
					selectedSection = sectionForY(motionevent.getY());
					listView.setSelection(sectionIndexer.getPositionForSection(selectedSection));
				}
				return true;
			}
			break;
		}
		return false;
	}

	public void hide() {
		if (state == 2)
			setState(3);
	}
}
