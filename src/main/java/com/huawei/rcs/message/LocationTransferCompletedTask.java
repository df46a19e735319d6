/*
 * Runs when a location transfer finishes. For type 1 entries it reads four location fields from
 * the received file, builds a JSON body from them and stores that body. Chat type 2 stores it in
 * the file and group message records; other chats store it through
 * dealSingleFileTransferCompleted. It then posts handler what 2 with arg2 5, which routes to the
 * location broadcast, and what 1 with the SMS notify flag set.
 */
package com.huawei.rcs.message;

import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciShare;

class LocationTransferCompletedTask
  implements Runnable
{
  final FileTransferEntry entry;
  final FileTransferManager manager;

  LocationTransferCompletedTask(FileTransferManager manager, FileTransferEntry entry)
  {
    this.manager = manager;
    this.entry = entry;
  }

  public void run()
  {
    if (1 == this.entry.getType())
    {
      // Single-element arrays serve as out parameters that readRcsLocFile fills; only element 0 of
      // each is read.
      String[] locPart1 = new String[1];
      String[] longitude = new String[1];
      String[] locPart3 = new String[1];
      String[] locPart4 = new String[1];
      LogApi.d("IM_FileTransferManager", "onLocationTransferCompleted FileName:" + this.entry.getFileName());
      SciShare.readRcsLocFile(locPart1, longitude, locPart3, locPart4, this.entry.getFileName());
      LogApi.d("IM_FileTransferManager", "onLocationTransferCompleted longitude:" + longitude[0]);
      String body = Conversation.getTextLocationJson(locPart1[0], longitude[0], locPart3[0], locPart4[0]);
      LogApi.d("IM_FileTransferManager", "onLocationTransferCompleted body:" + body);
      // A null body returns before either handler message, so listeners get no completion for this
      // transfer.
      if (body == null)
      {
        return;
      }
      if (2 == this.entry.getChatType())
      {
        MessageTable.getInstance().updateFileMsgIdAndFileContent(this.entry.getRecordId(), this.entry.getMessageID(), body, this.entry.getChatType());
        long messageId = this.entry.getMessageID();
        boolean result = MessageTable.getInstance().updateGroupMessageBodyWithLocationInfo(messageId, body);
        LogApi.d("IM_FileTransferManager", "onLocationTransferCompleted body:" + body + ", result:" + result);
      }
      else
      {
        // Single chats always ask for the message to be added, unlike the other media tasks, and
        // pass the JSON body as its content.
        this.manager.dealSingleFileTransferCompleted(this.entry, true, "[Location]", body);
      }
    }
    this.manager.mHandler.obtainMessage(2, this.entry.getType(), 5, Long.valueOf(this.entry.getRecordId())).sendToTarget();
    this.manager.mHandler.obtainMessage(1, 1, 0, Long.valueOf(this.entry.getRecordId())).sendToTarget();
  }
}
