package com.zaldatia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.talktalk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreScreenTest {

	private static Intent clickRow(ListActivity screen, int position) {
		ListView list = screen.getListView();
		shadowOf(list).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(screen).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String loaded(Activity screen, int webViewId) {
		return shadowOf((WebView) screen.findViewById(webViewId)).getLastLoadedUrl();
	}

	@Test
	public void eachMoreRowOpensItsScreen() {
		MoreScreen more = Robolectric.buildActivity(MoreScreen.class).setup().get();
		Class<?>[] screens = { SettingsScreen.class, MyProfileScreen.class, MyAccountScreen.class,
				MoreHelpScreen.class, MoreMenuScreen.class, SaveMoney.class };

		assertEquals(screens.length, more.getListView().getAdapter().getCount());
		for (int row = 0; row < screens.length; row++) {
			assertEquals(screens[row].getName(), clickRow(more, row).getComponent().getClassName());
		}
	}

	@Test
	public void helpOpensTheFaqPageWhoseLinksGoToTheBrowser() throws Exception {
		MoreHelpScreen help = Robolectric.buildActivity(MoreHelpScreen.class).setup().get();
		FaqsScreen faqs = open(FaqsScreen.class, clickRow(help, 1));

		assertEquals("file:///android_asset/faq.html", loaded(faqs, R.id.web));
		assertTrue(new String(faqs.getAssets().open("faq.html").readAllBytes()).contains("<h1>FAQs</h1>"));
		faqs.onDiscoverFaqs(null);
		assertEquals("http://127.0.0.1:8089/faq", shadowOf(faqs).getNextStartedActivity().getDataString());
		faqs.findViewById(R.id.viewfaq).performClick();
		Intent more = shadowOf(faqs).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("http://127.0.0.1:8089/faq/more", more.getDataString());
	}

	@Test
	public void inviteSendsTheInvitationBySmsOrEmail() {
		MoreMenuScreen menu = Robolectric.buildActivity(MoreMenuScreen.class).setup().get();
		String invitation = "Join me on TalkTalk for free calls and chat.";

		clickRow(menu, 1);
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view)).performItemClick(0);
		Intent sms = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("sms:", sms.getDataString());
		assertEquals(invitation, sms.getStringExtra("sms_body"));

		clickRow(menu, 1);
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view)).performItemClick(1);
		Intent mail = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals(invitation, mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void rateOpensTheStorePage() {
		MoreMenuScreen menu = Robolectric.buildActivity(MoreMenuScreen.class).setup().get();

		Intent store = clickRow(menu, 2);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.talktalk", store.getDataString());
	}

	@Test
	public void tourAndTermsOpenFromTheMenuAndOnlyGoBack() {
		MoreMenuScreen menu = Robolectric.buildActivity(MoreMenuScreen.class).setup().get();

		TourScreen tour = open(TourScreen.class, clickRow(menu, 0));
		tour.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(tour.isFinishing());

		TocActivity terms = open(TocActivity.class, clickRow(menu, 3));
		assertEquals("file:///android_asset/tm.html", loaded(terms, R.id.txtTocText));
		assertEquals(View.GONE, terms.findViewById(R.id.btnAgree).getVisibility());
		assertEquals(View.GONE, terms.findViewById(R.id.checkbox_layout).getVisibility());
		terms.findViewById(R.id.imgBack).performClick();
		assertTrue(terms.isFinishing());
	}

	@Test
	public void aboutShowsTheVersionAndBuild() {
		MoreMenuScreen menu = Robolectric.buildActivity(MoreMenuScreen.class).setup().get();
		AboutScreen about = open(AboutScreen.class, clickRow(menu, 4));

		assertEquals("Version 1.2.88", ((TextView) about.findViewById(R.id.txtversionlable)).getText().toString());
		assertEquals("Build 1", ((TextView) about.findViewById(R.id.txtbuildlabel)).getText().toString());
	}

	@Test
	public void saveMoneyShowsItsPageAndBoostOpensTheOffer() {
		MoreScreen more = Robolectric.buildActivity(MoreScreen.class).setup().get();
		SaveMoney page = open(SaveMoney.class, clickRow(more, 5));

		assertEquals("file:///android_asset/save_even_more_money.html", loaded(page, R.id.txtTocText));
		page.onBoost(null);
		assertEquals("http://127.0.0.1:8089/save-money", shadowOf(page).getNextStartedActivity().getDataString());
	}
}
