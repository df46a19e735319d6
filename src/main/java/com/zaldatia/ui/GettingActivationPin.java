package com.zaldatia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talktalk.R;
import com.zaldatia.util.Analytics;

/**
 * Explains how to get the activation PIN and offers routes onward.
 */
public class GettingActivationPin extends Activity {
	private String screenTitle = "";// For analytics
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getting_pin);
		
		screenTitle = getString(R.string.how_to_screen);
		
		Analytics.trackScreenView(screenTitle);
		

		TextView textViewT1=(TextView)findViewById(R.id.txt_heading);
		// Both heading and body are format strings that take vender_name as their argument.
		textViewT1.setText(getString(R.string.getting_pin_heading, getString(R.string.vender_name)));
		TextView textViewT2=(TextView)findViewById(R.id.txt_body);
		textViewT2.setText(getString(R.string.getting_pin_body, getString(R.string.vender_name)));
	}
	
	public void havePin(View view){
		// TocActivity is opened with DIRECTION_KEY set to STEP_TWO_ONE, the same key
		// AccountQueryScreen defines.
		startActivity(new Intent(this, TocActivity.class).putExtra(AccountQueryScreen.DIRECTION_KEY, AccountQueryScreen.STEP_TWO_ONE));
	}
	public void myAccountClicked(View view){
		startActivity(new Intent(this, MyAccountScreen.class));
	}
}
