/*
 * A form screen collects e-mail, password, mobile number and first name, checks them locally, and
 * sends the e-mail/password pair to a credentials-validation SOAP endpoint. onNextClicked needs a
 * network connection. It reads the trimmed fields and runs validateFields, which calls
 * isValidEmail first and shows a message dialog for the first check that fails. Only if every
 * check passes does it build pendingParams and start a SoapTask with firstListener as its
 * callback. The two link handlers open MyAccountScreen with a URL taken from a string resource.
 */
package com.zaldatia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.resources.IdRes;
import com.app.resources.LayoutRes;
import com.app.resources.StringIds;
import com.talktalk.R;
import com.zaldatia.util.Analytics;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.ConfigKeys;
import com.zaldatia.util.NetworkUtil;
import com.zaldatia.util.SoapCallback;
import com.zaldatia.util.SoapTask;
import com.zaldatia.widget.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.apache.http.message.BasicNameValuePair;

import app.res.shared.AppResources;

public class LoginMyAccount extends Activity
{
	String savedEmail;
	/**
	 * Stays null until the first submit that passes validation; each such submit replaces it with
	 * a new list.
	 */
	public List pendingParams;
	/**
	 * Screen name sent to Analytics, loaded in onCreate from registration_With_myaccount_screen.
	 */
	private String screenTag = "";
	
	/**
	 * Checks the login id is a non-empty e-mail address, showing a message otherwise
	 * 
	 * @param loginId
	 * @return boolean
	 */
	private boolean isValidEmail(String loginId)
	{
		boolean isValid = true;

		// Callers pass trimmed text, so input made only of spaces counts as empty and gets the
		// empty_email message instead of invalid_email.
		if (loginId.equalsIgnoreCase("")) {
			final StringIds str = AppResources.strings;
			CommonUtils.showMessageDialog(this,getString(R.string.empty_email));
			isValid = false;
		} else {
			final Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(loginId);
			if (!matcher.matches()) {
				final StringIds str = AppResources.strings;
				CommonUtils.showMessageDialog(this,getString(R.string.invalid_email));
				isValid = false;
			}
		}
		return isValid;
	}
	
	/**
	 * Validates the form fields, showing a message for the first invalid one
	 */
	private boolean validateFields(String fName,String emailId,String password,String mobNum)
	{
        // Checks run in this order: e-mail, then password not empty, then mobile not empty, then
        // first name not empty, then mobile format. Only the first failure shows a dialog, and the
        // flag stays false unless every check passes.
        boolean validationFlag = false;
		
		if(isValidEmail(emailId))
		{
			if(password.length() > 0)
    		{
    			if(mobNum.length()==0)
    			{
    				final StringIds str = AppResources.strings;
    				CommonUtils.showMessageDialog(this,getString(R.string.empty_mob_num));
    			}
    			else
    			{
					if(fName.length()==0)
					{
						final StringIds str = AppResources.strings;
						CommonUtils.showMessageDialog(this,getString(R.string.empty_first_name));
					}
					else
					{
						// Only length and prefix are checked: "07123456789" (11 characters, starts
						// "07") passes, while "7123456789" (10 characters) or "08123456789" shows
						// invalid_mob_num.
						if(mobNum.length()==11)
                        {
							if(mobNum.startsWith("07"))
							{
								validationFlag = true;
							}
							else
							{
								final StringIds str = AppResources.strings;
								CommonUtils.showMessageDialog(this,getString(R.string.invalid_mob_num));
							}
                        }
						else
						{
							final StringIds str = AppResources.strings;
							CommonUtils.showMessageDialog(this,getString(R.string.invalid_mob_num));
						}
					}
    			}
    		}
    		else
    		{
	    		final StringIds str = AppResources.strings;
				CommonUtils.showMessageDialog(this,getString(R.string.invalid_password));
    		}
		}

		return validationFlag;
	}
	
	/**
	 * Callback for the credentials request started in onNextClicked; it is built with this
	 * activity so it can act on this screen.
	 */
	public SoapCallback firstListener = new LoginMyAccountCallback(LoginMyAccount.this); 

	
	public SoapCallback secondListener = new LoginMyAccountPinCallback(LoginMyAccount.this);

	/**
	 * Shows the information dialog
	 */
    public void showInfoDialog() {
    	// Builds a dialog the user can cancel, titled with the app name and holding one OK button;
    	// the button's listener gets the dialog so it can close it.
    	LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
    	final LayoutRes layouts = AppResources.layouts;
		View contentView = inflater.inflate(R.layout.dialog_message,null);
		final IdRes ids = AppResources.ids;
		TextView tvMessage = (TextView)contentView.findViewById(R.id.message_view);
        CustomDialog dialog = new CustomDialog(LoginMyAccount.this);
        final StringIds str = AppResources.strings;
        tvMessage.setText(getString(R.string.dlg_descrpition));
        tvMessage.setGravity(Gravity.LEFT);
		dialog.setCancelable(true);
		final StringIds str1 = AppResources.strings;
		dialog.setTitleText(getString(R.string.app_name));
		dialog.refreshHeader();
		dialog.addCustomView(contentView);
		final StringIds str2 = AppResources.strings;
		dialog.setLeftSingleButton(getString(R.string.btn_ok), new LoginMyAccountDismissListener(LoginMyAccount.this,dialog));
		dialog.show();
	}

	/**
	 * Opens the account page for users without an account
	 */
	public void dontHaveAccount(View view) 
	{
		// Both link handlers start MyAccountScreen with only a URL extra under ConfigKeys.url;
		// they differ only in which string resource supplies the URL.
		Intent intent = new Intent(LoginMyAccount.this,MyAccountScreen.class);
		final StringIds str = AppResources.strings;
		intent.putExtra(ConfigKeys.url,getString(R.string.lbl_noAccount_url));
		startActivity(intent);	
	}
	
	/**
	 * Opens the account page for login trouble
	 */
	public void troubleLogging(View view) 
	{
		Intent intent = new Intent(LoginMyAccount.this,MyAccountScreen.class);
		final StringIds str = AppResources.strings;
		intent.putExtra(ConfigKeys.url,getString(R.string.lbl_troubleLoging_url));
		startActivity(intent);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	
        super.onCreate(savedInstanceState);
        final LayoutRes layouts = AppResources.layouts;
        setContentView(R.layout.login_my_account);
        final StringIds str = AppResources.strings;
        screenTag = getString(R.string.registration_With_myaccount_screen);
        // The view is reported under the resource text loaded just above, so screenTag must be set
        // before this call.
        Analytics.trackScreenView(screenTag);
    }
    
    /**
     * Validates the form and sends the credentials for validation
     */
    public void onNextClicked(View v) 
    {
    	// When offline, no field is read and only the lbl_net_disabled message is shown.
    	if(NetworkUtil.isConnected())
    	{
	    	final IdRes ids = AppResources.ids;
	        // Every field is trimmed before validation, so " 07123456789 " counts as 11
	        // characters.
	        String email = ((EditText)findViewById(R.id.edtAccountUserName)).getText().toString().trim();
	        final IdRes ids1 = AppResources.ids;
	        String password = ((EditText)findViewById(R.id.edtPassword)).getText().toString().trim();
	        final IdRes ids2 = AppResources.ids;
	        String mobNum = ((EditText)findViewById(R.id.mobNumEditText)).getText().toString().trim();
	        final IdRes ids3 = AppResources.ids;
	        String fName = ((EditText)findViewById(R.id.etxtfirst_name)).getText().toString().trim();
			
			if(validateFields(fName,email,password,mobNum))
			{
				// Only e-mail and password are sent; mobile number and first name are validated
				// but not added. Parameter names come from string resources.
				pendingParams = new ArrayList();
				final StringIds str = AppResources.strings;
				pendingParams.add(new BasicNameValuePair(getString(R.string.username_param),email));
				final StringIds str1 = AppResources.strings;
				pendingParams.add(new BasicNameValuePair(getString(R.string.password_param),password));
				final StringIds str2 = AppResources.strings;
				String url = getString(R.string.validate_credentials);
				List params = pendingParams;	
				SoapCallback callback = (SoapCallback)firstListener;	
		  		 // Starts the request with an empty argument array and firstListener as its
		  		 // callback.
		  		 new SoapTask(this,url,params,callback).execute(new String[0]);
			}
    	}
    	else
    	{
    		final StringIds str = AppResources.strings;
            CommonUtils.showMessageDialog(this, getString(R.string.lbl_net_disabled));
    	}	
    }
    
    @Override
    protected void onPause() 
    {
    	super.onPause();
    }
}
