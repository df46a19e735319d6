package com.zaldatia.im.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.huawei.rcs.contact.ContactApi;
import com.huawei.rcs.contact.ContactsManager;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.login.UserInfo;
import com.huawei.rcs.message.ImageMessage;
import com.huawei.rcs.message.LocationMessage;
import com.huawei.rcs.message.Message;
import com.huawei.rcs.message.VoiceMessage;
import com.huawei.rcs.message.provider.RcsProviderHelper;
import com.huawei.sci.SciCapq;
import com.huawei.sci.SciIm;
import com.huawei.sci.SciShare;
import com.talktalk.R;
import com.zaldatia.Device;
import com.zaldatia.Zaldatia;
import com.zaldatia.data.HistoryStore;
import com.zaldatia.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Pictures, videos, voice notes, locations and contact cards sent from the chat and opened from their rows. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {

	private static final String PEER = "+447700900111";

	private Zaldatia app;
	private ChatWindowTest.Contacts contacts;
	private ChatWindow chat;

	@Before
	public void setUp() throws Exception {
		app = Device.app();
		Device.wifi();
		// The message database helper outlives an earlier test's application.
		RcsProviderHelper.clearInstance();
		contacts = Robolectric.buildContentProvider(ChatWindowTest.Contacts.class).create("com.android.contacts").get();
		contacts.addContact("Alice", PEER);
		signIn();
		shadowOf(Looper.getMainLooper()).idle();
		chat = Robolectric.buildActivity(ChatWindow.class, new Intent(app, ChatWindow.class)
				.putExtra("phone_number", PEER).putExtra("isRcsUser", true)).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Signs in; once connected, the app asks the network about the device's contacts. */
	private static void signIn() {
		UserInfo me = new UserInfo();
		me.username = "+447700900999";
		me.password = "pw";
		LoginApi.login(me);
	}

	private View row(int position) {
		shadowOf(Looper.getMainLooper()).idle();
		return chat.messageList.findViewHolderForAdapterPosition(position).itemView;
	}

	private File file(String name, int bytes) throws Exception {
		File file = new File(app.getExternalFilesDir(null), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[bytes]);
		out.close();
		return file;
	}

	@Test
	public void picturesFromTheGalleryAreSentCompressedEachToDeliveredAndOpenInTheViewer() throws Exception {
		File picture = new File(app.getExternalFilesDir(null), "picture.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The status reports the chat gets (it registered first, so it has each one before this list)
		final List<Integer> reports = new ArrayList<Integer>();
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				reports.add(((Message) intent.getSerializableExtra("message")).getStatus());
			}
		}, new IntentFilter("com.huawei.rcs.message.EVENT_MESSAGE_STATUS_CHANGED"));
		for (int i = 1; i <= 3; i++) {
			chat.onFileSharing(null);
			chat.onPictureSharing(null);
			ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
			shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
			final int sentCount = i;
			Device.runUntil(() -> chat.messageAdapter.getMessageCount() == sentCount);
		}
		// Once every file's Sent (16) and Delivered (8) are in, each row is at Delivered.
		Device.runUntil(() -> Collections.frequency(reports, 16) == 3 && Collections.frequency(reports, 8) == 3);
		for (int i = 0; i < 3; i++) {
			assertEquals(8, chat.messageAdapter.getMessageAt(i).getStatus());
		}

		ImageMessage sent = (ImageMessage) chat.messageAdapter.getMessageAt(2);
		assertEquals(new File(picture.getParent(), "compressed_picture.jpg").getPath(), sent.getFileName());
		row(2).findViewById(R.id.my_message_image).performClick();
		Intent viewer = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("file://" + sent.getFileName(), viewer.getDataString());
		assertEquals(app.getString(R.string.image_mime), viewer.getType());
	}

	@Test
	public void aLargePictureIsSentScaledToFit1280By960() throws Exception {
		File picture = new File(app.getExternalFilesDir(null), "large.jpg");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		chat.onFileSharing(null);
		chat.onPictureSharing(null);
		ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
		shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Device.runUntil(() -> chat.messageAdapter.getMessageCount() == 1);

		Bitmap sent = BitmapFactory.decodeFile(((ImageMessage) chat.messageAdapter.getMessageAt(0)).getFileName());
		assertEquals(1280, sent.getWidth());
		assertEquals(960, sent.getHeight());
	}

	@Test
	public void aPeersVoiceNoteOfOverAMinuteShowsMinutesAndSeconds() throws Exception {
		// From a number that is no contact, so the device's RCS contacts stay as the other cases expect
		String peer = "+447700900444";
		ChatWindow other = Robolectric.buildActivity(ChatWindow.class, new Intent(app, ChatWindow.class)
				.putExtra("phone_number", peer).putExtra("isRcsUser", true)).setup().visible().get();
		ShadowStatFs.registerStats(app.getFilesDir(), 1000, 1000, 1000);
		SciShare.simulateIncoming("sip:" + peer + "@ims.example.com", file("long.amr", 3000).getPath(), 2, 75);
		Device.runUntil(() -> other.messageAdapter.getMessageCount() == 1);
		shadowOf(Looper.getMainLooper()).idle();

		View note = other.messageList.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("01:15", ((TextView) note.findViewById(R.id.f_duration_text)).getText().toString());
	}

	@Test
	public void pictureAndCardFromThePeerLandInTheChatAndOpen() throws Exception {
		File picture = file("beach.jpg", 3000);
		File card = new File(app.getExternalFilesDir(null), "carol.vcf");
		Files.write(card.toPath(), "BEGIN:VCARD\r\nVERSION:2.1\r\nFN;CHARSET=UTF-8:Carol\r\nTEL;CELL:+447700900333\r\nEND:VCARD\r\n"
				.getBytes(StandardCharsets.UTF_8));
		// The device has room for the files.
		ShadowStatFs.registerStats(app.getFilesDir(), 1000, 1000, 1000);
		SciShare.simulateIncoming("sip:" + PEER + "@ims.example.com", picture.getPath(), 0, 0);
		Device.runUntil(() -> chat.messageAdapter.getMessageCount() == 1);
		SciShare.simulateIncoming("sip:" + PEER + "@ims.example.com", card.getPath(), 1, 0);
		Device.runUntil(() -> chat.messageAdapter.getMessageCount() == 2);

		ImageMessage received = (ImageMessage) chat.messageAdapter.getMessageAt(0);
		assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(received.getFileName()).toPath()));
		row(0).findViewById(R.id.f_message_image).performClick();
		assertEquals("file://" + received.getFileName(), shadowOf(chat).getNextStartedActivity().getDataString());
		TextView cardRow = (TextView) row(1).findViewById(R.id.f_audio_text);
		assertEquals("Carol", cardRow.getText().toString());
		cardRow.performClick();
		assertEquals("+447700900333", shadowOf(chat).getNextStartedActivity().getStringExtra("phone"));
	}

	@Test
	public void recordedVideoIsSentOnceAndOneUnder10KbIsRefused() throws Exception {
		chat.onFileSharing(null);
		chat.onVideoSharingClicked(null);
		ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
		assertEquals(8388608L, camera.intent.getLongExtra(MediaStore.EXTRA_SIZE_LIMIT, 0));
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		file("short.mp4", 5000).renameTo(new File(output.getPath()));
		shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		Device.runUntil(() -> ShadowToast.shownToastCount() > 0);
		assertEquals(app.getString(R.string.lbl_videosize_min_limit), ShadowToast.getTextOfLatestToast());

		chat.onVideoSharingClicked(null);
		camera = shadowOf(chat).getNextStartedActivityForResult();
		output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		file("clip.mp4", 20000).renameTo(new File(output.getPath()));
		shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		Device.runUntil(() -> chat.messageAdapter.getMessageCount() > 0
				&& chat.messageAdapter.getMessageAt(0).getStatus() != 32);

		assertEquals(1, chat.messageAdapter.getMessageCount());
		assertEquals(7, chat.messageAdapter.getMessageAt(0).getType());
	}

	@Test
	public void heldRecordButtonSendsAVoiceNoteThatPlaysFromItsRow() throws Exception {
		chat.onFileSharing(null);
		chat.onAudioSharingClicked(null);
		View record = chat.findViewById(R.id.audioPushTTLayout);
		record.performLongClick();
		// What the microphone wrote while the button was held for two ticks
		file("voice.amr", 600).renameTo(new File(chat.chatSessionId));
		Thread.sleep(1300);
		chat.onTouch(record, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		Device.runUntil(() -> chat.messageAdapter.getMessageCount() == 1);

		VoiceMessage note = (VoiceMessage) chat.messageAdapter.getMessageAt(0);
		assertTrue(note.getDuration() >= 3);
		View noteRow = row(0);
		assertEquals(CommonUtils.formatSeconds(note.getDuration()),
				((TextView) noteRow.findViewById(R.id.my_duration_text)).getText().toString());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.getFileName()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		TextView label = (TextView) noteRow.findViewById(R.id.my_audio_text);
		label.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
		assertEquals(app.getString(R.string.lbl_stop), label.getText().toString());
		label.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS);
		assertEquals(app.getString(R.string.lbl_play), label.getText().toString());
	}

	@Test
	public void deviceLocationIsSharedAndAReceivedOneOpensTheMapToView() throws Exception {
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(51.5);
		here.setLongitude(-0.12);
		here.setTime(System.currentTimeMillis());
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		chat.onFileSharing(null);
		chat.onLocationSharingClicked(null);
		ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
		MapActivity map = Robolectric.buildActivity(MapActivity.class, pick.intent).setup().get();
		map.findViewById(R.id.sendLocation).performClick();
		shadowOf(chat).receiveResult(pick.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		SciIm.simulateIncoming("sip:" + PEER + "@ims.example.com",
				"http://maps.google.com/?q=53.8,-1.55&version=1.0&title=Park&subTitle=North gate");
		Device.runUntil(() -> chat.messageAdapter.getMessageCount() == 2);

		LocationMessage sent = (LocationMessage) chat.messageAdapter.getMessageAt(0);
		assertEquals(51.5, sent.getLatitude(), 1e-9);
		assertEquals(-0.12, sent.getLongitude(), 1e-9);
		TextView received = (TextView) row(1).findViewById(R.id.f_audio_text);
		assertEquals("Park, North gate", received.getText().toString());
		received.performClick();
		Intent open = shadowOf(chat).getNextStartedActivity();
		assertEquals(53.8, open.getDoubleExtra("latitude", 0), 1e-9);
		MapActivity view = Robolectric.buildActivity(MapActivity.class, open).setup().get();
		assertEquals(View.GONE, view.findViewById(R.id.sendLocation).getVisibility());
	}

	@Test
	public void sendOnTheMapBeforeAnyLocationFixKeepsTheMapOpen() throws Exception {
		chat.onFileSharing(null);
		chat.onLocationSharingClicked(null);
		MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(chat).getNextStartedActivityForResult().intent)
				.setup().get();
		map.findViewById(R.id.sendLocation).performClick();
		assertFalse(map.isFinishing());
	}

	@Test
	public void pickedRcsContactIsSentAsACardThatOpensTheContactEditor() throws Exception {
		contacts.addContact("Bob", "+447700900222");
		SciCapq.simulateSubscriber("07700900222");
		// The contact cache of this process reads the device's contacts (an earlier test's is gone);
		// signing in again asks the network about them.
		ReflectionHelpers.setStaticField(ContactsManager.class, "instance", null);
		ContactsManager.createInstance(app);
		signIn();
		Device.runUntil(() -> ContactApi.getPhone("+447700900222").isRcsUser());
		chat.onFileSharing(null);
		chat.onContactShareClicked(null);
		ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
		ContactSelectionScreen selection = Robolectric.buildActivity(ContactSelectionScreen.class, pick.intent)
				.setup().visible().get();
		Device.runUntil(() -> ((android.support.v7.widget.RecyclerView) selection.findViewById(R.id.recentListView)).getChildCount() == 1);
		((android.support.v7.widget.RecyclerView) selection.findViewById(R.id.recentListView)).getChildAt(0).performClick();
		shadowOf(chat).receiveResult(pick.intent, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
		Device.runUntil(() -> chat.messageAdapter.getMessageCount() == 1);

		// The card goes to Alice and is stored under her, like every message of her chat.
		Message stored = (Message) HistoryStore.getConversation().getMessageList(0).get(0);
		assertEquals(PEER, stored.getPeer().getNumber());
		TextView card = (TextView) row(0).findViewById(R.id.my_audio_text);
		assertEquals("Bob", card.getText().toString());
		card.performClick();
		Intent editor = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, editor.getAction());
		assertEquals("Bob", editor.getStringExtra("name"));
		assertEquals("+447700900222", editor.getStringExtra("phone"));
	}
}
