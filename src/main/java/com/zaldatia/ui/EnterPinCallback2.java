/*
 * SOAP callback for EnterPinScreen: onStart shows a non-cancelable progress dialog, and onComplete
 * passes the reply to handleReply, which closes it. When replyStatus's first property is "f", a
 * toast shows the error mapped from its second property. On "s" the SIP user name and password are
 * read, the screen logs in when both are usable, and both are stored base64-encoded in default
 * shared preferences. A call error opens the screen's description dialog.
 */
package com.zaldatia.ui;

import android.app.ProgressDialog;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.talktalk.R;

import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.ConfigKeys;
import com.zaldatia.util.SoapCallback;

import org.ksoap2v.serialization.SoapObject;

class EnterPinCallback2 implements SoapCallback {

	final EnterPinScreen       screen;

	private ProgressDialog     progressDialog;

	EnterPinCallback2(final EnterPinScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onStart() {

		progressDialog = new ProgressDialog(screen);
		progressDialog.setMessage(screen
				.getString(R.string.lbl_please_wait));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	public void onComplete(final Object result, final Exception e) {

		handleReply((SoapObject) result, e);
	}

	public void handleReply(final SoapObject resultObj, final Exception e) {

		// The dialog field is set only in onStart, so onStart must have run before a reply
		// arrives.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (e == null && resultObj != null) {

			final SoapObject replyStatus = (SoapObject) resultObj
					.getProperty("replyStatus");
			final String status = replyStatus.getProperty(0).toString();
			if (status.equalsIgnoreCase("f")) {

				final CharSequence message = CommonUtils.getErrorMessage(screen,
						replyStatus.getProperty(1).toString());
				final StringBuilder erroMsg = new StringBuilder(message.length()).append(message);
				Toast.makeText(screen,
						CommonUtils.getErrorMessage(screen, replyStatus
								.getProperty(1).toString()), Toast.LENGTH_LONG)
						.show();
			} else if (status.equalsIgnoreCase("s")) {

				final String sip_username = resultObj.getProperty("SIPUsername")
						.toString();
				final String sip_password = resultObj.getProperty("SIPPassword")
						.toString();
				// Drop the two-character prefix and the domain part of the SIP user name
				final int at = sip_username.indexOf("@");
				// Example: "ab12345@host" has "@" at index 7 and gives "12345"; a name with no
				// "@", or with "@" before index 2, gives an empty string.
				String n = at >= 2 ? sip_username.substring(2, at) : "";

				// Login is skipped when either value is empty or is the literal text "null".
				if (!n.isEmpty() && !n.equals("null") && !sip_password.isEmpty()
						&& !sip_password.equals("null")) {
					screen.login(n, sip_password);
				}

				// Both values are written even when login was skipped; the stored user name is
				// "+44" followed by the extracted number.
				String myString = CommonUtils
						.encryptToBase64(screen, "+44" + n);
				String mySIPPwString = CommonUtils.encryptToBase64(screen,
						sip_password);
				PreferenceManager.getDefaultSharedPreferences(screen).edit()
						.putString(ConfigKeys.tun, myString).commit();
				PreferenceManager.getDefaultSharedPreferences(screen).edit()
						.putString(ConfigKeys.tp, mySIPPwString).commit();

			}
		} else if (e != null) {
			// With no error and a null result, nothing happens beyond closing the progress dialog.
			screen.showDescriptionDialog();
		}
	}

}
