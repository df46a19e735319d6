/*
 * Displays the user's own profile: phone number, display name, status text and avatar. Views are
 * found once in onCreate. onResume re-reads the data from the contact and login APIs each time the
 * screen comes to the front, so changes made in EditProfileScreen appear on return.
 */
package com.zaldatia.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.rcs.contact.ContactApi;
import com.huawei.rcs.contact.MyInfo;
import com.huawei.rcs.login.LoginApi;
import com.talktalk.R;
import com.zaldatia.util.Analytics;

public class MyProfileScreen extends Activity
{
	ImageView backButton;
	TextView statusView;
	TextView phoneNumberView;
	TextView userNameView;
	ImageView avatarView;
	MyInfo myInfo = null;

	private String title = "";

	private void initViews()
	{
		statusView = (TextView) findViewById(R.id.txtMyStatus);
		phoneNumberView = (TextView) findViewById(R.id.txtPhoneNumber);
		userNameView = (TextView) findViewById(R.id.txtUserName);
		avatarView = (ImageView) findViewById(R.id.imgAvatar);
		// The start and end colours are the same, so the sweep gradient paints the status label in
		// a single colour.
		Shader shader =
			new SweepGradient(80, 50, Color.parseColor("#993399"), Color.parseColor("#993399"));
		((TextView) findViewById(R.id.txtStatusLabel)).getPaint().setShader(shader);

		backButton = (ImageView) findViewById(R.id.imgBack);
		backButton.setOnClickListener(new MyProfileCloseListener(
			MyProfileScreen.this));

	}

	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);
		setContentView(R.layout.my_profile);
		title = getString(R.string.profile_screen);
		Analytics.trackScreenView(title);
		initViews();
	}

	public void onEditClick(View v)
	{
		startActivity(
			new Intent(getApplicationContext(), EditProfileScreen.class));
	}

	@Override
	protected void onResume()
	{
		// With no profile info, name and status stay empty and the photo stays null, so each falls
		// through to its default below.
		myInfo = ContactApi.getMyInfo();
		String status = "";
		String userName = "";
		String phoneNumber = "";
		Bitmap bitmap = null;

		if (myInfo != null)
		{
			bitmap = myInfo.getPhoto(MyProfileScreen.this);
			userName = myInfo.getMyPresence().getItemString(1);
			status = myInfo.getMyPresence().getItemString(0);

		}

		// A null login name is shown as an empty string.
		phoneNumber = LoginApi.getCurUserName();

		if (phoneNumber != null)
			phoneNumber = LoginApi.getCurUserName();
		else
			phoneNumber = "";

		phoneNumberView.setText(phoneNumber);

		// A null or empty name shows blank. A null or empty status shows the lbl_defualtStatus
		// text instead.
		if (userName != null)
		{
			if (userName.length() > 0)
				userNameView.setText(userName);
			else
				userNameView.setText("");
		}
		else
			userNameView.setText("");

		if (status != null)
		{
			if (status.length() > 0)
				statusView.setText(status);
			else
				statusView.setText(getString(R.string.lbl_defualtStatus));
		}
		else
			statusView.setText(getString(R.string.lbl_defualtStatus));

		// Without a photo, the bundled avatar drawable is used.
		if (bitmap != null)
		{
			BitmapDrawable drawable = new BitmapDrawable(bitmap);
			avatarView.setImageBitmap(bitmap);
		}
		else
		{
			avatarView.setImageResource(R.drawable.avatar);
		}

		super.onResume();
	}

}
