/*
 * Asks whether the user already has an activation PIN, with the vendor name filled into the
 * question. No leads to GettingActivationPin, and Yes leads to TocActivity with
 * AccountQueryScreen's STEP_TWO direction.
 */
package com.zaldatia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talktalk.R;
import com.zaldatia.util.Analytics;

public class QueryActivationPin extends Activity
{
	private String title = "";

	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		setContentView(R.layout.query_activation_pin);
		title = getString(R.string.activation_pin_screen);
		Analytics.trackScreenView(title);
		((TextView) findViewById(R.id.label)).setText(getString(
			R.string.have_pin,
			getString(R.string.vender_name)));
	}

	public void onNoClicked(View v)
	{
		startActivity(new Intent(this, GettingActivationPin.class));
	}

	public void onYesClicked(View v)
	{

		startActivity(new Intent(this, TocActivity.class).putExtra(
			AccountQueryScreen.DIRECTION_KEY,
			AccountQueryScreen.STEP_TWO));
	}

}
