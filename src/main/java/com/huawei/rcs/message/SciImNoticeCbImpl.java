/*
 * Handles the Sci library's notice callbacks for sent, delivered and displayed receipts, incoming
 * one-to-one messages and typing state, passing them to a ChatFeatureEventListener. Receipt
 * callbacks turn a global message id into a local id through the listener, trying one-to-one
 * messages first and group messages second. They return early when Messaging.getSupDb() is false.
 * A successful local read-receipt send marks its stored row and then starts a background task.
 * That task re-sends pending read receipts of the same conversation, working on mExtMessageList
 * while holding the instance lock. The listener must be set through setChatFeatureEventListener
 * before callbacks arrive.
 */
package com.huawei.rcs.message;

import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.utils.logger.Logger;
import com.huawei.sci.SciIm;
import com.huawei.sci.SciImCb;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 用来处理状态回调函数
 * 
 * @hide
 */
public final class SciImNoticeCbImpl implements SciImCb.NoticeCallback
{
    /**
     * Result code returned to the Sci library on success, and also for the callbacks this class
     * ignores.
     */
    public static final int ZOK = 0;

    /**
     * Result code for a missing listener, an unknown or empty global id, or an id that both
     * lookups miss.
     */
    public static final int ZFAILED = 1;

    /**
     * Lookup result meaning "no stored message" for both the one-to-one and the group lookup.
     */
    public static final long MSGID_NULL = -1;

    /**
     * Equals the largest unsigned 32-bit value.
     */
    public static final long MSGID_MAX = 0xFFFFFFFFL;

    /**
     * Created lazily by getInstance.
     */
    private static SciImNoticeCbImpl sInstance = null;

    Logger logger = Logger.getLogger(getClass().getName());

    private ChatFeatureEventListener mChatFeatureListener;

    /**
     * Rows loaded by the background resend task. The task replaces the list while holding the lock
     * on this instance.
     */
    List mExtMessageList = new ArrayList();

    private SciImNoticeCbImpl()
    {

    }

    /**
     * Synchronized, so concurrent first calls share one instance.
     */
    static synchronized SciImNoticeCbImpl getInstance()
    {
        if (null == sInstance)
        {
            sInstance = new SciImNoticeCbImpl();
        }
        return sInstance;
    }

    /**
     * Group-message lookup, used as the fallback when the one-to-one lookup misses.
     */
    private long sciImCbQueryGroupMsgId(String pcGlobalMsgId)
    {
        long msgId = MSGID_NULL;
        if (mChatFeatureListener == null)
        {
            logger.error("sciImCbQueryGroupMsgId feature event listener is NOT ready. Please check.");
        }
        else
        {
            msgId = mChatFeatureListener.queryGroupMsgId(pcGlobalMsgId);
        }
        return msgId;
    }

    /**
     * One-to-one message lookup through listener.queryMsgId. It returns MSGID_NULL when there is
     * no listener or no match.
     */
    private long sciImCbQueryMsgId(String pcGlobalMsgId)
    {
        long msgId = MSGID_NULL;
        if (mChatFeatureListener == null)
        {
            logger.error("Chat feature event listener is NOT ready. Please check.");
        }
        else
        {
            msgId = mChatFeatureListener.queryMsgId(pcGlobalMsgId);
        }
        return msgId;
    }

    /**
     * The server took a 1-1 message: its stored status becomes sent.
     */
    @Override
    public int sciImCbSendMsgOk(String pcPeerUri, String pcGlobalMsgId)
    {
        // The listener check comes first, so a missing listener yields ZFAILED even when database
        // support is off.
        if (mChatFeatureListener == null)
        {
            logger.error("Chat feature event listener is NOT ready. Please check.");
            return ZFAILED;
        }
        // With database support off the receipt is accepted with ZOK, and no lookup or update
        // takes place.
        if (!Messaging.getSupDb())
        {
            return ZOK;
        }
        long msgId = sciImCbQueryMsgId(pcGlobalMsgId);
        logger.debug(" sciImCbSendMsgOk msgId = " + msgId + ", pcPeerUri: " + pcPeerUri);
        // An id that is not stored is reported as ZFAILED, and no status is updated.
        if (MSGID_NULL == msgId)
        {
            return ZFAILED;
        }
        mChatFeatureListener.onMessageDeliveryStatusUpdate(msgId, ChatFeatureEventListener.STATUS_MESSAGE_SENT);
        return ZOK;
    }

    /**
     * A 1-1 message from a peer.
     */
    @Override
    public int sciImCbRecvMsg(String pcGlobalMsgId, String pcMsgDateTime, String pcSenderUri, String pcDisplayName,
            String pcMsg)
    {
        // The message is passed on without any duplicate check against stored ids. The trailing
        // arguments are fixed constants.
        if (mChatFeatureListener == null)
        {
            logger.error("Chat feature event listener is NOT ready. Please check.");
            return ZFAILED;
        }
        mChatFeatureListener.onReceiveIncomingMessage(pcSenderUri, pcDisplayName, pcMsg, pcGlobalMsgId,
                pcMsgDateTime, true, 0, 0, 0, null, null, null, null, true, 0, 0);
        return ZOK;
    }

    /**
     * A peer started or stopped typing.
     */
    @Override
    public int sciImCbRecvComposing(String pcSenderUri, boolean bComposing)
    {
        if (mChatFeatureListener == null)
        {
            logger.error("Chat feature event listener is NOT ready. Please check.");
            return ZFAILED;
        }
        // The two trailing arguments are always zero here.
        mChatFeatureListener.onReceiveComposingStatus(pcSenderUri, bComposing, 0, 0);
        return ZOK;
    }

    // 消息发送失败
    @Override
    public int sciImCbDeliverFailed(String pcPeerUri)
    {
        // Delivery failures are acknowledged without any action.
        return ZOK;
    }

    // 消息发送成功
    @Override
    public int sciImCbDeliverOk(String pcPeerUri, String pcGlobalMsgId)
    {
        // Delivered receipt: the global id is resolved against one-to-one messages, then group
        // messages, and the matching status update is sent with code 2.
        if (mChatFeatureListener == null)
        {
            logger.error("Chat feature event listener is NOT ready. Please check.");
            return ZFAILED;
        }
        else
        {
            logger.debug(" sciImCbDeliverOk dwGlobalMsgId = " + pcGlobalMsgId);
            if (!Messaging.getSupDb())
            {
                return ZOK;
            }
            // An empty global id skips the lookup and falls through to ZFAILED at the end.
            if (!TextUtils.isEmpty(pcGlobalMsgId))
            {
                long msgId = sciImCbQueryMsgId(pcGlobalMsgId);
                logger.debug(" sciImCbDeliverOk single msgId = " + msgId);
                // type 1 marks a one-to-one match; it becomes 2 when the group lookup has to be
                // used. Example: if the one-to-one lookup misses and the group lookup finds 42,
                // onMassMessageDeliveryStatusUpdate(42, pcPeerUri, 2) is called.
                int type = 1;
                if (MSGID_NULL == msgId)
                {
                    msgId = sciImCbQueryGroupMsgId(pcGlobalMsgId);
                    type = 2;
                }
                logger.debug(" sciImCbDeliverOk msgId = " + msgId + ", pcPeerUri: " + pcPeerUri);
                if (msgId == -1)
                {
                    logger.error(" sciImCbDeliverOk msgId == -1 failed");
                    return ZFAILED;
                }
                else
                {
                    if (1 == type)
                    {
                        mChatFeatureListener.onMessageDeliveryStatusUpdate(msgId, 2);
                    }
                    else
                    {
                        mChatFeatureListener.onMassMessageDeliveryStatusUpdate(msgId, pcPeerUri, 2);
                    }
                    return ZOK;
                }
            }
        }
        return ZFAILED;
    }

    // 消息成功读取
    @Override
    public int sciImCbDisplayOk(String pcPeerUri, String pcGlobalMsgId)
    {
        // Same resolution as sciImCbDeliverOk, but the status code is 3 and there is no error log
        // when both lookups miss.
        if (mChatFeatureListener == null)
        {
            logger.error("Chat feature event listener is NOT ready. Please check.");
            return ZFAILED;
        }
        else
        {

            logger.debug(" sciImCbDisplayOk dwGlobalMsgId = " + pcGlobalMsgId);
            if (!Messaging.getSupDb())
            {
                return ZOK;
            }
            if (!TextUtils.isEmpty(pcGlobalMsgId))
            {
                long msgId = sciImCbQueryMsgId(pcGlobalMsgId);
                logger.debug(" sciImCbDeliverOk single msgId = " + msgId);
                int type = 1;
                if (MSGID_NULL == msgId)
                {
                    msgId = sciImCbQueryGroupMsgId(pcGlobalMsgId);
                    type = 2;
                }
                logger.debug(" sciImCbDisplayOk msgId = " + msgId);
                if (msgId == -1)
                {
                    return ZFAILED;
                }
                else
                {
                   
                    if (1 == type)
                    {
                        mChatFeatureListener.onMessageDeliveryStatusUpdate(msgId, 3);
                    }
                    else
                    {
                        mChatFeatureListener.onMassMessageDeliveryStatusUpdate(msgId, pcPeerUri, 3);
                    }
                    return ZOK;
                }
            }
        }
        return ZFAILED;
    }

    // 回执发送失败
    @Override
    public int sciImCbSendDisplayFailed(String pcGlobalMsgId)
    {
        // Failures to send a read receipt are acknowledged without any action.
        return ZOK;
    }

    // 在后台重发该会话中之前发送失败的已读回执
    private void sendIndicatiorByMsgId(long msgId)
    {
        // Each call gets its own single-thread executor. shutdown still lets the submitted task
        // finish, and then the thread ends.
        ExecutorService exec = Executors.newSingleThreadExecutor();
        Runnable task = new Runnable()
        {
            @Override
            public void run()
            {
                // The conversation thread id and its chat conversation id are resolved inside the
                // task, so the database reads stay off the callback thread.
                long threadId = MessageTable.getConversationIdByMessageId(msgId);
                String chatId = MessageTable.getInstance().getChatConversationIdByThreadId(threadId);

                // Holding the instance lock stops two resend tasks from replacing and iterating
                // mExtMessageList at the same time.
                synchronized (SciImNoticeCbImpl.this)
                {
                    mExtMessageList = MessageTable.getSendNoticeFailedFromSmsExtByThreadId(threadId);

                    int iCount = mExtMessageList.size();
                    if (0 <= iCount)
                    {
                        for (int i = 0; i < iCount; i++)
                        {
                            try
                            {
                                // Only entries whose status is 1 are re-sent. A failure on one
                                // entry is logged and the loop moves on to the next.
                                if (1 == ((MessageEntry)mExtMessageList.get(i)).getStatus())
                                {
                                    SciIm.imReadMsg(
                                            ((MessageEntry)mExtMessageList.get(i)).getAddress(),
                                            ((MessageEntry)mExtMessageList.get(i)).getGlobalMsgId(),
                                            ((MessageEntry)mExtMessageList.get(i)).getGlobalDate(),
                                            ((MessageEntry)mExtMessageList.get(i)).getInstanceId(),
                                            chatId,
                                            ((MessageEntry)mExtMessageList.get(i)).getContributionId());
                                    logger.debug("sendIndicatiorByThreadId background when send display ok");
                                }
                            }
                            catch (Exception e)
                            {
                                LogApi.e("sendIndicatiorByThreadId exception:", e.getMessage());
                            }
                        }
                    }
                }
            }
        };
        exec.submit(task);
        exec.shutdown();
    }

    @Override
    public int sciImCbSendDisplayOk(String globalMsgId)
    {
        logger.debug("sciImCbSendDisplayOk pcGlobalMsgId = " + globalMsgId);
        // With database support off nothing is marked and no resend is started.
        if (!Messaging.getSupDb())
        {
            return ZOK;
        }
        long msgId = MSGID_NULL;

        if (!TextUtils.isEmpty(globalMsgId))
        {
            msgId = sciImCbQueryMsgId(globalMsgId);
        }
        logger.debug("sciImCbSendDisplayOk pcGlobalMsgId = " + globalMsgId + " msgId = " + msgId);
        // The row is marked on the calling thread before the background resend task is created.
        MessageTable.getInstance().markSmsExtStatusAsSuccess(msgId);
        sendIndicatiorByMsgId(msgId);

        return ZOK;
    }

    /**
     * Must be set before callbacks arrive; while it is null the receipt lookups return MSGID_NULL.
     */
    public void setChatFeatureEventListener(ChatFeatureEventListener chatFeatureEventListener)
    {
        mChatFeatureListener = chatFeatureEventListener;
    }
}
