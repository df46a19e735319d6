/*
 * Lets the signed-in user edit their profile name, status text and photo. onCreate fills the
 * fields from MyInfo, falling back to defaults, and registers a local broadcast receiver for
 * MyInfo update results that onDestroy removes. onClickPhoto launches ImageChooserManager,
 * onActivityResult hands the result back, and onImageChosen decodes the thumbnail into
 * photoBitmap. Nothing is stored until onSaveClick, which saves the name, the status and any
 * chosen photo, then closes the screen.
 */
package com.zaldatia.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.rcs.contact.ContactApi;
import com.huawei.rcs.contact.MyInfo;
import com.huawei.rcs.login.LoginApi;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.talktalk.R;
import com.zaldatia.Zaldatia;
import com.zaldatia.util.MediaUtil;

import java.io.File;

public class EditProfileScreen extends Activity implements
		ImageChooserListener {
	ImageView avatarView;
	private ImageView backButton;

	EditText nameEdit;

	private EditText statusEdit;
	
	private TextView phoneView;
	
	private MyInfo myInfo = null;

	Uri photoUri = null;
	Drawable photoDrawable = null;

	final private int PHOTO_REQUEST = 1;

	/**
	 * Stays null until an image is decoded; savePhoto writes nothing while it is null.
	 */
	private Bitmap photoBitmap = null;
	/**
	 * Path returned by choose(), handed to reinitialize when the chooser is rebuilt.
	 */
	private String chosenImagePath;
	private ImageChooserManager imageChooser;
	/**
	 * Must be set before initImageChooser runs, since the rebuilt manager is created with it.
	 */
	private int chooserRequestCode;
	BroadcastReceiver profileReceiver = new ProfileUpdateReceiver(this);

	public static Bitmap toBitmap(Drawable d) {

		Bitmap bitmap = null;

		// A BitmapDrawable yields its own bitmap. Any other drawable is drawn into a new ARGB_8888
		// bitmap of its intrinsic size, so it needs a positive intrinsic width and height.
		if (d instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) d).getBitmap();
		} else {
			bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(),
					d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			d.draw(canvas);
		}
		return bitmap;

	}

	private void bindViews() {
		statusEdit = (EditText) findViewById(R.id.txtMyStatus);
		nameEdit = (EditText) findViewById(R.id.txtUserName);
		avatarView = (ImageView) findViewById(R.id.imgAvatar);

		backButton = (ImageView) findViewById(R.id.imgBack);
		phoneView = (TextView)findViewById(R.id.phoneNumber);
		 Shader textShader2=new SweepGradient(80, 50, 
				    Color.parseColor("#993399"), 
				       Color.parseColor("#993399")); 
		
		 ((TextView)findViewById(R.id.txtUserNamelabel)).getPaint().setShader(textShader2);
		 ((TextView)findViewById(R.id.txtStatusLabel)).getPaint().setShader(textShader2);
		 phoneView.setText(LoginApi.getCurUserName());
		backButton.setOnClickListener(new CloseClickListener(this));
	}

	private void pushProfileUpdates() {
		// The old entry is evicted from the cache and deleted from disk before the new bitmap is
		// written and cached.
		Zaldatia.evictCachedBitmap(LoginApi.getCurUserName());
		Zaldatia.deleteBitmapFile(LoginApi.getCurUserName());
		Zaldatia.saveBitmapToFile(LoginApi.getCurUserName(), photoBitmap);
		Zaldatia.cacheBitmap(LoginApi.getCurUserName(), photoBitmap);
	}

	private void initImageChooser() {
		imageChooser = new ImageChooserManager(this, chooserRequestCode,
				"zaldatia", true);

		imageChooser.setImageChooserListener(this);
		imageChooser.reinitialize(chosenImagePath);
	}

	// Updates the avatar view on the UI thread.
	private void updateAvatarOnUi() {
		runOnUiThread(new ProfileImageRunnable(this));		
	}

	public void saveName() {
		// Key 1 is the key onCreate reads the name from, just as key 0 below holds the status.
		myInfo.updateItem(getApplicationContext(), 1L,nameEdit.getText()
				.toString());
	}

	public void saveStatus() {
		myInfo.updateItem(getApplicationContext(),0L, statusEdit
				.getText().toString());
	}

	public void savePhoto() {
		
		if (photoBitmap != null) {	
			// Stored under key 5, after which the local photo cache and file are refreshed.
			myInfo.updateItem(this,5L,photoBitmap );
			pushProfileUpdates();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 291 and 294 are the image chooser's request codes
		if (resultCode == RESULT_OK
				&& (requestCode == 291
						|| requestCode == 294)) {
			// If the activity was recreated, the chooser is gone, so it is rebuilt with the
			// returned request code before the result is submitted.
			if (imageChooser == null) {
				chooserRequestCode = requestCode;
				initImageChooser();
			}
			imageChooser.submit(requestCode, data);
		}
	}


	public void onClickPhoto(View v) {

		chooserRequestCode = 291;
		imageChooser = new ImageChooserManager(this,
				291, "zaldatia", true);
		imageChooser.setImageChooserListener(this);
		// A failure to launch the chooser is only logged, and the screen stays as it was.
		try {
			chosenImagePath = imageChooser.choose();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_profile_screen);
		bindViews();

		String name = "";
		String statusText = "";

		myInfo = ContactApi.getMyInfo();
		if (myInfo != null) {
			name = myInfo.getMyPresence().getItemString(1);
			statusText = myInfo.getMyPresence().getItemString(0);
		}

		if (name != null) {

			nameEdit.setText(name.length() > 0 ? name : "");
			
			nameEdit.post(new EditProfileCursorRunnable(this));
		}

		// An empty or missing status shows the default status string instead.
		if (statusText != null && statusText.length() > 0) {
			statusEdit.setText(statusText);
		} else {
			statusEdit.setText(getString(R.string.lbl_defualtStatus));
		}

		Bitmap photoValue = myInfo != null ? myInfo.getPhoto(getApplicationContext()) : null;
		if (photoValue != null) {
			avatarView.setImageBitmap(photoValue);
		} else {
			avatarView.setImageResource(R.drawable.avatar);
		}

		// Paired with the unregister in onDestroy, so the receiver lives exactly as long as the
		// activity.
		LocalBroadcastManager.getInstance(getApplicationContext())
				.registerReceiver(profileReceiver,
						new IntentFilter("com.huawei.rcs.contact.UPDATE_MYINFO_RESULT"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getApplicationContext())
				.unregisterReceiver(profileReceiver);
	}

	@Override
	public void onError(final String message) {
		runOnUiThread(new EditProfileToastRunnable(this, message));
	}

	@Override
	public void onImageChosen(final ChosenImage image) {
		System.gc();
		if (image != null) {
			// Only the small thumbnail file is used as the photo source.
			String filePath = image.getFileThumbnailSmall();
			photoUri = Uri.fromFile(new File(filePath));
			Log.d("MyProfileScreen", filePath);
			try {

				photoDrawable =  MediaUtil.decodeScaledDrawable(getApplicationContext(), photoUri,filePath,1);

				photoBitmap = toBitmap(photoDrawable);
				updateAvatarOnUi();
			}

			catch (OutOfMemoryError e) {
				System.gc();
			} 
			catch (Exception ex) {
				System.gc();
				ex.printStackTrace();
			} 

		}
	}

	public void onSaveClick(View v) {
		// The name and status are always written, but the photo only when one was decoded during
		// this session.
		saveName();
		saveStatus();
		savePhoto();
		finish();
	}
}
