/*
 * Contact card message built on FileMessage and created with message type 8. Its getters load the
 * card lazily: when no vCard JSON is held yet they call init, which loads the file message through
 * the base class and copies its vCard JSON here. setvCardJsonData then parses that JSON into a
 * VCardEntry. reSend sends the card file again to a peer or to a group.
 */
package com.huawei.rcs.message;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.rcs.common.PeerInfo;
import com.huawei.sci.SciLog;

import java.util.List;

public class VcardMessage
  extends FileMessage
{
  private static final long serialVersionUID = -2578971526950811353L;
  /**
   * Parsed card; stays null until a non-empty JSON string is set, and becomes null if that string
   * fails to parse.
   */
  private VCardEntry vCardEntry;
  /**
   * Null means not loaded yet, which makes each getter call init; setvCardJsonData never stores
   * null.
   */
  private String vCardJsonData;
  
  protected VcardMessage(long msgId, boolean outgoing, PeerInfo peer, String globalMsgId, String date, int chatType)
  {
    super(msgId, outgoing, peer, globalMsgId, date, 8, chatType);
  }
  
  @Override
  public boolean equals(Object other)
  {
    return super.equals(other);
  }
  
  public String getFamilyName()
  {
    if (this.vCardJsonData == null) {
      init();
    }
    if (this.vCardEntry == null) {
      return null;
    }
    return this.vCardEntry.familyName;
  }
  
  public String getFirstName()
  {
    if (this.vCardJsonData == null) {
      init();
    }
    if (this.vCardEntry == null) {
      return null;
    }
    return this.vCardEntry.firstName;
  }
  
  /**
   * Returns the first home number, or null when there is no card or the list is empty;
   * getMobileTel and getWorkTel follow the same pattern.
   */
  public String getHomeTel()
  {
    if (this.vCardJsonData == null) {
      init();
    }
    String str = null;
    if (this.vCardEntry != null)
    {
      str = null;
      if (this.vCardEntry.homeTelList.size() > 0) {
        str = (String)this.vCardEntry.homeTelList.get(0);
      }
    }
    return str;
  }
  
  /**
   * Returns the card's own list rather than a copy, so changes made by the caller alter the card.
   */
  public List<String> getHomeTelList()
  {
    if (this.vCardJsonData == null) {
      init();
    }
    if (this.vCardEntry == null) {
      return null;
    }
    return this.vCardEntry.homeTelList;
  }
  
  public String getMobileTel()
  {
    if (this.vCardJsonData == null) {
      init();
    }
    String str = null;
    if (this.vCardEntry != null)
    {
      str = null;
      if (this.vCardEntry.mobileTelList.size() > 0) {
        str = (String)this.vCardEntry.mobileTelList.get(0);
      }
    }
    return str;
  }
  
  public List<String> getMobileTelList()
  {
    if (this.vCardJsonData == null) {
      init();
    }
    if (this.vCardEntry == null) {
      return null;
    }
    return this.vCardEntry.mobileTelList;
  }
  
  public String getName()
  {
    if (this.vCardJsonData == null) {
      init();
    }
    if (this.vCardEntry == null) {
      return null;
    }
    return this.vCardEntry.vcardName;
  }
  
  /**
   * Delegates to VCardEntry.getVcardNumber: first mobile, then home, then work number.
   */
  public String getNumber()
  {
    if (this.vCardJsonData == null) {
      init();
    }
    if (this.vCardEntry == null) {
      return null;
    }
    return this.vCardEntry.getVcardNumber();
  }
  
  public String getWorkTel()
  {
    if (this.vCardJsonData == null) {
      init();
    }
    String str = null;
    if (this.vCardEntry != null)
    {
      str = null;
      if (this.vCardEntry.workTelList.size() > 0) {
        str = (String)this.vCardEntry.workTelList.get(0);
      }
    }
    return str;
  }
  
  public List<String> getWorkTelList()
  {
    if (this.vCardJsonData == null) {
      init();
    }
    if (this.vCardEntry == null) {
      return null;
    }
    return this.vCardEntry.workTelList;
  }
  
  protected String getvCardJsonData()
  {
    return this.vCardJsonData;
  }
  
  @Override
  public int hashCode()
  {
    return super.hashCode();
  }
  
  @Override
  protected FileMessage init()
  {
    // When the base class returns null, nothing is copied and vCardJsonData stays null, so the
    // next getter calls init again.
    FileMessage fileMessage = super.init();
    if (fileMessage != null) {
      setvCardJsonData(((VcardMessage)fileMessage).getvCardJsonData());
    }
    return fileMessage;
  }
  
  @Override
  public void reSend(Context context)
  {
    // A message in status 32 is not resent.
    if (getStatus() == 32)
    {
      SciLog.logApi(TAG, "reSend now is progressing, so return.");
      return;
    }
    long msgId = getMsgId();
    Messaging messaging = Messaging.getInstance();
    if ((msgId <= 0L) || (messaging == null)) {
      return;
    }
    // Stops when MessagingApi.checkShareFileError reports a problem with the file.
    if (MessagingApi.checkShareFileError(getFileName(), false)) {
      return;
    }
    switch (getChatType())
    {
    case 1:
      messaging.transferVcardFile(getPeer().getNumber(), getFileName(), msgId, getPreviewfile());
      return;
    case 2:
      // A group resend is addressed by the group name found from the message's thread. It passes
      // the file record id stored for the message rather than the message id, and without a group
      // name nothing is sent.
      String groupName = GroupChatTable.getChatGroupNameByThreadId(context, GroupMessageTable.getGroupThreadIdByMsgId(context, msgId));
      long fileRecordId = MessageTable.queryFileRecordIdByMsgId(Long.toString(msgId), 2);
      if (groupName != null) {
        messaging.transferGroupVcardFile(groupName, getFileName(), fileRecordId, getPreviewfile());
      }
      return;
    default:
      return;
    }
  }
  
  protected void setvCardJsonData(String jsonData)
  {
    // Null becomes "", so the data counts as loaded and getters stop calling init; an empty string
    // leaves vCardEntry as it was.
    if (jsonData == null) {
      jsonData = "";
    }
    this.vCardJsonData = jsonData;
    if (!TextUtils.isEmpty(jsonData)) {
      this.vCardEntry = VCardEntry.parse(jsonData);
    }
  }
}
