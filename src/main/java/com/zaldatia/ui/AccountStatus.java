/*
 * Activity that only shows the account status layout and has no behavior of its own.
 */
package com.zaldatia.ui;

import android.app.Activity;
import android.os.Bundle;

import com.talktalk.R;

public class AccountStatus extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

	
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.account_status);
	}
	
	
}
