package com.zaldatia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.talktalk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyAccountScreenTest {

	@After
	public void forgetTheLocation() {
		GPSTracker.myLocation = "";
	}

	@Test
	public void accountPageLoadsOnlyWhereThePhoneWasLocatedInTheUk() {
		GPSTracker.myLocation = "FR";
		MyAccountScreen abroad = Robolectric.buildActivity(MyAccountScreen.class).setup().get();
		assertNull(shadowOf(abroad.webView).getLastLoadedUrl());
		Dialog notAvailable = ShadowDialog.getLatestDialog();
		assertTrue(notAvailable.isShowing());
		assertEquals(abroad.getString(R.string.lbl_dlg_setting_notavailble),
				((TextView) notAvailable.findViewById(R.id.message_view)).getText().toString());

		GPSTracker.myLocation = "UK";
		MyAccountScreen home = Robolectric.buildActivity(MyAccountScreen.class).setup().get();
		assertEquals("http://127.0.0.1:8089/account", shadowOf(home.webView).getLastLoadedUrl());
		home.findViewById(R.id.txtClose).performClick();
		assertTrue(home.isFinishing());
	}
}
