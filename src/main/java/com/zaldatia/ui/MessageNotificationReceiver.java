/*
 * Turns a broadcast carrying a serialized message into a status-bar notification that opens the
 * chat with the sender. A message is skipped when its key equals TalktalkMain.lastEventTime, and
 * that field is updated after every message that gets past this check. The notification is also
 * skipped while this peer's chat window is on top. The peer number, in international form, keys
 * three static caches on TalktalkMain that are filled lazily from ContactApi and
 * MessageConversation. The conversation key serves as both the notification id and the
 * PendingIntent request code, so a newer message from the same peer replaces the older
 * notification.
 */
package com.zaldatia.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.huawei.rcs.contact.Contact;
import com.huawei.rcs.contact.ContactApi;
import com.huawei.rcs.contact.Phone;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.message.Conversation;
import com.huawei.rcs.message.Message;
import com.huawei.rcs.message.MessageConversation;
import com.zaldatia.im.cache.MessageCache;
import com.zaldatia.im.ui.ChatWindow;
import com.zaldatia.util.CommonUtils;
import app.res.shared.AppResources;

class MessageNotificationReceiver extends BroadcastReceiver
{
	final TalktalkMain main;

	MessageNotificationReceiver(TalktalkMain main)
	{
		this.main = main;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Message message = (Message)intent.getSerializableExtra("message");
		// Each message is handled only once
		if (message != null && TalktalkMain.lastEventTime != message.getKeyId())
		{
			// No notification while the chat with this peer is already on top
			if (!message.getPeer().getNumber().equals(MessageCache.getInstance().getCurrentKey()) || !CommonUtils.isChatWindowOnTop(main))
			{
				// Only when the history tab is not the current one is the shared counter
				// pre-incremented and passed to the tab, and only then is the message added to the
				// cache.
				if (!TalktalkMain.currentTabTag.equals(main.getString(AppResources.strings.tab_msg_history)))
				{
					main.tabManager.updateTab(main.getString(AppResources.strings.tab_msg_history), ++TalktalkMain.currentTabIndex);
					MessageCache.getInstance().addMessage(message);
				}
				// Normalising first makes every map lookup below use the same key, whatever form
				// the peer number arrives in.
				String sNum = message.getPeer().getNumber();
				if (!CommonUtils.isInternationalNumber(sNum))
					sNum = CommonUtils.toInternationalNumber(sNum);

				// The small icon reflects the IMS connection at the moment the notification is
				// built, not when the message was sent.
				int iDRes = LoginApi.isImsConnected() ?
						AppResources.drawables.online_status_small :
						AppResources.drawables.offline_status_small;
				boolean rcsUser = false;
				// A phone fetched from ContactApi is cached only when it is non-null, so an
				// unknown number is looked up again on each message.
				Phone phone = (Phone)TalktalkMain.phoneByNumber.get(sNum);
				if (phone == null)
				{
					phone = ContactApi.getPhone(sNum);
					if (phone != null)
						TalktalkMain.phoneByNumber.put(sNum, phone);
				}
				// With no phone, rcsUser stays false, and that value goes into the chat intent.
				if (phone != null)
					rcsUser = phone.isRcsUser();

				// A contact is fetched only when a phone exists; with no phone, resolveDisplayName
				// gets a null contact plus the number.
				Contact contact = (Contact)TalktalkMain.pendingNumbers.get(sNum);
				if (contact == null && phone != null)
				{
					contact = ContactApi.getContact(phone.getContactId());
					TalktalkMain.pendingNumbers.put(sNum, contact);
				}

				String displayName = CommonUtils.resolveDisplayName(contact, sNum);

				Conversation conversation = (Conversation)TalktalkMain.sessionData.get(sNum);
				if (conversation == null)
				{
					conversation = MessageConversation.getConversationByNumber(sNum);
					TalktalkMain.sessionData.put(sNum, conversation);
				}

				// The long key is narrowed to int, and the same peer gives the same id each time.
				int sessionId = (int)conversation.getKeyId();

				// The preview is always computed, but only types 3, 5, 6, 7 and 8 keep it; every
				// other type shows the raw body instead.
				int type = message.getType();
				String str = CommonUtils.getMessagePreview(main, message.getType(), 7);
				if ((type != 5) && (type != 7) && (type != 6) && (type != 3) && (type != 8))
				{
					str = message.getBody();
				}
				// The notification is built with the legacy constructor and later passed through
				// recoverBuilder to set its title, text and tap action.
				Notification notification = new Notification(iDRes, str, System.currentTimeMillis());
				NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");

				// Sound and vibration follow the current ringer mode
				AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
				int mode = audioManager.getRingerMode();
				// Normal mode with a non-zero ring volume gets both sound and vibration, and
				// vibrate mode gets vibration only. Silent mode gets neither, and so does normal
				// mode with the ring volume at 0, because that case fails the first test and is
				// not vibrate mode.
				if(mode != AudioManager.RINGER_MODE_SILENT &&
						mode != AudioManager.RINGER_MODE_VIBRATE &&
						audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0)
				{
					notification.defaults |= Notification.DEFAULT_SOUND;
					notification.defaults |= Notification.DEFAULT_VIBRATE;
				}
				else if(mode == AudioManager.RINGER_MODE_VIBRATE)
				{
					notification.defaults |= Notification.DEFAULT_VIBRATE;
				}

				// NEW_TASK is needed to start an activity from a receiver context. CLEAR_TOP
				// finishes whatever sits above an existing ChatWindow.
				Intent chatIntent = new Intent(context, ChatWindow.class);
				chatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				chatIntent.putExtra("phone_number", sNum);
				chatIntent.putExtra("isRcsUser", rcsUser);
				chatIntent.putExtra("isFromNotification", true);

				// Using the session id as the request code keeps a separate PendingIntent per
				// conversation, so one peer's extras do not overwrite another's.
				PendingIntent pendingIntent = PendingIntent.getActivity(context, sessionId, chatIntent, 268435456);
				notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(displayName).setContentText(str).setContentIntent(pendingIntent).build();
				notificationManager.notify(sessionId, notification);
			}
			// This is recorded even when the notification was suppressed, so a repeated delivery
			// of a message already seen in an open chat is ignored too.
			TalktalkMain.lastEventTime = message.getKeyId();
		}
	}
}
