/*
 * Binds a list of RCS chat messages to a RecyclerView in which every row holds both an outgoing
 * and an incoming layout, and bindMessage shows one of them according to isSender. For each row,
 * bindMessage first sets the date header. For outgoing rows it then sets the progress, resend and
 * status views. It then sets the avatar from the Zaldatia cache, and last calls bindContent, which
 * picks a binder from the message type code. Voice playback state is shared through the static
 * voiceSwitching flag and the timer and handler tasks in this package. The append, replace, remove
 * and history methods each change the list and send the matching RecyclerView notify call.
 */
package com.zaldatia.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.message.FileMessage;
import com.huawei.rcs.message.ImageMessage;
import com.huawei.rcs.message.LocationMessage;
import com.huawei.rcs.message.Message;
import com.huawei.rcs.message.VCardEntry;
import com.huawei.rcs.message.VcardMessage;
import com.huawei.rcs.message.VideoMessage;
import com.huawei.rcs.message.VoiceMessage;
import com.huawei.rcs.utils.MessageUtil;
import com.talktalk.R;
import com.zaldatia.Zaldatia;
import com.zaldatia.data.HistoryStore;
import com.zaldatia.im.image.ContactImageLoader;
import com.zaldatia.im.ui.MapActivity;
import com.zaldatia.receivers.ResultListener;
import com.zaldatia.util.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("unchecked")
public class ChatAdapter extends RecyclerView.Adapter {
	Activity activity;
	private ExecutorService executor;
	private LruCache bitmapCache = null;
	private String userName = "";
	private String peerName = "";
	private Bitmap defaultAvatar = null;
	private final int TYPE_SENT = 0;
	private final int TYPE_RECEIVED = 1;
	int selectedPosition = -1;
	/**
	 * Adapter-owned list whose indexes are the RecyclerView adapter positions; every notify call
	 * below is computed from its size.
	 */
	List messages;
	private ResultListener receiver;
	/**
	 * Static, so it is shared by every ChatAdapter; toggleVoice sets it when it stops a voice,
	 * ClearVoiceFlagTask clears it one second later, and while it is true toggleVoice will not
	 * start another voice.
	 */
	static boolean voiceSwitching = false;

	public ChatAdapter(List messages, Activity activity, ResultListener receiver, String peerName) {
		this.activity = activity;
		// A null list makes the constructor return after storing only the activity, leaving the
		// list, listener, cache, executor and names unset; getItemCount then reports 0.
		if (messages == null)
			return;
		if (this.messages == null) {
			this.messages = new ArrayList();
		}
		this.messages.clear();

		// Copies the elements into the adapter's own ArrayList, so later appends here do not
		// change the caller's list.
		this.messages.addAll(messages);
		this.receiver = receiver;
		// maxMemory is in bytes, so this is KiB; one eighth becomes the cache limit, e.g. a 256
		// MiB heap gives 262144 / 8 = 32768.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

		final int cacheSize = maxMemory / 8;
		bitmapCache = new LruCache(cacheSize);
		defaultAvatar = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.avatar);
		executor = Executors.newFixedThreadPool(2);
		userName = LoginApi.getCurUserName();
		this.peerName = peerName;
		// Must come last because it reads userName and peerName, which are assigned just above.
		loadMissingAvatars();
	}

	/**
	 * Packs the coordinates and the two labels under the extra keys MapActivity is started with,
	 * launched with FLAG_ACTIVITY_NEW_TASK.
	 */
	final void openMap(double latitude, double longitude, String title, String subTitle) {
		Bundle bundle = new Bundle();
		bundle.putDouble("latitude", latitude);
		bundle.putDouble("longitude", longitude);
		bundle.putString("title", title);
		bundle.putString("sub_title", subTitle);
		Intent intent = new Intent(activity, MapActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Sets the pending state of media rows before bindStatus runs. For outgoing rows only types 7
	 * and 5 (video and image, as the casts in the binders show) get the upload spinner and a
	 * hidden resend button. Every media type hides the play overlay, which bindStatus shows again
	 * for video once the status is 16, 8 or 0.
	 */
	private void updateSenderIcons(Message message, MessageViewHolder holder) {
		if (message.getType() == 7 ||
				message.getType() == 5 ||
				message.getType() == 6 || message.getType() == 3 || message.getType() == 8) {
			if (message.isSender()) {
				if (message.getType() != 6 &&
						message.getType() != 3 && message.getType() != 8) {
					holder.myMessageImageProgress.setVisibility(View.VISIBLE);
					holder.resendButton.setVisibility(View.GONE);
				}
				holder.myVideoPlay.setVisibility(View.GONE);
			} else {
				holder.messageImageProgress.setVisibility(View.VISIBLE);
				if(message.getType() != 6 && message.getType() != 3 && message.getType() == 8) {
					
				}
				holder.friendVideoPlay.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows the day header on row 0 and on any row whose mode-0 day string differs from the
	 * previous row's. Example: if rows 0 and 1 are from the same day and row 2 is from the next
	 * day, rows 0 and 2 get headers and row 1 does not. Only the header on the side matching
	 * isSender is touched.
	 */
	private void bindTimeHeader(Message message, MessageViewHolder holder, int i) {
		String sDateCurrent = formatDateTime(i, 0);
		String sDatePast = "";
		if (i == 0)
			sDatePast = formatDateTime(i, 0);
		else
			sDatePast = formatDateTime(i - 1, 0);

		// Despite the name, diff is true when both rows fall on the same day.
		boolean diff = isSameDate(sDateCurrent, sDatePast);
		if (message != null && message.isSender()) {
			if (i == 0) {
				if (sDateCurrent != null) {
					holder.myMessagesDate.setVisibility(View.VISIBLE);
					holder.myMsgDate.setText(sDateCurrent);
				}
			}

			if (!diff && i > 0) {
				holder.myMessagesDate.setVisibility(View.VISIBLE);
				holder.myMsgDate.setText(sDateCurrent);
			} else if (diff && i > 0)
				holder.myMessagesDate.setVisibility(View.GONE);

		} else {
			if (i == 0) {
				if (sDateCurrent != null) {
					holder.friendMessagesDate.setVisibility(View.VISIBLE);
					holder.friendMsgDate.setText(sDateCurrent);
				}
			}
			if (!diff && i > 0) {
				holder.friendMessagesDate.setVisibility(View.VISIBLE);
				holder.friendMsgDate.setText(sDateCurrent);
			} else if (diff && i > 0)
				holder.friendMessagesDate.setVisibility(View.GONE);
		}
	}

	// Opens the system contact editor prefilled with the vCard data
	void saveContact(VcardMessage message) {
		VCardEntry entry = MessageUtil.readVCard(message.getFileName());
		Intent intent = new Intent("android.intent.action.INSERT");
		intent.setType("vnd.android.cursor.dir/raw_contact");
		intent.putExtra("name", entry.vcardName);
		List mobileTelList = entry.mobileTelList;
		List homeTelList = entry.homeTelList;
		List workTelList = entry.workTelList;
		// putExtra on an existing key replaces its value, so only the last number of each list
		// reaches the editor; the two loops below work the same way.
		for (String number : (List<String>) mobileTelList) {
			intent.putExtra("phone", number);
			intent.putExtra("phone_type", 2);
		}
		for (String number : (List<String>) homeTelList) {
			intent.putExtra("secondary_phone", number);
			intent.putExtra("secondary_phone_type", 1);
		}
		for (String number : (List<String>) workTelList) {
			intent.putExtra("tertiary_phone", number);
			intent.putExtra("tertiary_phone_type", 17);
		}
		intent.putExtra("finishActivityOnSaveCompleted", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	// Stops the voice playback once its duration has elapsed
	private void startVoiceCountdown(VoiceMessage msg, MessageViewHolder holder) {
		// Each playback gets its own Timer, which VoiceCountdownTask cancels when the countdown
		// ends.
		Timer timer = new Timer();
		timer.scheduleAtFixedRate(new VoiceCountdownTask(this, msg, holder, timer), 0, 1000);
	}

	/**
	 * Tapping a playing voice stops it and blocks new starts for one second via voiceSwitching.
	 * Tapping an idle voice starts it only when no voice is playing anywhere and no stop is still
	 * settling. Both branches post a label refresh so the text and icon follow the new isPlaying
	 * state.
	 */
	void toggleVoice(VoiceMessage msg, MessageViewHolder holder, int position) {
		if (msg.isPlaying()) {
			VoiceMessage.stopCurrentVoice();
			voiceSwitching = true;
			scheduleVoiceReset(msg, holder, position);
			scheduleVoiceUpdate(msg, holder);
		} else if (!VoiceMessage.isCurrentPlaying() && !voiceSwitching) {
			startVoiceCountdown(msg, holder);
			msg.playOrStop();
			scheduleVoiceUpdate(msg, holder);
		}
	}

	/**
	 * Plain equality of the two formatted strings, so the argument order does not matter.
	 */
	private boolean isSameDate(String sDatePast, String sDateCurrent) {
		if (sDateCurrent.compareTo(sDatePast) == 0)
			return true;
		return false;

	}

	/**
	 * Mode 0 formats the message's date as day, full month name and year for headers; mode 1 gives
	 * hours and minutes for the row time. Only these two modes set a format, and a null message
	 * yields an empty string.
	 */
	private String formatDateTime(int position, int mode) {
		Message msg = (Message) messages.get(position);
		SimpleDateFormat timeFormat = null;
		switch (mode) {
		case 0:
			timeFormat = new SimpleDateFormat("dd-MMMM-yyyy");
			break;
		case 1:
			timeFormat = new SimpleDateFormat("HH:mm");
			break;

		}
		return (msg != null) ? timeFormat.format(new Date(msg.getDateTime())) : "";
	}

	/**
	 * Maps the status code to the label and outgoing controls. 16, 8 and 0 show the sent,
	 * delivered and read labels, hide the spinner and resend button, and show the play overlay for
	 * video. 64 shows the failed label and the resend button. 4 only touches the incoming spinner
	 * and overlay, and 32 and any other value clear the label.
	 */
	private void bindStatus(Message message, MessageViewHolder holder) {
		switch (message.getStatus()) {
		case 32:
			holder.status.setText("");
			holder.resendButton.setVisibility(View.GONE);
			break;
		case 16:
			holder.status.setText(activity.getResources().getString(R.string.lbl_sent));
			holder.myMessageImageProgress.setVisibility(View.GONE);
			holder.resendButton.setVisibility(View.GONE);
			if (message.getType() == 7)
				holder.myVideoPlay.setVisibility(View.VISIBLE);
			break;
		case 8:
			holder.status.setText(activity.getResources().getString(R.string.lbl_delivered));
			holder.myMessageImageProgress.setVisibility(View.GONE);
			holder.resendButton.setVisibility(View.GONE);
			if (message.getType() == 7)
				holder.myVideoPlay.setVisibility(View.VISIBLE);
			break;
		case 0:
			holder.status.setText(activity.getResources().getString(R.string.lbl_read));
			holder.myMessageImageProgress.setVisibility(View.GONE);
			holder.resendButton.setVisibility(View.GONE);
			if (message.getType() == 7)
				holder.myVideoPlay.setVisibility(View.VISIBLE);
			break;
		case 4:
			holder.messageImageProgress.setVisibility(View.GONE);
			if (message.getType() == 7)
				holder.friendVideoPlay.setVisibility(View.VISIBLE);
			break;
		case 64:
			holder.status.setText(activity.getResources().getString(R.string.lbl_failed));
			holder.resendButton.setVisibility(View.VISIBLE);
			if (message.getType() == 7 || message.getType() == 5)
				holder.myMessageImageProgress.setVisibility(View.GONE);
			break;
		default:
			holder.status.setText("");
		}

	}

	/**
	 * Text binding is a separate if, so types 0 and 1 go only to bindTextMessage, each other type
	 * reaches at most one media binder, and an unknown type sets no content views.
	 */
	private void bindContent(Message message, MessageViewHolder holder, int i) {
		// 1: text, 0: SMS
		if (message != null && (message.getType() == 1 || message.getType() == 0)) {
			bindTextMessage(message, holder, i);
		}
		if (message != null && message.getType() == 5) {
			bindImageMessage(message, holder, i);
		} else if (message != null && message.getType() == 7) {
			bindVideoMessage(message, holder, i);
		} else if (message != null && message.getType() == 6) {
			bindVoiceMessage(message, holder, i);
		} else if (message != null && message.getType() == 3) {
			bindLocationMessage(message, holder, i);
		} else if (message != null && message.getType() == 8) {
			bindContactMessage(message, holder, i);
		}
	}

	/**
	 * Only posts ClearVoiceFlagTask one second ahead; msg, holder and position are not used. new
	 * Handler() attaches to the calling thread's looper, so the caller must be on a looper thread
	 * such as the UI thread.
	 */
	private void scheduleVoiceReset(final VoiceMessage msg, final MessageViewHolder holder, final int position) {
		new Handler().postDelayed(new ClearVoiceFlagTask(this), 1000);
	}

	/**
	 * The message must be a VoiceMessage. The refresh is posted 25 ms later on the label view of
	 * the row's side: VoiceLabelUpdater for outgoing rows, VoicePlayUpdater for incoming ones.
	 */
	void scheduleVoiceUpdate(Message message, MessageViewHolder holder) {
		final VoiceMessage audio = (VoiceMessage) message;
		if (message.isSender()) {
			holder.myAudioText.postDelayed(new VoiceLabelUpdater(this, audio, holder), 25);
		} else {
			holder.audioText.postDelayed(new VoicePlayUpdater(this, audio, holder), 25);
		}
	}

	/**
	 * Type 0 gets the SMS bubble on the outgoing side. The image, spinner and play views are
	 * hidden so that a recycled row from a media message shows only text.
	 */
	private void bindTextMessage(Message message, MessageViewHolder holder, int i) {
		if (message.isSender()) { // Right bar
			if (message.getType() == 0) {
				holder.textArea.setBackgroundResource(R.drawable.chat_bubble_right_sms);
			} else {
				holder.textArea.setBackgroundResource(R.drawable.chat_bubble_right);
			}
			holder.myMessageImage.setVisibility(View.GONE);
			holder.textArea.setVisibility(View.VISIBLE);
			holder.myVideoPlay.setVisibility(View.GONE);
			holder.myMessageImageProgress.setVisibility(View.GONE);
			holder.textArea.setText(message.getBody());
		} else { // left bar
			holder.friendMessageLayout.setVisibility(View.GONE);
			holder.friendMessageImage.setVisibility(View.GONE);
			holder.chatText.setVisibility(View.VISIBLE);
			holder.messageImageProgress.setVisibility(View.GONE);
			holder.friendVideoPlay.setVisibility(View.GONE);
			holder.chatText.setText(message.getBody());
		}
	}

	/**
	 * The file URI is set as the view tag before the asynchronous load so ImageLoadListener can
	 * drop a result for a row that has since been rebound to another image; the placeholder shows
	 * until then.
	 */
	private void bindImageMessage(Message message, MessageViewHolder holder, int i) {
		ImageMessage imageMsg = (ImageMessage) message;
		String imageUri = "file://" + imageMsg.getFileName();
		if (message.isSender()) {
			holder.textArea.setVisibility(View.GONE);
			holder.myMessageImage.setVisibility(View.VISIBLE);
			holder.myVideoPlay.setVisibility(View.GONE);
			holder.myMessageImage.setTag(imageUri);
			holder.myMessageImage.setImageResource(R.drawable.place_holder_image);
			ImageLoader.getInstance().displayImage(imageUri, holder.myMessageImage, imageListener);
		} else {
			holder.friendMessageLayout.setVisibility(View.VISIBLE);
			holder.chatText.setVisibility(View.GONE);
			holder.friendMessageImage.setVisibility(View.VISIBLE);
			holder.friendVideoPlay.setVisibility(View.GONE);
			holder.friendMessageImage.setTag(imageUri);
			holder.friendMessageImage.setImageResource(R.drawable.place_holder_image);
			ImageLoader.getInstance().displayImage(imageUri, holder.friendMessageImage, imageListener);
		}
	}

	/**
	 * A single listener shared by all image and video rows; it relies on the view tag set by those
	 * binders.
	 */
	ImageLoadingListener imageListener = new ImageLoadListener(this);

	/**
	 * Loads the video file through the image loader as a preview, with video_ico as the
	 * placeholder. The outgoing play overlay is left to updateSenderIcons and bindStatus, while
	 * the incoming one is shown here.
	 */
	private void bindVideoMessage(Message message, MessageViewHolder holder, int i) {
		VideoMessage videoMsg = (VideoMessage) message;
		String imageUri = "file://" + videoMsg.getFileName();
		if (message.isSender()) {
			holder.textArea.setVisibility(View.GONE);
			holder.myMessageImage.setVisibility(View.VISIBLE);
			holder.myMessageImage.setTag(imageUri);
			holder.myMessageImage.setImageResource(R.drawable.video_ico);
			ImageLoader.getInstance().displayImage(imageUri, holder.myMessageImage, imageListener);
		} else {
			holder.friendMessageLayout.setVisibility(View.VISIBLE);
			holder.chatText.setVisibility(View.GONE);
			holder.friendMessageImage.setVisibility(View.VISIBLE);
			holder.friendVideoPlay.setVisibility(View.VISIBLE);
			holder.friendMessageImage.setTag(imageUri);
			holder.friendMessageImage.setImageResource(R.drawable.video_ico);
			ImageLoader.getInstance().displayImage(imageUri, holder.friendMessageImage, imageListener);
		}
	}

	/**
	 * Voice rows reuse the audio label, icon and duration views. The label text is not set here
	 * but by the refresh scheduleVoiceUpdate posts, which picks play or stop from isPlaying.
	 */
	private void bindVoiceMessage(Message message, MessageViewHolder holder, int i) {
		VoiceMessage voiceMsg = (VoiceMessage) message;
		if (message.isSender()) {
			holder.textArea.setVisibility(View.GONE);
			holder.myVideoPlay.setVisibility(View.GONE);
			holder.myMessageImage.setVisibility(View.GONE);
			holder.myMessageImageProgress.setVisibility(View.GONE);
			holder.myDurationText.setText(CommonUtils.formatSeconds(voiceMsg.getDuration()));
			holder.myAudioText.setGravity(Gravity.CENTER);
			holder.myAudioIcon.setBackgroundResource(R.drawable.icon_chat_play);
		} else {
			holder.friendVideoPlay.setVisibility(View.GONE);
			holder.friendMessageImage.setVisibility(View.GONE);
			holder.chatText.setVisibility(View.GONE);
			holder.messageImageProgress.setVisibility(View.GONE);
			holder.durationText.setText(CommonUtils.formatSeconds(voiceMsg.getDuration()));
			holder.playIcon.setBackgroundResource(R.drawable.icon_chat_play);
			holder.audioText.setGravity(Gravity.CENTER);
		}
		scheduleVoiceUpdate(voiceMsg, holder);
		setItemClickListener(voiceMsg, holder, i);
	}

	private void bindLocationMessage(Message message, MessageViewHolder holder, int i) {
		LocationMessage locMsg = (LocationMessage) message;
		float density = activity.getResources().getDisplayMetrics().density;
		String text = locMsg.getTitle();
		// The subtitle is appended only when non-empty: title A and subtitle B give "A, B", while
		// an empty subtitle leaves "A".
		if (locMsg.getSubTitle() != null && !locMsg.getSubTitle().isEmpty())
			text = text + ", " + locMsg.getSubTitle();

		if (message.isSender()) {
			holder.textArea.setVisibility(View.GONE);
			holder.myVideoPlay.setVisibility(View.GONE);
			holder.myMessageImage.setVisibility(View.GONE);
			holder.myMessageImageProgress.setVisibility(View.GONE);
			holder.myDurationText.setText("");
			holder.myAudioIcon.setBackgroundResource(R.drawable.icon_chat_location_share);
			holder.myAudioText.setText(text);
			holder.myAudioText.setGravity(Gravity.CENTER_VERTICAL);
			// Left padding of 4 dp converted to pixels: at density 2.0 this is 8 px.
			holder.myAudioText.setPadding((int) (4 * density), 0, 0, 0);
		} else {
			holder.friendVideoPlay.setVisibility(View.GONE);
			holder.friendMessageImage.setVisibility(View.GONE);
			holder.messageImageProgress.setVisibility(View.GONE);
			holder.chatText.setVisibility(View.GONE);
			holder.durationText.setText("");
			holder.audioText.setGravity(Gravity.CENTER_VERTICAL);
			holder.audioText.setPadding((int) (4 * density), 0, 0, 0);
			holder.audioText.setText(text);
			holder.playIcon.setBackgroundResource(R.drawable.icon_chat_location_share);
		}
		setItemClickListener(locMsg, holder, i);
	}

	/**
	 * Uses the same layout as a location row, showing the contact name from the vCard message.
	 */
	private void bindContactMessage(Message message, MessageViewHolder holder, int i) {
		VcardMessage contactMsg = (VcardMessage) message;
		float density = activity.getResources().getDisplayMetrics().density;
		if (message.isSender()) {
			holder.textArea.setVisibility(View.GONE);
			holder.myVideoPlay.setVisibility(View.GONE);
			holder.myMessageImage.setVisibility(View.GONE);
			holder.myMessageImageProgress.setVisibility(View.GONE);
			holder.myDurationText.setText("");
			holder.myAudioIcon.setBackgroundResource(R.drawable.icon_chat_contact_share);
			holder.myAudioText.setText(contactMsg.getName());
			holder.myAudioText.setGravity(Gravity.CENTER_VERTICAL);
			holder.myAudioText.setPadding((int) (4 * density), 0, 0, 0);
		} else {
			holder.friendVideoPlay.setVisibility(View.GONE);
			holder.friendMessageImage.setVisibility(View.GONE);
			holder.chatText.setVisibility(View.GONE);
			holder.messageImageProgress.setVisibility(View.GONE);
			holder.durationText.setText("");
			holder.audioText.setGravity(Gravity.CENTER_VERTICAL);
			holder.audioText.setPadding((int) (4 * density), 0, 0, 0);
			holder.playIcon.setBackgroundResource(R.drawable.icon_chat_contact_share);
			holder.audioText.setText(contactMsg.getName());
		}
		setItemClickListener(contactMsg, holder, i);
	}

	/**
	 * Puts the click handler on the audio label of the row's side; voice, location and contact
	 * rows all go through here.
	 */
	private void setItemClickListener(Message message, MessageViewHolder holder, int i) {
		if (message.isSender()) {
			holder.myAudioText.setOnClickListener(new MessageClickListener(this, message, holder, i));
		} else {
			holder.audioText.setOnClickListener(new MessageClickListener(this, message, holder, i));
		}
	}

	// Load peer and my avatar
	private void loadMissingAvatars() {
		Bitmap b1 = Zaldatia.getCachedBitmap(userName);
		Bitmap b2 = Zaldatia.getCachedBitmap(peerName);
		// The loader starts only if at least one avatar is missing from the Zaldatia cache, and it
		// is told which ones. After shutdown the queued task still runs but the executor accepts
		// nothing more. bindMessage reads the cache on every bind and falls back to
		// R.drawable.avatar.
		if (b1 == null || b2 == null) {
			ContactImageLoader imageLoader = new ContactImageLoader(userName, peerName, activity, b1 == null, b2 == null);
			imageLoader.setReady(true);
			executor.execute(imageLoader);
			executor.shutdown();
		}
	}

	@Override
	public int getItemCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		MessageViewHolder holder = inflateViewHolder(parent, viewType);
		return holder;
	}

	/**
	 * Out-of-range positions are ignored; otherwise the entry is swapped in place and only that
	 * row is rebound.
	 */
	public void replaceMessage(int position, Message message) {
		if (messages != null && messages.size() > 0 && position >= 0 && position < messages.size()) {
			messages.remove(position);
			messages.add(position, message);
			notifyItemChanged(position);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		MessageViewHolder messageHolder = (MessageViewHolder) viewHolder;
		bindMessage(messageHolder, position);
	}

	/**
	 * After add the size is at least 1, so the new row's index is size - 1: a list of 4 becomes 5
	 * and item 4 is reported inserted.
	 */
	public void appendMessage(Message message) {
		if (message != null && messages != null) {
			messages.add(message);
			int nPos = messages.size();
			if (nPos > 0)
				notifyItemInserted(nPos - 1);
			else
				notifyItemInserted(0);
		}
	}

	/**
	 * Recycled holders keep their old state, so each branch sets both sides' visibility
	 * explicitly. For outgoing rows updateSenderIcons must run before bindStatus, which can hide
	 * the spinner it shows. bindContent runs after both and may hide it again for non-media types.
	 */
	public void bindMessage(MessageViewHolder holder, int i) {
		Message msg = (Message) messages.get(i);
		bindTimeHeader(msg, holder, i);
		if (msg != null && msg.isSender()) {
			holder.resendButton.setVisibility(View.GONE);
			updateSenderIcons(msg, holder);
			bindStatus(msg, holder);
			Bitmap b1 = Zaldatia.getCachedBitmap(userName);
			if (b1 != null)
				holder.myPic.setImageBitmap(b1);
			else
				holder.myPic.setImageResource(R.drawable.avatar);
			holder.myChatView.setVisibility(View.VISIBLE);
			holder.friendChatView.setVisibility(View.GONE);
			bindContent(msg, holder, i);
			holder.timeTextArea.setText(formatDateTime(i, 1));
			// The listener captures this position and is recreated on every bind, so it follows
			// the row's current message.
			holder.resendButton.setOnClickListener(new ResendClickListener(this, msg, i));
		} else {
			Bitmap b2 = Zaldatia.getCachedBitmap(peerName);
			if (b2 != null)
				holder.friendPic.setImageBitmap(b2);
			else
				holder.friendPic.setImageResource(R.drawable.avatar);

			holder.myChatView.setVisibility(View.GONE);
			holder.friendChatView.setVisibility(View.VISIBLE);
			bindContent(msg, holder, i);
			holder.friendChatTime.setText(formatDateTime(i, 1));
		}
		holder.rootView.setTag(i);
	}

	/**
	 * Adds to the end and rebinds every row; requires the list created in the constructor.
	 */
	public void appendMessages(List messages) {
		if (messages != null) {
			this.messages.addAll(messages);
			notifyDataSetChanged();
		}
	}

	public MessageViewHolder inflateViewHolder(ViewGroup group, int i) {
		LayoutInflater inflater = LayoutInflater.from(group.getContext());
		// Inflated without a parent, so the root's layout parameters are not applied from the
		// RecyclerView. The viewType is ignored because one layout holds both the outgoing and
		// incoming views.
		View viewItem = inflater.inflate(R.layout.chat_list_item, null);
		MessageViewHolder holder = new MessageViewHolder(this, viewItem);
		holder.setListener(receiver);
		return holder;
	}

	public int getSelectedPosition() {
		return this.selectedPosition;
	}

	public int getMessageCount() {
		if (messages != null && messages.size() > 0)
			return messages.size();
		return 0;
	}

	/**
	 * Prepends the stored history and reports that many rows inserted at the top, with size read
	 * before addAll. For example, 10 current rows and 5 history rows move the old rows to
	 * positions 5 to 14.
	 */
	public void loadHistory() {
		int size = HistoryStore.getHistory().size();
		messages.addAll(0, HistoryStore.getHistory());
		HistoryStore.markLoaded(HistoryStore.getHistory());
		notifyItemRangeInserted(0, size);
	}

	/**
	 * Out-of-range positions are ignored. A type 4 message is a FileMessage whose transfer is
	 * cancelled before msg.remove() is called on it.
	 */
	public void removeMessage(int position) {
		if (messages != null && position >= 0 && position < messages.size()) {
			Message msg = (Message) messages.remove(position);
			// file transfer
			if (msg.getType() == 4) {
				((FileMessage) msg).cancel();
			}
			msg.remove();
			notifyItemRemoved(position);
		}
	}

	/**
	 * Linear scan returning the first match, or -1 when nothing matches or the list is absent.
	 */
	public int findPositionByKeyId(int keyId) {
		if (messages != null) {
			for (int i = 0; i < messages.size(); i++) {
				Message msg = (Message) messages.get(i);
				if (msg.getKeyId() == keyId) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * A non-empty list is returned as is, so changes to it change the adapter's data without any
	 * notification; an empty or null list yields a fresh empty list.
	 */
	public List getMessages() {
		if (messages != null && messages.size() > 0)
			return messages;
		return new ArrayList();
	}

	/**
	 * Returns null instead of throwing for out-of-range positions.
	 */
	public Message getMessageAt(int position) {
		if (position >= 0 && messages != null && position < messages.size())
			return ((Message) messages.get(position));
		return null;
	}

	/**
	 * Clears without any notify call, so this method does not tell the RecyclerView about the
	 * change.
	 */
	public void clearMessages() {
		if (messages != null)
			messages.clear();
	}
}
