/*
 * Reacts to transfer failure statuses and resend commands selected by the type argument. Failure
 * cases 2, 4 and 15 look an entry up by the global transfer id passed in fifthObject and store a
 * new status on both the message and the transfer record. They then broadcast to text or file
 * listeners, depending on whether the file type is rcs.im. Resend cases 7, 9 and 17 expect
 * fifthObject to be a FileTransferEntry and pass its stored fields back to the manager's single,
 * group or mass transfer methods. Any other type does nothing.
 */
package com.huawei.rcs.message;

import android.text.TextUtils;

import com.huawei.sci.SciShare;

class FileTransferStatusCallback implements ICommonCallback {
        final FileTransferManager manager;

        FileTransferStatusCallback(FileTransferManager manager) {
            this.manager = manager;
        }

        /**
         * fifthObject is a String in the failure cases and a FileTransferEntry in the resend
         * cases, so each cast depends on the sender pairing the right object with the type.
         */
        public void handleMessage(int type, long thirdLong, long forthLong, Object fifthObject) {
            switch (type) {
                case 2:
                    this.manager.logger.debug("STATUS_SINGLE_FILE_SEND_FAIL globalTransId =" + (String) fifthObject);
                    FileTransferEntry fileTransferEntry = MessageTable.getInstance().getFileTransferEntryByGlobalTransId((String) fifthObject);
                    // With no matching entry nothing is updated or broadcast.
                    if (fileTransferEntry != null) {
                        int broadCastMessageStatus;
                        int status;
                        // Status 3 maps to broadcast 9 and stored status 11. Statuses above 3
                        // other than 10 are left untouched. Every remaining status, below 3 or
                        // exactly 10, maps to broadcast 64 and stored 7. For example, status 10
                        // becomes 7 and broadcasts 64, while status 5 returns here.
                        if (3 == fileTransferEntry.getStatus()) {
                            broadCastMessageStatus = 9;
                            status = 11;
                        } else if (fileTransferEntry.getStatus() > 3 && fileTransferEntry.getStatus() != 10) {
                            return;
                        } else {
                            broadCastMessageStatus = 64;
                            status = 7;
                        }
                        // The new status is written through the manager and to the transfer record
                        // before any listener is told, so listeners that read the table see it.
                        this.manager.updateMessageStatus(fileTransferEntry, status);
                        MessageTable.getInstance().updateFileTransferStatus(fileTransferEntry.getRecordId(), status);
                        // Entries of file type rcs.im send the status to text listeners, and only
                        // when the stored message with that id and chat type is a TextMessage.
                        // Other entries broadcast the FileMessage built from the entry.
                        if (TextUtils.equals(fileTransferEntry.getFiletype(), "rcs.im")) {
                            this.manager.logger.debug("STATUS_FILE_SEND_FAIL broadCastTextMessageStatusChangeEvent");
                            Message message = MessageTable.getInstance().getMessageByMessageId(fileTransferEntry.getMessageID(), fileTransferEntry.getChatType());
                            if (message instanceof TextMessage) {
                                TextMessage textMessage = (TextMessage) message;
                                this.manager.broadCastTextMessageStatusChangeEvent(textMessage, broadCastMessageStatus);
                            }
                        } else {
                            this.manager.broadCastMessageStatusChangeEvent(this.manager.getFileMessageByFileEntry(fileTransferEntry), broadCastMessageStatus);
                        }
                        this.manager.logger.debug("STATUS_SINGLE_FILE_SEND_FAIL recordId = " + fileTransferEntry.getRecordId() + ", transferId =" + fileTransferEntry.getTransferId());
                        return;
                    }
                    return;
                case 4:
                case 15:
                    // Unlike case 2, these statuses always move the entry to stored status 7 and
                    // broadcast 64, whatever its current status.
                    this.manager.logger.debug("STATUS_FILE_SEND_FAIL globalTransId =" + (String) fifthObject);
                    FileTransferEntry fileTransferEntryByGlobalTransId = MessageTable.getInstance().getFileTransferEntryByGlobalTransId((String) fifthObject);
                    if (fileTransferEntryByGlobalTransId != null) {
                        int fileStatus = fileTransferEntryByGlobalTransId.getStatus();
                        // A transfer still at status 1 or 2 is first cancelled through SciShare,
                        // but only while getNetAndImsStatus() reports true; otherwise it is only
                        // marked.
                        if (this.manager.getNetAndImsStatus() && (2 == fileStatus || 1 == fileStatus)) {
                            SciShare.cancel(fileTransferEntryByGlobalTransId.getTransferId());
                        }
                        this.manager.updateMessageStatus(fileTransferEntryByGlobalTransId, 7);
                        MessageTable.getInstance().updateFileTransferStatus(fileTransferEntryByGlobalTransId.getRecordId(), 7);
                        if (TextUtils.equals(fileTransferEntryByGlobalTransId.getFiletype(), "rcs.im")) {
                            this.manager.logger.debug("STATUS_FILE_SEND_FAIL broadCastTextMessageStatusChangeEvent");
                            Message messageByMessageId = MessageTable.getInstance().getMessageByMessageId(fileTransferEntryByGlobalTransId.getMessageID(), fileTransferEntryByGlobalTransId.getChatType());
                            if (messageByMessageId instanceof TextMessage) {
                                this.manager.broadCastTextMessageStatusChangeEvent((TextMessage) messageByMessageId, 64);
                            }
                        } else {
                            this.manager.broadCastMessageStatusChangeEvent(this.manager.getFileMessageByFileEntry(fileTransferEntryByGlobalTransId), 64);
                        }
                        this.manager.logger.debug("STATUS_FILE_SEND_FAIL recordId = " + fileTransferEntryByGlobalTransId.getRecordId() + ", transferId =" + fileTransferEntryByGlobalTransId.getTransferId() + ", chatType =" + fileTransferEntryByGlobalTransId.getChatType());
                        return;
                    }
                    return;
                case 7:
                    // Single resend; a null entry only logs.
                    FileTransferEntry fileTransferEntry2 = (FileTransferEntry) fifthObject;
                    if (fileTransferEntry2 == null) {
                        this.manager.logger.debug("CMD_SINGLE_RESEND_FILE null == fileTransferEntry");
                        return;
                    }
                    // When getIsSuptPrvImExt() returns true no transfer is started here, although
                    // the resend line below is still logged.
                    if (!Messaging.getInstance().getIsSuptPrvImExt()) {
                        // Resends under the same record id with the peer, file name, compressed
                        // path, duration, file type and service kind kept on the record.
                        this.manager.transferFile(fileTransferEntry2.getRecordId(), fileTransferEntry2.getPeerUri(), fileTransferEntry2.getFileName(), fileTransferEntry2.getCompressPath(), fileTransferEntry2.getDuration(), fileTransferEntry2.getFiletype(), fileTransferEntry2.getServiceKind(), null);
                    }
                    this.manager.logger.debug("CMD_SINGLE_RESEND_FILE reSendFileMsg PeerUri=" + fileTransferEntry2.getPeerUri() + ",Filename=" + fileTransferEntry2.getFileName() + ",RecordId=" + fileTransferEntry2.getRecordId() + ",Filetype=" + fileTransferEntry2.getFiletype() + ",Duration=" + fileTransferEntry2.getDuration() + ",CompressPath=" + fileTransferEntry2.getCompressPath() + ",ServiceKind=" + fileTransferEntry2.getServiceKind());
                    return;
                case 9:
                    FileTransferEntry fileTransferEntry3 = (FileTransferEntry) fifthObject;
                    if (fileTransferEntry3 == null) {
                        this.manager.logger.debug("CMD_GROUP_RESEND_FILE null == fileTransferEntry");
                        return;
                    }
                    // The group is found through the entry's thread id; a missing group ends the
                    // case after logging, with no transfer.
                    ChatGroupEntry entry = MessageTable.getInstance().getChatGroupEntryByThreadId(fileTransferEntry3.getThreadId());
                    // Converts the stored file service center type into the file type number that
                    // the group transfer call takes.
                    int sciFileType = this.manager.getSciFileTypeByFileServiceCenterType(fileTransferEntry3.getFiletype());
                    if (entry == null) {
                        this.manager.logger.debug("CMD_GROUP_RESEND_FILE null == entry");
                        return;
                    }
                    // Passes the original global transfer id, contribution id and reply-to id
                    // along with the record id.
                    this.manager.transferGroupFileByEntry(entry, fileTransferEntry3.getRecordId(), fileTransferEntry3.getFileName(), sciFileType, fileTransferEntry3.getDuration(), fileTransferEntry3.getGlobalTransId(), fileTransferEntry3.getCompressPath(), fileTransferEntry3.getContributionId(), fileTransferEntry3.getReplyToContId());
                    this.manager.logger.debug("reSendGroupFile groupthreadid=" + fileTransferEntry3.getThreadId() + ",Filename=" + fileTransferEntry3.getFileName() + ",globaltransferid=" + fileTransferEntry3.getGlobalTransId() + ",RecordId=" + fileTransferEntry3.getRecordId() + ",SciFileType=" + sciFileType + ",Duration=" + fileTransferEntry3.getDuration() + ",CompressPath=" + fileTransferEntry3.getCompressPath());
                    return;
                case 17:
                    // Mass resend follows the same steps as the group case but hands off to
                    // transferMassFileByEntry.
                    FileTransferEntry fileTransferEntry4 = (FileTransferEntry) fifthObject;
                    if (fileTransferEntry4 == null) {
                        this.manager.logger.debug("CMD_MASS_RESEND_FILE null == fileTransferEntry");
                        return;
                    }
                    ChatGroupEntry entry2 = MessageTable.getInstance().getChatGroupEntryByThreadId(fileTransferEntry4.getThreadId());
                    int sciFileType2 = this.manager.getSciFileTypeByFileServiceCenterType(fileTransferEntry4.getFiletype());
                    if (entry2 == null) {
                        this.manager.logger.debug("CMD_MASS_RESEND_FILE null == entry");
                        return;
                    }
                    this.manager.transferMassFileByEntry(entry2, fileTransferEntry4.getRecordId(), fileTransferEntry4.getFileName(), sciFileType2, fileTransferEntry4.getDuration(), fileTransferEntry4.getGlobalTransId(), fileTransferEntry4.getCompressPath(), fileTransferEntry4.getContributionId(), fileTransferEntry4.getReplyToContId());
                    this.manager.logger.debug("reSendGroupFile groupthreadid=" + fileTransferEntry4.getThreadId() + ",Filename=" + fileTransferEntry4.getFileName() + ",globaltransferid=" + fileTransferEntry4.getGlobalTransId() + ",RecordId=" + fileTransferEntry4.getRecordId() + ",SciFileType=" + sciFileType2 + ",Duration=" + fileTransferEntry4.getDuration() + ",CompressPath=" + fileTransferEntry4.getCompressPath());
                    return;
                default:
                    return;
            }
        }
    }
