/**
 * Stands in for the emojicon library's EmojiconTextView (served by no registry here): a TextView
 * that shows emoji as the platform's own glyphs.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {

	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
