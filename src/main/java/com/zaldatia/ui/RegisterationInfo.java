/*
 * Collects an account name, password and mobile number. If they pass the checks, it moves on to
 * ConfirmCLI and closes itself, so Back does not return here.
 */
package com.zaldatia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.talktalk.R;
import com.zaldatia.util.CommonUtils;

public class RegisterationInfo extends Activity
{
	private EditText accountNameEdit;
	private EditText passwordEdit;
	private EditText mobileNumberEdit;

	private void initViews()
	{
		accountNameEdit = (EditText) findViewById(R.id.edtAccountUserName);
		passwordEdit = (EditText) findViewById(R.id.edtPassword);
		mobileNumberEdit = (EditText) findViewById(R.id.mobNumEditText);
	}

	public void helpRegisterClicked(View v)
	{
		startActivity(
			new Intent(this, AccountStatus.class));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registeration_info);
		initViews();
	}

	public void onNextClicked(View v)
	{
		String accountName = accountNameEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		String mobileNumber = mobileNumberEdit.getText().toString().trim();

		// All fields are trimmed and must be non-empty, and the mobile number must be exactly nine
		// characters. For example, "12345678" has eight characters and fails.
		if (accountName.length() > 0 && password.length() > 0 && mobileNumber.length() > 0
			&& mobileNumber.length() == 9)
		{
			startActivity(
				new Intent(this, ConfirmCLI.class));
			finish();
		}
		else
		{
			// Each failing field opens its own message dialog, so up to three can appear at once.
			// An empty account name uses the invalid_email text.
			if (accountName.length() == 0)
				CommonUtils.showMessageDialog(this, getString(R.string.invalid_email));
			if (password.length() == 0)
				CommonUtils.showMessageDialog(this, getString(R.string.invalid_password));
			if ((mobileNumber.length() == 0) || (mobileNumber.length() != 9))
				CommonUtils.showMessageDialog(this, getString(R.string.invalid_mob_num));
		}
	}

}
