/**
 * Stands in for the emojicon library's EmojiconsPopup (served by no registry here): a popup of
 * emoji (the smileys block of Unicode) with a backspace key, shown at the bottom of the root view
 * over the soft keyboard. It watches the root view's layout to tell when the keyboard opens
 * (taking its height) and closes, and shows a pending popup once the keyboard is open.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

public class EmojiconsPopup extends android.widget.PopupWindow {

	public interface OnEmojiconBackspaceClickedListener {
		void onEmojiconBackspaceClicked(View v);
	}

	public interface OnSoftKeyboardOpenCloseListener {
		void onKeyboardOpen(int keyBoardHeight);

		void onKeyboardClose();
	}

	EmojiconGridView.OnEmojiconClickedListener onEmojiconClickedListener;
	private OnEmojiconBackspaceClickedListener onEmojiconBackspaceClickedListener;
	private OnSoftKeyboardOpenCloseListener onSoftKeyboardOpenCloseListener;
	private final View rootView;
	private boolean isOpened = false;
	private boolean pendingOpen = false;

	public EmojiconsPopup(View rootView, Context context) {
		super(context);
		this.rootView = rootView;
		Emojicon[] emojicons = new Emojicon[0x50];
		for (int i = 0; i < emojicons.length; i++) {
			emojicons[i] = Emojicon.fromCodePoint(0x1F600 + i);
		}
		TextView backspace = new TextView(context);
		backspace.setText("\u232B");
		backspace.setTextSize(26);
		backspace.setGravity(Gravity.END);
		backspace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onEmojiconBackspaceClickedListener != null) {
					onEmojiconBackspaceClickedListener.onEmojiconBackspaceClicked(v);
				}
			}
		});
		LinearLayout view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setBackgroundColor(0xFFF0F0F0);
		view.addView(backspace, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		view.addView(new EmojiconGridView(context, emojicons, this).rootView,
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(view);
		setBackgroundDrawable(new ColorDrawable(0));
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight((int) (250 * context.getResources().getDisplayMetrics().density));
	}

	public void setOnEmojiconClickedListener(EmojiconGridView.OnEmojiconClickedListener listener) {
		onEmojiconClickedListener = listener;
	}

	public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
		onEmojiconBackspaceClickedListener = listener;
	}

	public void setOnSoftKeyboardOpenCloseListener(OnSoftKeyboardOpenCloseListener listener) {
		onSoftKeyboardOpenCloseListener = listener;
	}

	public boolean isKeyBoardOpen() {
		return isOpened;
	}

	public void showAtBottom() {
		showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}

	/** Shows the popup now if the keyboard is open, else as soon as it opens. */
	public void showAtBottomPending() {
		if (isOpened) {
			showAtBottom();
		} else {
			pendingOpen = true;
		}
	}

	/** Takes the keyboard's height (the part of the root view the window no longer shows) as the popup's. */
	public void setSizeForSoftKeyboard() {
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				rootView.getWindowVisibleDisplayFrame(r);
				int keyBoardHeight = rootView.getRootView().getHeight() - r.bottom;
				if (keyBoardHeight > 100 * rootView.getResources().getDisplayMetrics().density) {
					setHeight(keyBoardHeight);
					if (!isOpened && onSoftKeyboardOpenCloseListener != null) {
						onSoftKeyboardOpenCloseListener.onKeyboardOpen(keyBoardHeight);
					}
					isOpened = true;
					if (pendingOpen) {
						showAtBottom();
						pendingOpen = false;
					}
				} else if (isOpened) {
					isOpened = false;
					if (onSoftKeyboardOpenCloseListener != null) {
						onSoftKeyboardOpenCloseListener.onKeyboardClose();
					}
				}
			}
		});
	}
}
