/*
 * SOAP callback for a LoginMyAccount request that moves on to the SendingPin screen when it
 * succeeds. onStart shows a non-cancelable progress dialog, and handleReply closes it and branches
 * on replyStatus. "f" shows the mapped error message, "s" starts SendingPin with
 * account.savedEmail under NUMBER_KEY, and a call error shows the screen's info dialog.
 */
package com.zaldatia.ui;

import android.app.ProgressDialog;
import android.content.Intent;

import com.talktalk.R;

import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.SoapCallback;

import org.ksoap2v.serialization.SoapObject;

class LoginMyAccountPinCallback implements SoapCallback {

	final LoginMyAccount  account;

	private ProgressDialog progressDialog;

	LoginMyAccountPinCallback(final LoginMyAccount context) {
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

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (e == null && result != null) {

			SoapObject replyStatus = (SoapObject) result
					.getProperty("replyStatus");
			String status = replyStatus.getProperty(0).toString();
			if (status.equalsIgnoreCase("f")) {

				CharSequence str = CommonUtils.getErrorMessage(account,
						replyStatus.getProperty(1).toString());
				CommonUtils.showMessageDialog(account,
						new StringBuilder(str.length()).append(str).toString());

			} else if (status.equalsIgnoreCase("s")) {

				// savedEmail is read when the reply arrives; LoginMyAccountCallback sets it to the
				// mobile number only in its single-number case.
				account.startActivity(new Intent(account, SendingPin.class)
						.putExtra(MultipleCliChooser.NUMBER_KEY,
								account.savedEmail));
			}

		} else if (e != null) {
			account.showInfoDialog();
		}

	}

}
