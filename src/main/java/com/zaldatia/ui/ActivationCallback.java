/*
 * Shows a non-cancelable progress dialog while a SOAP activation request runs, then reads the
 * reply's replyStatus object. An "f" status shows a translated error in a message dialog. An "s"
 * status logs in with the returned SIP credentials and stores them encrypted in default shared
 * preferences. A non-null exception shows the screen's info dialog instead. onStart must run
 * before onComplete, because handleReply dismisses the dialog that onStart creates.
 */
package com.zaldatia.ui;

import android.app.ProgressDialog;
import android.preference.PreferenceManager;

import com.talktalk.R;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.ConfigKeys;
import com.zaldatia.util.SoapCallback;

import org.ksoap2v.serialization.SoapObject;

/*package*/ class ActivationCallback implements SoapCallback {
	
	/*package*/ final ActivationPinInfo		info;
	
	/**
	 * Created in onStart and dismissed in handleReply; it stays null until onStart has run.
	 */
	private ProgressDialog	progressDialog;
	
	/*package*/ ActivationCallback(ActivationPinInfo info) {
		this.info = info;
	}
	
	@Override
	public void onStart() {
		progressDialog = new ProgressDialog(info);
		progressDialog.setMessage(info.getString(R.string.lbl_please_wait));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	public void onComplete(Object response, Exception exception) {
		handleReply((SoapObject) response, exception);
	}
	
	public void handleReply(SoapObject result, Exception exception)  {
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		// A null result with no exception matches neither branch and shows nothing.
		if(exception==null && result!=null) {
			// Index 0 of replyStatus holds the status letter, and index 1 holds the value passed
			// to getErrorMessage.
			SoapObject statusInfo=(SoapObject)result.getProperty("replyStatus");
			String replyStatus = statusInfo.getProperty(0).toString();
			if(replyStatus.equalsIgnoreCase("f")) {
				CharSequence errorMessage = CommonUtils.getErrorMessage(info, statusInfo.getProperty(1).toString());
				errorMessage=new StringBuilder(errorMessage.length()).append(errorMessage);
				CommonUtils.showMessageDialog(info,errorMessage.toString());
			}else if(replyStatus.equalsIgnoreCase("s")) {
				//SIP registration
				String sipUsername = result.getProperty("SIPUsername").toString();
				String sipPassword = result.getProperty("SIPPassword").toString();
				//filtered username
				int at=sipUsername.indexOf("@");
				// Keeps the characters from index 2 up to the first '@', so "ab12345@host" gives
				// "12345"; when '@' is missing or comes before index 2, the name is empty.
				String username2=at>=2 ? sipUsername.substring(2, at) : "";
				info.loginWithCredentials(username2, sipPassword);
				// The stored user name gets a "+44" prefix, while the login call above uses the
				// bare name.
				String encryptedUserName=CommonUtils.encryptToBase64(info, "+44" + username2);
				String encryptedPassword=CommonUtils.encryptToBase64(info,sipPassword);
				PreferenceManager.getDefaultSharedPreferences(info).edit().putString(ConfigKeys.tun, encryptedUserName).commit();
				PreferenceManager.getDefaultSharedPreferences(info).edit().putString(ConfigKeys.tp, encryptedPassword).commit();
			}
		}else if(exception!=null){
			info.showInfoDialog();
		}
	}
}
