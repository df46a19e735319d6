/**
 * Stands in for the emojicon library's EmojiconGridView (served by no registry here): the grid of
 * emoji in the popup; a tap hands the emoji to the popup's OnEmojiconClickedListener.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

public class EmojiconGridView {

	public interface OnEmojiconClickedListener {
		void onEmojiconClicked(Emojicon emojicon);
	}

	final GridView rootView;

	EmojiconGridView(Context context, Emojicon[] emojicons, final EmojiconsPopup popup) {
		rootView = new GridView(context);
		rootView.setNumColumns(GridView.AUTO_FIT);
		rootView.setColumnWidth((int) (44 * context.getResources().getDisplayMetrics().density));
		rootView.setAdapter(new ArrayAdapter<Emojicon>(context, 0, emojicons) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = convertView != null ? (TextView) convertView : new TextView(getContext());
				view.setGravity(Gravity.CENTER);
				view.setTextSize(26);
				view.setText(getItem(position).getEmoji());
				return view;
			}
		});
		rootView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (popup.onEmojiconClickedListener != null) {
					popup.onEmojiconClickedListener.onEmojiconClicked((Emojicon) parent.getItemAtPosition(position));
				}
			}
		});
	}
}
