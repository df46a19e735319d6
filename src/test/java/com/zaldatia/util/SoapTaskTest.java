package com.zaldatia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.talktalk.R;
import com.zaldatia.stub.SignupServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2v.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The credentials check as LoginMyAccount sends it, against the sign-up stand-in at main_url. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoapTaskTest {

	private Object result;
	private Exception error;

	@Before
	public void startServer() throws Exception {
		SignupServer.start(8089);
	}

	@After
	public void stopServer() {
		SignupServer.stop();
	}

	private SoapObject validateCredentials(String email, String password) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(app.getString(R.string.username_param), email));
		if (password != null) {
			params.add(new BasicNameValuePair(app.getString(R.string.password_param), password));
		}
		SoapTask task = new SoapTask(app, app.getString(R.string.validate_credentials), params, new SoapCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(Object reply, Exception exception) {
				result = reply;
				error = exception;
			}
		});
		task.execute(new String[0]);
		task.get(20, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(error);
		return (SoapObject) result;
	}

	@Test
	public void fullCredentialsGetSuccessWithTheAccountsLandlines() throws Exception {
		SoapObject reply = validateCredentials("jo@example.com", "secret");
		assertEquals("s", ((SoapObject) reply.getProperty("replyStatus")).getProperty(0).toString());
		SoapObject numbers = (SoapObject) reply.getProperty("landlineNumbers");
		assertTrue(numbers.getPropertyCount() >= 1);
		assertTrue(numbers.getProperty(0).toString().matches("01\\d{9}"));
	}

	@Test
	public void missingPasswordGetsFailureWithAMappedCode() throws Exception {
		SoapObject status = (SoapObject) validateCredentials("jo@example.com", null).getProperty("replyStatus");
		assertEquals("f", status.getProperty(0).toString());
		assertEquals("ERR_GEN_NO_001", status.getProperty(1).toString());
	}
}
