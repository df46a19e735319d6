package com.zaldatia.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NumberFormatterTest {

	@Test
	public void internationalPrefixBecomesPlus() {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("+447700900123", NumberFormatter.formatNumber(app, "00447700900123"));
		assertEquals("0044", NumberFormatter.formatNumber(app, "0044"));
		assertEquals("07700900123", NumberFormatter.formatNumber(app, "07700900123"));
	}
}
