package com.talktalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.resources.IdRes;
import com.app.resources.LayoutRes;
import com.app.resources.StringIds;
import com.zaldatia.widget.MyCustomBoldButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The layouts inflate with the roots, tags, ids and assets the code relies on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private View inflate(int layout) {
		return LayoutInflater.from(app).inflate(layout, null);
	}

	@Test
	public void rootsAreWhatTheCodeCasts() {
		assertTrue(inflate(R.layout.dialog_list_item) instanceof TextView);
		assertTrue(inflate(LayoutRes.view_tour_image) instanceof ImageView);
		View row = inflate(R.layout.contact_item);
		assertTrue(row instanceof RelativeLayout);
		assertSame(row, row.findViewById(R.id.rel_lay).getParent());
	}

	@Test
	public void dialerKeysCarryTheCharacterTheyDial() {
		View dialer = inflate(R.layout.dialer);
		int[] keys = {R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7,
				R.id.btn_8, R.id.btn_9, R.id.btn_star, R.id.btn_0, R.id.btn_hash};
		StringBuilder dialled = new StringBuilder();
		for (int key : keys) {
			dialled.append((String) dialer.findViewById(key).getTag());
		}
		assertEquals("123456789*0#", dialled.toString());
	}

	@Test
	public void tourFindsItsViewsAndTextsByTheInlinedIds() {
		View tour = inflate(R.layout.screen_tour);
		assertTrue(tour.findViewById(IdRes.txtFeedback) instanceof TextView);
		assertTrue(tour.findViewById(R.id.vopiumpager) instanceof ViewPager);
		assertTrue(BitmapFactory.decodeResource(app.getResources(), R.drawable.tour_1).getHeight() > 0);
		// TourScreen compares the last page's label with this literal on Wi-Fi
		assertEquals("Start calling", app.getString(StringIds.lbl_skip_tour_last));
	}

	@Test
	public void customWidgetsLoadTheBundledFont() {
		MyCustomBoldButton button = (MyCustomBoldButton) inflate(R.layout.echo_feedback).findViewById(R.id.use_app_btn);
		assertNotNull(button.getTypeface());
	}
}
