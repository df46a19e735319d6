package app.res.shared;

import com.app.resources.ColorIds;
import com.app.resources.DrawableIds;
import com.app.resources.IdRes;
import com.app.resources.LayoutRes;
import com.app.resources.StringIds;

/**
 * Holder of the resource id classes; the screens read their constants through these fields.
 */
public class AppResources {
	public static StringIds strings;
	public static DrawableIds drawables;
	public static IdRes ids;
	public static LayoutRes layouts;
	public static ColorIds colors;
}
