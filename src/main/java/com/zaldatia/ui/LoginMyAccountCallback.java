/*
 * SOAP callback for the LoginMyAccount screen's first registration call. onStart shows a blocking
 * progress dialog, and onComplete hands the reply to handleReply, which closes it and branches on
 * the first property of replyStatus. On "f" the mapped error message is shown. On "s" the form
 * fields are stored base64-encoded in default shared preferences, and the number of returned
 * landline numbers picks the next step. Several numbers open MultipleCliChooser; exactly one is
 * stored and sent, with the mobile number and first name, in a second SOAP request whose reply
 * goes to the screen's secondListener.
 */
package com.zaldatia.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.EditText;

import com.talktalk.R;

import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.ConfigKeys;
import com.zaldatia.util.SoapCallback;
import com.zaldatia.util.SoapTask;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.ksoap2v.serialization.SoapObject;

class LoginMyAccountCallback implements SoapCallback {

	final LoginMyAccount  account;

	private ProgressDialog progressDialog;

	LoginMyAccountCallback(final LoginMyAccount context) {
		this.account = context;
	}

	@Override
	public void onStart() {

		progressDialog = new ProgressDialog(account);
		progressDialog.setMessage(account
				.getString(R.string.lbl_please_wait));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	public void onComplete(final Object result, final Exception e) {

		handleReply((SoapObject) result, e);
	}

	public void handleReply(final SoapObject result, final Exception e) {

		// The null check lets a reply arrive without onStart having created the dialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (e == null && result != null) {

			final SoapObject replyStatus = (SoapObject) result
					.getProperty("replyStatus");
			final String status = replyStatus.getProperty(0).toString();
			if (status.equalsIgnoreCase("f")) {

				final CharSequence str = CommonUtils.getErrorMessage(account,
						replyStatus.getProperty(1).toString());
				CommonUtils.showMessageDialog(account,
						new StringBuilder(str.length()).append(str).toString());

			} else if (status.equalsIgnoreCase("s")) {

				// Values are read from the screen's EditTexts when the reply arrives, not when the
				// request was sent.
				final String email = ((EditText) account
						.findViewById(R.id.edtAccountUserName)).getText()
						.toString().trim();
				final String password = ((EditText) account
						.findViewById(R.id.edtPassword)).getText().toString()
						.trim();
				final String mobNum = ((EditText) account
						.findViewById(R.id.mobNumEditText)).getText()
						.toString().trim();
				final String firstName = ((EditText) account
						.findViewById(R.id.etxtfirst_name)).getText()
						.toString().trim();

				final String enc_email = CommonUtils.encryptToBase64(
						account.getApplicationContext(), email);
				final String enc_password = CommonUtils.encryptToBase64(
						account.getApplicationContext(), password);
				final String enc_mobNum = CommonUtils.encryptToBase64(
						account.getApplicationContext(), mobNum);
				final String enc_fisrtName = CommonUtils.encryptToBase64(
						account.getApplicationContext(), firstName);

				// Each value is committed through its own editor, so the keys are written one at a
				// time in this order.
				PreferenceManager.getDefaultSharedPreferences(account).edit()
						.putString(ConfigKeys.talktalk2, enc_mobNum).commit();
				PreferenceManager.getDefaultSharedPreferences(account).edit()
						.putString(ConfigKeys.talktalk3, enc_email).commit();
				PreferenceManager.getDefaultSharedPreferences(account).edit()
						.putString(ConfigKeys.talktalk4, enc_password).commit();
				PreferenceManager.getDefaultSharedPreferences(account).edit()
						.putString(ConfigKeys.talktalk5, enc_fisrtName)
						.commit();

				final ArrayList<String> numbers = new ArrayList<String>();
				final SoapObject landlineNumbers = (SoapObject) result
						.getProperty("landlineNumbers");

				// Every landline number is collected in reply order and logged.
				for (int i = 0; i < landlineNumbers.getPropertyCount(); i++) {

					numbers.add(landlineNumbers.getProperty(i).toString());
					Log.v("number", landlineNumbers.getProperty(i).toString());
				}

				// Zero numbers matches neither branch, so only the preferences are updated and no
				// screen or request follows.
				if (landlineNumbers.getPropertyCount() > 1) {
					account.startActivity(new Intent(account,
							MultipleCliChooser.class)
							.putStringArrayListExtra("numbers", numbers));
				} else if (landlineNumbers.getPropertyCount() == 1) {
					// savedEmail holds the mobile number here; LoginMyAccountPinCallback later
					// passes it to SendingPin.
					account.savedEmail = mobNum;

					final String enc_cli = CommonUtils.encryptToBase64(
							account.getApplicationContext(), numbers.get(0));
					PreferenceManager.getDefaultSharedPreferences(account)
							.edit().putString(ConfigKeys.talktalk1, enc_cli)
							.commit();

					// The three parameters are appended to the screen's pendingParams list, and
					// that whole list is passed to the new SoapTask.
					account.pendingParams.add(new BasicNameValuePair(account
							.getString(R.string.cli_param), numbers
							.get(0)));
					account.pendingParams.add(new BasicNameValuePair(account
							.getString(R.string.mobnum_param), mobNum));
					account.pendingParams.add(new BasicNameValuePair(account
							.getString(R.string.ref_param), firstName));

					new SoapTask(account, account
							.getString(R.string.initialize_registration),
							account.pendingParams, account.secondListener)
							.execute();
				}
			}
		} else if (e != null) {
			// On a call error the screen's info dialog is shown; a null result with no error only
			// closes the progress dialog.
			account.showInfoDialog();
		}
	}
}
