package com.zaldatia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.rcs.contact.ContactApi;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.login.UserInfo;
import com.talktalk.R;
import com.zaldatia.Device;
import com.zaldatia.Zaldatia;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyProfileScreenTest {

	private static Zaldatia signedIn() throws Exception {
		Zaldatia app = Device.app();
		UserInfo me = new UserInfo();
		me.username = "+447700900999";
		me.password = "pw";
		LoginApi.login(me);
		shadowOf(Looper.getMainLooper()).idle();
		return app;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void editedNameAndStatusAreSavedThroughMyInfoAndShownOnTheProfile() throws Exception {
		Zaldatia app = signedIn();
		ActivityController<MyProfileScreen> profile = Robolectric.buildActivity(MyProfileScreen.class).setup();
		assertEquals("+447700900999", text(profile.get(), R.id.txtPhoneNumber));

		profile.get().onEditClick(null);
		Intent edit = shadowOf(app).getNextStartedActivity();
		EditProfileScreen editor = Robolectric.buildActivity(EditProfileScreen.class, edit).setup().get();
		((EditText) editor.findViewById(R.id.txtUserName)).setText("Carol Jones");
		((EditText) editor.findViewById(R.id.txtMyStatus)).setText("In a meeting");
		editor.onSaveClick(null);
		assertTrue(editor.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.success_profile_update), ShadowToast.getTextOfLatestToast());

		profile.pause().resume();
		assertEquals("Carol Jones", text(profile.get(), R.id.txtUserName));
		assertEquals("In a meeting", text(profile.get(), R.id.txtMyStatus));
	}

	/** A picked photo */
	@Test
	public void pickedPhotoBecomesMyPhotoAndIsKeptForTheChat() throws Exception {
		Zaldatia app = signedIn();
		File picture = new File(app.getFilesDir(), "me.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		EditProfileScreen editor = Robolectric.buildActivity(EditProfileScreen.class).setup().get();

		editor.findViewById(R.id.imgAvatar).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Device.runUntil(() -> editor.photoDrawable != null);
		editor.onSaveClick(null);
		shadowOf(Looper.getMainLooper()).idle();

		Bitmap chosen = ((BitmapDrawable) editor.photoDrawable).getBitmap();
		Bitmap mine = ContactApi.getMyInfo().getPhoto(app);
		assertEquals(chosen.getWidth(), mine.getWidth());
		assertEquals(chosen.getHeight(), mine.getHeight());
		assertSame(chosen, Zaldatia.getCachedBitmap("+447700900999"));
		assertNotNull(Zaldatia.loadBitmapFromFile("+447700900999"));
	}

	/** The editor is rebuilt while the picker is open */
	@Test
	public void photoPickedWhileTheEditorWasRebuiltIsTaken() throws Exception {
		Zaldatia app = signedIn();
		File picture = new File(app.getFilesDir(), "me.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ActivityController<EditProfileScreen> editor = Robolectric.buildActivity(EditProfileScreen.class).setup();
		editor.get().findViewById(R.id.imgAvatar).performClick();
		int pick = shadowOf(editor.get()).getNextStartedActivityForResult().requestCode;

		editor.recreate();
		shadowOf(editor.get()).callOnActivityResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Device.runUntil(() -> editor.get().photoDrawable != null);
		assertNotNull(editor.get().photoDrawable);
	}
}
