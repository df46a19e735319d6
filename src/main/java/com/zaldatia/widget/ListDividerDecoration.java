/*
 * Draws the list_divider drawable across the RecyclerView's padded width, just below each child
 * currently attached, as an item decoration.
 */
package com.zaldatia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talktalk.R;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
	
	private Drawable divider;
	
	public ListDividerDecoration(Context ctx){
		divider = ctx.getResources().getDrawable(R.drawable.list_divider);
	}
	
	// Draws the divider below every visible child
	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state){
		int left = parent.getPaddingLeft();
	    int right = parent.getWidth() - parent.getPaddingRight();

	    int childCount = parent.getChildCount();
	    for (int i = 0; i < childCount; i++) {
	        View child = parent.getChildAt(i);

	        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

	        // The divider starts below the child's bottom margin and is as tall as the drawable's
	        // intrinsic height. Example: child bottom 200, margin 4 and height 2 give a span from
	        // 204 to 206.
	        int top = child.getBottom() + params.bottomMargin;
	        int bottom = top + divider.getIntrinsicHeight();

	        divider.setBounds(left, top, right, bottom);
	        divider.draw(c);
	    }
	}

}
