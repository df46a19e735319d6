package com.huawei.rcs.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SysApiTest {

	@Test
	public void numbersCompareByTheirUserPartInAnyWrittenForm() {
		assertEquals("7700900123", SysApi.PhoneUtils.getOnlyUri("sip:+447700900123@ims.example.com;user=phone"));
		assertEquals("100", SysApi.PhoneUtils.getOnlyUri("SIP:100@ims.example.com"));
		assertEquals("alice", SysApi.PhoneUtils.getOnlyUri("sip:alice@ims.example.com"));
		assertTrue(SysApi.PhoneUtils.compareUri("sip:+447700900123@ims.example.com", "07700 900123"));
		assertFalse(SysApi.PhoneUtils.compareUri("tel:+447700900123", "tel:+447700900124"));
		assertFalse(SysApi.PhoneUtils.compareUri(null, "7700900123"));
	}
}
