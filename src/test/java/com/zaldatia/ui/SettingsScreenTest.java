package com.zaldatia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;

import com.talktalk.R;
import com.zaldatia.Device;
import com.zaldatia.Zaldatia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	private static boolean checked(SettingsScreen settings, int toggle) {
		return ((CheckBox) settings.findViewById(toggle)).isChecked();
	}

	@Test
	public void switchesAreSavedOnBackAndCallsOverMobileDataOffStopsAChatOnMobileData() throws Exception {
		Zaldatia app = Device.app();
		SettingsScreen settings = Robolectric.buildActivity(SettingsScreen.class).setup().get();
		assertTrue(checked(settings, R.id.mobile_toggle));
		settings.findViewById(R.id.mobile_toggle).performClick();
		settings.findViewById(R.id.cqf_toggle).performClick();
		settings.findViewById(R.id.imgBack).performClick();
		assertTrue(settings.isFinishing());

		SettingsScreen again = Robolectric.buildActivity(SettingsScreen.class).setup().get();
		assertFalse(checked(again, R.id.mobile_toggle));
		assertTrue(checked(again, R.id.alert_toggle));
		assertFalse(checked(again, R.id.cqf_toggle));

		// The phone is on mobile data only.
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		shadowOf(telephony).setSimOperator("23415");
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
		Intent caller = new Intent(app, DummyContactCard.class).putExtra("peer_num", "+447700900333");
		DummyContactCard card = Robolectric.buildActivity(DummyContactCard.class, caller).setup().get();

		card.getListView().getChildAt(0).findViewById(R.id.sms_panel).performClick();
		assertEquals(app.getString(R.string.lbl_data_disabled), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(card).getNextStartedActivity());
	}
}
