/*
 * SOAP callback for MultipleCliChooser: onStart shows a non-cancelable progress dialog, and
 * handleReply closes it and branches on the first property of replyStatus. On "f" it sets the
 * chooser's fromLogin flag and shows the mapped error message. On "s" it starts SendingPin with
 * the currently selected number under NUMBER_KEY. A call error opens the chooser's description
 * dialog.
 */
package com.zaldatia.ui;

import android.app.ProgressDialog;
import android.content.Intent;

import com.talktalk.R;

import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.SoapCallback;

import org.ksoap2v.serialization.SoapObject;

class MultipleCliChooserCallback implements SoapCallback{
	
	final MultipleCliChooser  chooser;
	
	private ProgressDialog progressDialog;
	
	MultipleCliChooserCallback(final MultipleCliChooser chooser){this.chooser=chooser;}
	
	@Override
	public void onStart() {
		
		progressDialog = new ProgressDialog(chooser);
		progressDialog.setMessage(chooser.getString(R.string.lbl_please_wait));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	public void onComplete(Object result, final Exception e) {
		
		handleReply((SoapObject) result, e);
	}
	
	public void handleReply(SoapObject result, final Exception e) {
		
		// The dialog is created only in onStart, so onStart must run before this.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (e == null && result != null) {

			SoapObject replyStatus = (SoapObject) result
					.getProperty("replyStatus");
			String status = replyStatus.getProperty(0).toString();
			if (status.equalsIgnoreCase("f")) {
				chooser.fromLogin = true;

				CharSequence str = CommonUtils.getErrorMessage(chooser,
						replyStatus.getProperty(1).toString());

				CommonUtils.showMessageDialog(chooser,
						new StringBuilder(str.length()).append(str).toString());
			} else if (status.equalsIgnoreCase("s")) {
				// The number is read from the chooser when the reply arrives, not when the request
				// was sent.
				chooser.startActivity(new Intent(chooser, SendingPin.class)
						.putExtra(MultipleCliChooser.NUMBER_KEY,
								chooser.getSelectedNumber()));
			}

		} else if (e != null) {
			chooser.showDescriptionDialog();
		}

	}

}
