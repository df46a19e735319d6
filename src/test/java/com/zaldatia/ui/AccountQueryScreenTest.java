package com.zaldatia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.talktalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Getting started: the account question, the terms, the PIN question. */
@RunWith(RobolectricTestRunner.class)
public class AccountQueryScreenTest {

	/** Opens the screen the given one has just started. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity screen, Class<T> expected) {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	@Test
	public void accountHolderAgreesToTheTermsThenSignsIn() {
		AccountQueryScreen query = Robolectric.buildActivity(AccountQueryScreen.class).setup().get();
		query.onYesClicked(null);
		TocActivity toc = next(query, TocActivity.class);

		Button agree = toc.findViewById(R.id.btnAgree);
		assertFalse(agree.isEnabled());
		toc.findViewById(R.id.checkBox1).performClick();
		assertTrue(agree.isEnabled());
		agree.performClick();
		next(toc, LoginMyAccount.class);
	}

	private static void agreesAndGoesTo(TocActivity toc, String direction, Class<?> expected) {
		assertEquals(direction, toc.getIntent().getStringExtra(AccountQueryScreen.DIRECTION_KEY));
		toc.findViewById(R.id.checkBox1).performClick();
		toc.findViewById(R.id.btnAgree).performClick();
		assertEquals(expected.getName(), shadowOf(toc).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void everyPinRouteAgreesToTheTermsThenActivates() {
		AccountQueryScreen query = Robolectric.buildActivity(AccountQueryScreen.class).setup().get();
		query.onHavePinClicked(null);
		agreesAndGoesTo(next(query, TocActivity.class), AccountQueryScreen.STEP_THREE, ActivationPinInfo.class);

		query.onNoClicked(null);
		QueryActivationPin havePin = next(query, QueryActivationPin.class);
		havePin.onYesClicked(null);
		agreesAndGoesTo(next(havePin, TocActivity.class), AccountQueryScreen.STEP_TWO, ActivationPinInfo.class);

		havePin.onNoClicked(null);
		GettingActivationPin howTo = next(havePin, GettingActivationPin.class);
		howTo.havePin(null);
		agreesAndGoesTo(next(howTo, TocActivity.class), AccountQueryScreen.STEP_TWO_ONE, ActivationPinInfo.class);
		howTo.myAccountClicked(null);
		assertEquals(MyAccountScreen.class.getName(), shadowOf(howTo).getNextStartedActivity().getComponent().getClassName());
	}
}
