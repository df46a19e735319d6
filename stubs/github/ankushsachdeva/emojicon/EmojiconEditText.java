/**
 * Stands in for the emojicon library's EmojiconEditText (served by no registry here): an EditText
 * that shows emoji as the platform's own glyphs.
 */
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {

	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
