package com.huawei.rcs.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactApiTest {
	private FakeContactsProvider contacts;
	private long aliceId;
	private long bobId;

	@Before
	public void setUp() {
		contacts = Robolectric.buildContentProvider(FakeContactsProvider.class).create("com.android.contacts").get();
		aliceId = contacts.addContact("Alice", "+44 7700 900111");
		bobId = contacts.addContact("Bob", "07700900222");
		ContactApi.init(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		contacts.shutdown();
	}

	@Test
	public void contactIsFoundByAnyFormOfItsNumber() {
		Contact bob = ContactApi.getContact("+447700900222");
		assertEquals(bobId, bob.getId());
		assertEquals("Bob", bob.getDisplayName());
		assertEquals("07700900222", bob.getPhones().get(0).getNumber());
		assertEquals("+447700900111", ContactApi.getContact(aliceId).getPhones().get(0).getNumber());
		assertNull(ContactApi.getContact(999L).getDisplayName());
		assertNull(ContactApi.getContact("+15550000000").getDisplayName());
	}

	@Test
	public void vcardHoldsNameAndNumber() throws Exception {
		String path = ContactApi.makeVcard(aliceId);
		assertNotNull(path);
		String vcard = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		assertTrue(vcard.startsWith("BEGIN:VCARD"));
		assertTrue(vcard.contains("FN;CHARSET=UTF-8:Alice"));
		assertTrue(vcard.contains("TEL;CELL:+447700900111"));
		assertNull(ContactApi.makeVcard(999L));
	}
}
