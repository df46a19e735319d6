/*
 * Represents a text chat or SMS message whose body may hold a JSON object, and resends that
 * message through the matching channel. initJson lazily turns the raw body into mJsonObject, and
 * getBody, getContent and getTextParam all read through that object rather than the raw string.
 * getLastestSms looks up the newest stored SMS for a phone number through the SMS content
 * provider. reSend and reSendExt branch on the chat type and pass the raw body to SmsManager, to a
 * stored FileMessage or to the Messaging singleton.
 */
package com.huawei.rcs.message;

import android.content.Context;
import android.database.Cursor;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.huawei.rcs.common.PeerInfo;
import com.huawei.rcs.log.LogApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMessage extends Message
{
  private static final long serialVersionUID = -4756841962521128825L;
  /**
   * Cached parse of body, built on first read by initJson; because it is transient it is null
   * again after deserialization and is rebuilt on the next read.
   */
  private transient JSONObject mJsonObject;
  
  protected TextMessage(long msgId, boolean outgoing, PeerInfo peer, String globalMsgId, String date, int msgType, int chatType)
  {
    super(msgId, outgoing, peer, globalMsgId, date, msgType, chatType);
  }
  
  /**
   * Text constructor: fixes the message type at 1 and stores the raw body, leaving the JSON view
   * to be built on demand.
   */
  protected TextMessage(long msgId, boolean outgoing, PeerInfo peer, String globalMsgId, String date, String body, int chatType)
  {
    super(msgId, outgoing, peer, globalMsgId, date, 1, chatType);
    this.body = body;
  }
  
  /**
   * Returns the newest SMS row in the thread for number, or null when none matches or the query
   * fails. The thread id comes from getOrCreateThreadId, and rows whose service_center starts with
   * "rcs." are left out.
   */
  protected static Message getLastestSms(String number)
  {
    LogApi.d(TAG, "getLastestSms " + number);
    String selection = "address is not null and thread_id = " + MessageTable.getInstance().getOrCreateThreadId(number) + " and " + "service_center" + " not like '" + "rcs" + ".%'";
    List messageList = new ArrayList(1);
    Cursor cursor = null;
    try
    {
      // The sort order carries "limit 1", so at most one row comes back, the one with the highest
      // _id.
      cursor = MessagingApi.mContext.getContentResolver().query(SmsTable.Sms.CONTENT_URI, null, selection, null, "_id DESC limit 1");
      MessageTable.fillMessageList(messageList, cursor, false);
      LogApi.d(TAG, "getLastestSms cursor size:" + cursor.getCount() + ",message size:" + messageList.size());
    }
    catch (Exception e)
    {
      LogApi.e(TAG, "getLastestSms error", e);
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    // An exception leaves the list empty here, so both a failure and no match yield null.
    if (messageList.isEmpty()) {
      return null;
    }
    return (Message)messageList.get(0);
  }
  
  // The body is either a JSON object with a "body" field or plain text that is wrapped into one.
  private void initJson()
  {
    // Runs only once per object: an already built object or an empty body skips it, and an empty
    // body leaves mJsonObject null.
    if ((this.mJsonObject == null) && (!TextUtils.isEmpty(this.body)))
    {
      try
      {
        this.mJsonObject = new JSONObject(this.body);
        // A valid JSON object without a "body" key is discarded and the whole text is wrapped
        // instead; e.g. body {"a":1} becomes {"body":"{\"a\":1}"}, so getTextParam("a") then
        // returns null.
        if (this.mJsonObject.optString("body", null) == null)
        {
          this.mJsonObject = new JSONObject();
          try
          {
            this.mJsonObject.put("body", this.body);
          }
          catch (JSONException e)
          {
            LogApi.e(TAG, "initJson catch JSONException : " + e.getMessage());
          }
        }
      }
      catch (JSONException e)
      {
        // Text that is not JSON, e.g. hello, becomes {"body":"hello"}.
        this.mJsonObject = new JSONObject();
        try
        {
          this.mJsonObject.put("body", this.body);
        }
        catch (JSONException putException)
        {
          LogApi.e(TAG, "initJson catch JSONException : " + putException.getMessage());
        }
      }
    }
  }
  
  @Override
  public String getBody()
  {
    initJson();
    if (this.mJsonObject != null) {
      // Reads the "body" field, or "" if it is missing; the raw body is returned only when no JSON
      // object was built, that is when it is null or empty.
      return this.mJsonObject.optString("body", "");
    }
    return this.body;
  }
  
  public String getContent()
  {
    return getBody();
  }
  
  /**
   * Returns the string value of key from the parsed body, or null for an empty key, an empty body
   * or a missing key.
   */
  public String getTextParam(String key)
  {
    String value = null;
    if (!TextUtils.isEmpty(key))
    {
      initJson();
      if (this.mJsonObject != null) {
        value = this.mJsonObject.optString(key, null);
      }
    }
    return value;
  }
  
  @Override
  public void reSend(Context context)
  {
    long msgId = getMsgId();
    String globalMsgId = getGlobalMsgId();
    Messaging messaging = Messaging.getInstance();
    // Nothing is resent for a message id of zero or below, or while Messaging has no instance.
    if ((msgId <= 0L) || (messaging == null)) {
      return;
    }
    switch (getChatType())
    {
    case 1:
      {
        // Type 0 goes out as plain SMS: SmsManager splits the raw body into parts that each fit
        // one SMS and sends them without sent or delivery intents, so a failure is only logged.
        if (getType() == 0)
        {
          LogApi.i(TAG, "reSendSMS");
          SmsManager smsManager = SmsManager.getDefault();
          ArrayList<String> parts = smsManager.divideMessage(this.body);
          try
          {
            smsManager.sendMultipartTextMessage(getPeer().getNumber(), null, parts, null, null);
          }
          catch (Exception e)
          {
            LogApi.i(TAG, "reSendSMS error" + e.getMessage());
          }
          return;
        }
        // If a file-message record exists under this message id, that record resends itself in
        // place of a text resend.
        FileMessage fileMessage = MessageTable.getInstance().getFileMessageByMessageId(msgId, 1);
        if (fileMessage != null)
        {
          LogApi.i(TAG, "resend single location by file.");
          fileMessage.reSend(context);
          return;
        }
        LogApi.i(TAG, "number = " + getPeer().getNumber());
        messaging.resendTextMessage(getPeer().getNumber(), this.body, msgId, this.type);
        return;
      }
    case 2:
      {
        // Group chats are addressed by name, found from the message's thread; without a name
        // nothing is sent.
        String groupName = GroupChatTable.getChatGroupNameByThreadId(context, GroupMessageTable.getGroupThreadIdByMsgId(context, msgId));
        LogApi.i(TAG, "groupName = " + groupName);
        if (groupName == null) {
          return;
        }
        FileMessage fileMessage = MessageTable.getInstance().getFileMessageByMessageId(msgId, 2);
        if (fileMessage != null)
        {
          LogApi.i(TAG, "resend group location by file.");
          fileMessage.reSend(context);
          return;
        }
        LogApi.i(TAG, "resend group message.");
        messaging.resendGroupTextMessage(groupName, msgId, this.body);
        return;
      }
    case 3:
      {
        // Chat type 3 resends to the member numbers stored for the message's thread, together with
        // the global message id.
        long threadId = GroupMessageTable.getGroupThreadIdByMsgId(context, msgId);
        messaging.resendMassTextMessage(threadId, msgId, globalMsgId, GroupMessageTable.getGroupMemberNumbers(threadId), this.body);
        return;
      }
    default:
      return;
    }
  }
  
  /**
   * Same dispatch as reSend, but without the file-message lookup, without chat type 3, and through
   * the Ext send methods.
   */
  public void reSendExt(Context context)
  {
    long msgId = getMsgId();
    getGlobalMsgId();
    Messaging messaging = Messaging.getInstance();
    if ((msgId <= 0L) || (messaging == null)) {
      return;
    }
    switch (getChatType())
    {
    case 1:
      {
        if (getType() == 0)
        {
          LogApi.i(TAG, "reSendSMS");
          SmsManager smsManager = SmsManager.getDefault();
          ArrayList<String> parts = smsManager.divideMessage(this.body);
          try
          {
            smsManager.sendMultipartTextMessage(getPeer().getNumber(), null, parts, null, null);
          }
          catch (Exception e)
          {
            LogApi.i(TAG, "reSendSMS error" + e.getMessage());
          }
          return;
        }
        LogApi.i(TAG, "number = " + getPeer().getNumber());
        messaging.resendTextMessageExt(getPeer().getNumber(), this.body, msgId, this.type);
        return;
      }
    case 2:
      {
        String groupName = GroupChatTable.getChatGroupNameByThreadId(context, GroupMessageTable.getGroupThreadIdByMsgId(context, msgId));
        LogApi.i(TAG, "groupName = " + groupName);
        if (groupName != null) {
          messaging.resendGroupTextMessageExt(groupName, msgId, this.body);
        }
        return;
      }
    default:
      return;
    }
  }
  
  protected void setContent(String body)
  {
    this.body = body;
  }
}
