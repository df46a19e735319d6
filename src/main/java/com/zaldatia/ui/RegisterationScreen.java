package com.zaldatia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talktalk.R;

/**
 * Initial Screen for new and existing users
 * 
 */
public class RegisterationScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registeration_screen);

	}

	/**
	 * Gets activation PIN
	 */
	public void onPinClick(View v){
		startActivity(new Intent(this, ActivationPinScreen.class));
		finish();
	}
	
	/**
	 * Goes to registration screen
	 */
	public void onRegisterClick(View v){
		startActivity(new Intent(this, RegisterationInfo.class));
		finish();
	}

}
