/*
 * Builds a title-less themed dialog sized to 90% of the display width, configured through setters
 * that return this for chaining. The button bar and list sit in ViewStubs that are inflated on
 * first use and then kept in fields. Button and list clicks reach the caller's
 * DialogInterface.OnClickListener through wrapper listeners.
 */
package com.zaldatia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Display;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talktalk.R;

public class CustomDialog extends Dialog {

	private DialogHeader header;
	private View buttonBar;
	private ListView listView;
	private LinearLayout contentLayout;

	public CustomDialog(Activity 
			activity) {
		super(activity, R.style.dialogTheme);
		// Must come before setContentView, because requesting a window feature after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.custom_dialog);
		this.header = (DialogHeader)findViewById(R.id.dialog_header);
		this.contentLayout = (LinearLayout)findViewById(R.id.dialog_main_view);
		Display display = activity.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
		// Copying the current attributes keeps the theme's window settings and changes only the
		// size; e.g. a 720-pixel-wide display gives a 648-pixel dialog.
		params.copyFrom(this.getWindow().getAttributes());
		params.width = (int) (width * WIDTH_FACTOR);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		this.getWindow().setAttributes(params);
	}

	/**
	 * A ViewStub inflates only once and then leaves the hierarchy, so callers cache the returned
	 * view instead of calling this again for the same stub.
	 */
	private View inflateStub(int resId, int layoutId) {
		ViewStub holder = (ViewStub)findViewById(resId);
		return (View) holder.inflate();
	}

	/**
	 * Inflates the bar on first use, then labels, bolds and shows the button with the given id. A
	 * bgResId above 0 replaces the button's background, which only setLeftSingleButton uses.
	 */
	private CustomDialog setButton(OnClickListener listener, String label, int id, int bgResId) {
		if(buttonBar == null) {
			buttonBar = inflateStub(R.id.bottom_stub, R.id.control_buttons);
		}

		Button button = (Button)buttonBar.findViewById(id);
		button.setText(label);
		button.setTypeface(null,Typeface.BOLD);
		button.setVisibility(View.VISIBLE);
		if(bgResId > 0) {
			button.setBackgroundResource(bgResId);
		}
		button.setOnClickListener(new DialogButtonClickListener(this, listener));
		return this;
	}

	public CustomDialog setIcon(int imagem_id) {
		header.setImageResource(imagem_id);
		return this;
	}

	/**
	 * Each call appends another view to the content layout.
	 */
	public CustomDialog addCustomView(View view) {
		this.contentLayout.setVisibility(View.VISIBLE);
		this.contentLayout.addView(view);
		return this;
	}

	public CustomDialog setListItems(ListAdapter adapter, OnClickListener listener){
		if(this.listView == null){
			this.listView = (ListView)inflateStub(R.id.list_stub, R.id.dialog_list_view);
		}
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(new DialogListClickListener(this, listener));
		return this;
	}

	public CustomDialog setTitleText(String text) {
		this.header.setText(text);
		return this;
	}

	public CustomDialog setLeftButton(String txt, OnClickListener listener) {
		return setButton(listener, txt, R.id.left_button, -1);
	}

	public void refreshHeader(){
		header.centerHeaderText();
	}

	public CustomDialog setTitleColor(String rgb) {
		header.setTextColor(Color.parseColor(rgb));
		header.centerHeaderText();
		return this;
	}

	public CustomDialog setRightButton(String txt, OnClickListener listener) {
		return setButton(listener, txt, R.id.right_button, -1);
	}

	/**
	 * Inflates the bar itself, so it works before setLeftButton. An unparseable color string makes
	 * Color.parseColor throw IllegalArgumentException.
	 */
	public CustomDialog setLeftButtonColor(String rgb) {
		if(buttonBar == null) {
			buttonBar = inflateStub(R.id.bottom_stub, R.id.control_buttons);
		}
		Button button = (Button)buttonBar.findViewById(R.id.left_button);
		button.setTextColor(Color.parseColor(rgb));
		return this;
	}

	public CustomDialog setLeftSingleButton(String txt, OnClickListener listener) {
		return setButton(listener, txt, R.id.left_button, R.drawable.dialog_button_single_selector);
	}

	public CustomDialog setRightButtonColor(String rgb) {
		if(buttonBar == null) {
			buttonBar = inflateStub(R.id.bottom_stub, R.id.control_buttons);
		}
		Button button = (Button)buttonBar.findViewById(R.id.right_button);
		button.setTextColor(Color.parseColor(rgb));
		return this;
	}

	/**
	 * Share of the display width that the window takes.
	 */
	private static final double WIDTH_FACTOR = 0.90000000000000002D;

}
