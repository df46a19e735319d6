/*
 * SOAP callback for resending a PIN. onStart shows a non-cancelable progress dialog, and
 * handleReply dismisses it. The reply then toasts either the translated error for an "f" status or
 * a PIN-resent notice for an "s" status. An exception or a null reply closes the dialog and shows
 * nothing. onStart must come first, because handleReply uses the dialog it creates.
 */
package com.zaldatia.ui;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.talktalk.R;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.SoapCallback;

import org.ksoap2v.serialization.SoapObject;

/*package*/ class EnterPinCallback implements SoapCallback {
	
	/*package*/ final EnterPinScreen screen;
	
	/**
	 * Set in onStart; handleReply expects it to be non-null.
	 */
	private ProgressDialog	progressDialog;
	
	/*package*/ EnterPinCallback(EnterPinScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onStart() {
		progressDialog = new ProgressDialog(screen);
		progressDialog.setMessage(screen.getString(R.string.lbl_please_wait));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	public void onComplete(Object response, Exception exception) {
		handleReply((SoapObject) response, exception);
	}
	
	public void handleReply(SoapObject result, Exception exception) {
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		if(exception==null && result!=null) {
			// replyStatus carries the status letter at index 0 and, on failure, the value for
			// getErrorMessage at index 1.
			SoapObject statusInfo=(SoapObject)result.getProperty("replyStatus");
			String replyStatus = statusInfo.getProperty(0).toString();
			// Any status other than "f" or "s" only closes the dialog.
			if(replyStatus.equalsIgnoreCase("f")) {
				CharSequence errorMessage = CommonUtils.getErrorMessage(screen, statusInfo.getProperty(1).toString());
				errorMessage=new StringBuilder(errorMessage.length()).append(errorMessage);
				Toast.makeText(screen, CommonUtils.getErrorMessage(screen, statusInfo.getProperty(1).toString()), Toast.LENGTH_LONG).show();
			}else if(replyStatus.equalsIgnoreCase("s")) {
				Toast.makeText(screen, screen.getString(R.string.pin_resent), Toast.LENGTH_LONG).show();
			}
		}
	}
}
