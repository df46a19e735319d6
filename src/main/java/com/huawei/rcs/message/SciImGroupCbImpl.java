/*
 * Receives the Sci library's group-chat callbacks and hands each one to a single
 * ChatFeatureEventListener. The shared instance comes from getInstance, and the listener must be
 * set through setChatFeatureEventListener before callbacks arrive. Until then every callback logs
 * an error and returns ZFAILED. Once the listener is set, each callback forwards its arguments and
 * returns ZOK. Incoming group messages, whether text, bytes or location, all end in the String
 * sciImCbRecvGrpMsg. That method drops messages whose global id is already stored, then routes the
 * rest to the listener as location or text. After a participant add or remove succeeds, the Sci
 * participant list is deleted once the listener has been notified.
 */
package com.huawei.rcs.message;

import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.utils.logger.Logger;
import com.huawei.sci.SciImCb;
import com.huawei.sci.SciPartp;

/**
 * 用来处理Sci库中群聊接口的回调函数
 * 
 * @hide
 */
public final class SciImGroupCbImpl implements SciImCb.GrpChatCallback
{
    /**
     * Tag for the LogApi calls in the location callback; the rest of the class logs through logger
     * instead.
     */
    private final static String TAG = "IM_" + SciImGroupCbImpl.class.getSimpleName();

    /**
     * Result code handed back to the Sci library for a handled callback.
     */
    public static final int ZOK = 0;

    /**
     * Result code for a callback that could not be handled: no listener is set, or the location
     * payload could not be decoded.
     */
    public static final int ZFAILED = 1;

    /**
     * Lookup result meaning "no stored message". sciImCbRecvGrpMsg compares against the literal
     * -1, which is the same value.
     */
    public static final long MSGID_NULL = -1;

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static SciImGroupCbImpl sInstance = null;

    private Logger logger = Logger.getLogger(getClass().getName());

    /**
     * Target of every callback. It is null until setChatFeatureEventListener runs, and each call
     * to that setter replaces it.
     */
    private ChatFeatureEventListener mChatFeatureListener;

    private SciImGroupCbImpl()
    {

    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    static synchronized SciImGroupCbImpl getInstance()
    {
        if (null == sInstance)
        {
            sInstance = new SciImGroupCbImpl();
        }
        return sInstance;
    }

    /**
     * Maps a global message id to the locally stored group message id through the listener. It
     * returns MSGID_NULL when the listener is missing or the listener reports no match.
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
            msgId = mChatFeatureListener.queryGroupMsgId(pcGlobalMsgId);
        }
        return msgId;
    }

    /**
     * dwGrpConfId is logged nowhere and is not passed on; only the group id and the global group
     * id reach the listener.
     */
    @Override
    public int sciImCbGroupCanceled(long dwGroupId, long dwGrpConfId, String pcGlobalGrpId)
    {
        logger.debug("sciImCbGroupCanceled, dwGroupId = " + dwGroupId + ",pcGlobalGrpId= "
                + pcGlobalGrpId);
        if (mChatFeatureListener == null)
        {
            logger.error("Chat feature event listener is NOT ready. Please check.");
            return ZFAILED;
        }
        else
        {
            mChatFeatureListener.onGroupChatCanceled(dwGroupId, pcGlobalGrpId);
            return ZOK;
        }
    }

    /**
     * Forwards all seven values unchanged and in the same order.
     */
    @Override
    public int sciImCbGroupCreated(long dwGroupId, long dwPartpListId, String pcGlobalGrpId,
            String pcChatUri, String pcSubject, String pcContId, String pcReplyToContId)
    {
        logger
                .debug("sciImCbGroupCreated dwGroupId = " + dwGroupId + " pcGlobalGrpId = "
                        + pcGlobalGrpId + " pcChatUri = " + pcChatUri + " pcContId = " + pcContId
                        + " pcReplyToContId = " + pcReplyToContId);
        if (mChatFeatureListener == null)
        {
            logger.error("Chat feature event listener is NOT ready. Please check.");
            return ZFAILED;
        }
        else
        {
            mChatFeatureListener.onGroupChatCreated(dwGroupId, dwPartpListId, pcGlobalGrpId,
                    pcChatUri, pcSubject, pcContId, pcReplyToContId);
            return ZOK;
        }

    }

    /**
     * The status and reason codes are passed through untouched. Only the group id and the status
     * code are logged.
     */
    @Override
    public int sciImCbGroupDeleted(long dwGroupId, long dwPartpListId, long dwStatusCode,
            long dwReasonCode, String pcGlobalGrpId, String pcReasonText)
    {

        logger.debug("sciImCbGroupDeleted, dwGroupId = " + dwGroupId + "dwStatusCode ="
                + dwStatusCode);

        if (mChatFeatureListener == null)
        {
            logger.error("Chat feature event listener is NOT ready. Please check.");
            return ZFAILED;

        }
        else
        {
            mChatFeatureListener.onGroupChatDeleted(dwGroupId, dwPartpListId, dwStatusCode,
                    dwReasonCode, pcGlobalGrpId, pcReasonText);
            return ZOK;
        }
    }

    /**
     * Invitation to an incoming group session, identified by dwSessId rather than a group id. All
     * arguments are forwarded in order.
     */
    @Override
    public int sciImCbGroupInvite(long dwSessId, long dwPartpLstId, String pcGlobalGrpId,
            String pcSubject, String pcUri, String convId, String chatUri)
    {
        logger.debug("sciImCbGroupInvite dwSessId = " + dwSessId + ",dwPartpLstId=" + dwPartpLstId
                + ",pcGlobalGrpId = " + pcGlobalGrpId + " pcSubject =" + pcSubject + " pcUri = "
                + pcUri + "convId = " + convId + " chatUri : " + chatUri);
        if (mChatFeatureListener == null)
        {
            logger.error("Chat feature event listener is NOT ready. Please check.");
            return ZFAILED;

        }
        else
        {
            mChatFeatureListener.onReceiveGroupInvite(dwSessId, dwPartpLstId, pcGlobalGrpId,
                    pcSubject, pcUri, convId, chatUri);
            return ZOK;
        }
    }

    /**
     * Forwards the seven arguments in their callback order.
     */
    @Override
    public int sciImCbGroupInvited(long dwGroupId, String pcUri, String pcGlobalGrpId, String conversationid, String peeruri, String chatuid, String contributionId)
    {
        logger.debug("sciImCbGroupInvited dwGroupId = " + dwGroupId + " pcGlobalGrpId = "
                + pcGlobalGrpId + " pcChatUri = " + conversationid + " pcConvId = " + peeruri
                + " pcContId = " + chatuid + " pcReplyToContId = " + contributionId);
        if (mChatFeatureListener == null)
        {
            logger.error("Chat feature event listener is NOT ready. Please check.");
            return ZFAILED;

        }
        else
        {
            mChatFeatureListener.onGroupChatInvited(dwGroupId, pcUri, pcGlobalGrpId,
                    conversationid, peeruri, chatuid, contributionId);
            return ZOK;
        }
    }

    /**
     * Forwards the group id, the participant list id, the global group id and the URI unchanged.
     */
    @Override
    public int sciImCbGroupNotFound(long dwGroupId, long dwPartpLstId, String pcGlobalGrpId,
            String pcUri)
    {
        logger.debug("imCbGroupNotFound, dwGroupId = " + dwGroupId);
        if (mChatFeatureListener == null)
        {
            logger.error("Chat feature event listener is NOT ready. Please check.");
            return ZFAILED;

        }
        else
        {
            mChatFeatureListener.onGroupChatNotFound(dwGroupId, dwPartpLstId, pcGlobalGrpId, pcUri);
            return ZOK;
        }
    }

    /**
     * The listener takes the URI before the status code, the reverse of this callback's order.
     */
    @Override
    public int sciImCbGroupPartpAddFailed(long dwGroupId, long lstId, long dwStatCode, String pcUri)
    {
        logger.debug("sciImCbGroupPartpAddFailed dwGroupId = " + dwGroupId + "　dwStatCode= "
                + dwStatCode);
        if (mChatFeatureListener == null)
        {
            logger.error("Chat feature event listener is NOT ready. Please check.");
            return ZFAILED;

        }
        else
        {
            // The participant list is not deleted on this failure path, unlike in
            // sciImCbGroupPartpAddOk.
            mChatFeatureListener.onGroupChatPartpAddFailed(dwGroupId, lstId, pcUri, dwStatCode);
            return ZOK;
        }

    }

    /**
     * The listener receives lstId while the list still exists.
     */
    @Override
    public int sciImCbGroupPartpAddOk(long dwGroupId, long dwStatCode,long lstId)
    {
        logger.debug("sciImCbGroupPartpAddOk dwGroupId = " + dwGroupId);
        if (mChatFeatureListener == null)
        {
            logger.error("Chat feature event listener is NOT ready. Please check.");
            return ZFAILED;

        }
        else
        {
            mChatFeatureListener.onGroupChatPartpAddOk(dwGroupId, dwStatCode,lstId);
            // The list is deleted right after the listener returns, so the listener must not hold
            // on to lstId for later use.
            SciPartp.lstDelete(lstId);
            return ZOK;
        }
    }

    /**
     * pcDataName is only accepted here; the listener gets the group id, list id, URI and
     * contribution id.
     */
    @Override
    public int sciImCbGroupPartpEnter(long dwGroupId,long dwPartpListId, String pcUri, String pcDataName, String pcContId)
    {
        logger.debug("sciImCbGroupPartpEnter dwGroupId = " + dwGroupId);
        if (mChatFeatureListener == null)
        {
            logger.error("Chat feature event listener is NOT ready. Please check.");
            return ZFAILED;

        }
        else
        {
            mChatFeatureListener.onGroupChatPartpEnter(dwGroupId,dwPartpListId, pcUri, pcContId);
            return ZOK;
        }
    }

    /**
     * pcDataName is dropped, as in sciImCbGroupPartpEnter.
     */
    @Override
    public int sciImCbGroupPartpLeave(long dwGroupId,long dwPartpListId, String pcUri, String pcDataName, String pcContId)
    {
        logger.debug("sciImCbGroupPartpLeave dwGroupId = " + dwGroupId);
        if (mChatFeatureListener == null)
        {
            logger.error("Chat feature event listener is NOT ready. Please check.");
            return ZFAILED;

        }
        else
        {
            mChatFeatureListener.onGroupChatPartpLeave(dwGroupId,dwPartpListId, pcUri, pcContId);
            return ZOK;
        }
    }

    /**
     * The URI is reordered ahead of the status code, as in sciImCbGroupPartpAddFailed, and the
     * list is left in place.
     */
    @Override
    public int sciImCbGroupPartpRemoveFailed(long dwGroupId, long lstId, long dwStatCode, String pcUri)
    {
        logger.debug("sciImCbGroupPartpRemoveFailed dwGroupId = " + dwGroupId + "　dwStatCode= "
                + dwStatCode);
        if (mChatFeatureListener == null)
        {
            logger.error("Chat feature event listener is NOT ready. Please check.");
            return ZFAILED;

        }
        else
        {
            mChatFeatureListener.onGroupChatPartpRemoveFailed(dwGroupId, lstId, pcUri, dwStatCode);
            return ZOK;
        }

    }

    /**
     * Mirrors sciImCbGroupPartpAddOk: the listener is notified first, then the participant list is
     * freed.
     */
    @Override
    public int sciImCbGroupPartpRemoveOk(long dwGroupId, long dwStatCode, long lstId)
    {
        logger.debug("imCbGroupPartpRemoveOk dwGroupId = " + dwGroupId);
        if (mChatFeatureListener == null)
        {
            logger.error("Chat feature event listener is NOT ready. Please check.");
            return ZFAILED;

        }
        else
        {
            mChatFeatureListener.onGroupChatPartpRemoveOk(dwGroupId, dwStatCode, lstId);
            SciPartp.lstDelete(lstId);
            return ZOK;
        }

    }

    /**
     * pcData is forwarded but kept out of the debug log, which records only the ids.
     */
    @Override
    public int sciImCbGroupSendFtHttpMsg(long dwUserMsgId, String pcGlobalGrpId,
            String pcGlobalMsgId, String pcData)
    {
        logger.debug("sciImCbGroupSendFtHttpMsg dwUserMsgId = " + dwUserMsgId
                + ", pcGlobalGrpId = " + pcGlobalGrpId + ", pcGlobalMsgId = " + pcGlobalMsgId);
        if (mChatFeatureListener == null)
        {
            logger.error("Chat feature event listener is NOT ready. Please check.");
            return ZFAILED;

        }
        else
        {
            mChatFeatureListener.onGroupChatSendFtHttpMsg(dwUserMsgId, pcGlobalGrpId,
                    pcGlobalMsgId, pcData);
            return ZOK;
        }
    }

    /**
     * Send outcomes are keyed by the local id dwMsgId, so no global-id lookup is needed.
     */
    @Override
    public int sciImCbGroupSendMsgFailed(long dwMsgId)
    {
        logger.debug("sciImCbGroupSendMsgFailed dwMsgId = " + dwMsgId);
        if (mChatFeatureListener == null)
        {
            logger.error("Chat feature event listener is NOT ready. Please check.");
            return ZFAILED;

        }
        else
        {
            mChatFeatureListener.onGroupChatSendMsgFailed(dwMsgId);
            return ZOK;
        }
    }

    @Override
    public int sciImCbGroupSendMsgOk(long dwMsgId)
    {
        logger.debug("sciImCbGroupSendMsgOk dwMsgId = " + dwMsgId);
        if (mChatFeatureListener == null)
        {
            logger.error("Chat feature event listener is NOT ready. Please check.");
            return ZFAILED;

        }
        else
        {
            mChatFeatureListener.onGroupChatSendMsgOk(dwMsgId);
            return ZOK;
        }

    }

    /**
     * The new subject is forwarded as received.
     */
    @Override
    public int sciImCbGroupSubjectChange(long lGroupId, String pcSubject)
    {
        logger.debug("sci_ImCbGroupSubjectChange dwGroupId = " + lGroupId + "　pcSubject= "
                + pcSubject);
        if (mChatFeatureListener == null)
        {
            logger.error("Chat feature event listener is NOT ready. Please check.");
            return ZFAILED;
        }
        else
        {
            mChatFeatureListener.onGroupChatSubjectChange(lGroupId, pcSubject);
            return ZOK;
        }
    }

    /**
     * Unlike the other callbacks, this one writes no debug log before forwarding.
     */
    @Override
    public int sciImCbGroupSubjectModifyStat(long dwGroupId, boolean bAllow)
    {
        if (mChatFeatureListener == null)
        {
            logger.error("Chat feature event listener is NOT ready. Please check.");
            return ZFAILED;
        }
        else
        {
            mChatFeatureListener.onGroupSubjectModifyStat(dwGroupId, bAllow);
            return ZOK;
        }
    }
    /**
     * The conference state arrives as an int and is passed on with the session id and status code.
     */
    @Override
    public int sciImCbGroupUpdate(long dwGroupId,long dwSessId, long dwStatCode, int lGrpConfState)
    {
        logger.debug("sci_ImCbSetGroupChatUpdate dwGroupId = " + dwGroupId + "　grpConfState= "
                + lGrpConfState);
        if (mChatFeatureListener == null)
        {
            logger.error("Chat feature event listener is NOT ready. Please check.");
            return ZFAILED;
        }
        else
        {
            mChatFeatureListener.onGroupChatUpdate(dwGroupId,dwSessId, dwStatCode, lGrpConfState);
            return ZOK;
        }
    }

    /**
     * Common path for every incoming group message, and also the target of both byte-array
     * callbacks. It returns ZFAILED only when no listener is set. Duplicates and empty content are
     * logged and still answered with ZOK.
     */
    public int sciImCbRecvGrpMsg(String pcGlobalMsgId, String pcMsgDateTime, long dwGroupId,
            String pcSenderUri, String pcSenderPrvUri, String pcDisplayName, String pcMsg,
            String pcPath, int iServiceKind)
    {
        logger.debug("sciImCbRecvGrpMsg 1-N dwGroupId = " + dwGroupId + ",pcGlobalMsgId = "
                + pcGlobalMsgId + ",pcMsgDateTime = " + pcMsgDateTime + ",iServiceKind = "
                + iServiceKind);
        if (mChatFeatureListener == null)
        {
            logger.error("Chat feature event listener is NOT ready. Please check.");
            return ZFAILED;
        }
        else
        {
            // With no global id the lookup is skipped, so such a message is never treated as
            // already stored.
            long msgId = -1;
            
            if (!TextUtils.isEmpty(pcGlobalMsgId))
            {
                msgId = sciImCbQueryMsgId(pcGlobalMsgId);
            }
            logger.debug("sciImCbRecvGrpMsg content = " + pcMsg + " msgId = " + msgId);
            // Example: if the global id is already stored as local id 57, msgId is 57 and the else
            // branch only logs it, so nothing is delivered twice.
            if (msgId == -1)
            {
                // Empty content is dropped. sciImCbRecvGrpRcsLoc relies on this when it cannot
                // build location JSON and passes "".
                if (TextUtils.isEmpty(pcMsg))
                {
                    logger.debug("sciImCbRecvGrpMsg msg is exist pcGlobalMsgId = " + pcGlobalMsgId);
                }
                else
                {
                    // Text starting with this prefix is delivered as a location. That branch skips
                    // the HTML filter and does not pass pcPath or iServiceKind.
                    if (pcMsg.startsWith("http://maps.google.com"))
                    {
                        mChatFeatureListener.onReceiveIncomingGroupLocationMessage(dwGroupId,
                                pcSenderUri, pcDisplayName, pcMsg, pcGlobalMsgId, pcMsgDateTime);
                    }
                    else
                    {
                        String textContent = pcMsg;
                        // When the HTML filter setting is on, markup is converted to plain text
                        // with ChatManager.htmlToText before delivery.
                        if (Messaging.getInstance().getIsSuptHtmlFilter())
                        {
                            textContent = ChatManager.htmlToText(pcMsg);
                        }

                        // The private-IM extension setting decides which sender URI the listener
                        // sees: pcSenderPrvUri when it is on, pcSenderUri otherwise.
                        if (Messaging.getInstance().getIsSuptPrvImExt())
                        {
                            mChatFeatureListener.onReceiveIncomingGroupMessage(dwGroupId,
                                    pcSenderPrvUri, pcDisplayName, textContent, pcGlobalMsgId,
                                    pcMsgDateTime, pcPath, iServiceKind);
                        }
                        else
                        {
                            mChatFeatureListener.onReceiveIncomingGroupMessage(dwGroupId,
                                    pcSenderUri, pcDisplayName, textContent, pcGlobalMsgId,
                                    pcMsgDateTime, pcPath, iServiceKind);
                        }
                    }
                }
            }
            else
            {
                logger.debug("sciImCbRecvGrpMsg msg is exist pcGlobalMsgId = " + pcGlobalMsgId);
            }
        }

        return ZOK;
    }

    /**
     * byte型内容群聊信息
     */
    @Override
    public int sciImCbRecvGrpMsg(String pcGlobalMsgId, String pcMsgDateTime, long dwGroupId,
            String pcSenderUri, String pcSenderPrvUri, String pcDisplayName, byte[] pbyMsg,
            String pcPath, int iServiceKind)
    {
        // Decodes with the platform default charset, whereas sciImCbRecvGrpRcsLoc decodes
        // explicitly as UTF-8.
        String pcMsg = new String(pbyMsg);
        return sciImCbRecvGrpMsg(pcGlobalMsgId, pcMsgDateTime, dwGroupId, pcSenderUri,
                pcSenderPrvUri, pcDisplayName, pcMsg, pcPath, iServiceKind);
    }

    /**
     * 群聊位置信息
     */
    @Override
    public int sciImCbRecvGrpRcsLoc(String pcGlobalMsgId, String pcMsgDateTime, long dwGroupId,
            String pcSenderUri, String pcSenderPrvUri, String pcDisplayName, byte[] pbyMsg,
            String pcPath, String lat, String lon)
    {
        // Location payloads are decoded as UTF-8. If decoding throws, ZFAILED is returned and
        // nothing is forwarded.
        String pcMsg;
        try
        {
            pcMsg = new String(pbyMsg, "utf-8");
        }
        catch (Exception e)
        {
            LogApi.e(TAG, "sciImCbRecvIPSMSMsg: get pcMsg failed.");
            return ZFAILED;
        }
        // Conversation.getTextLocationJson combines the text, path, latitude and longitude; a null
        // result is handled below.
        String locationJson = Conversation.getTextLocationJson(pcMsg, pcPath, lat, lon);
        LogApi.d(TAG, "sciImCbRecvGrpRcsLoc");

        int ret = ZOK;
        // A null JSON is replaced with empty content, which sciImCbRecvGrpMsg then discards.
        // Otherwise the JSON travels the text path with a null path and service kind 0.
        if (locationJson == null)
        {
            ret = sciImCbRecvGrpMsg(pcGlobalMsgId, pcMsgDateTime, dwGroupId, pcSenderUri,
                    pcSenderPrvUri, pcDisplayName, "", null, 0);
        }
        else
        {
            ret = sciImCbRecvGrpMsg(pcGlobalMsgId, pcMsgDateTime, dwGroupId, pcSenderUri,
                    pcSenderPrvUri, pcDisplayName, locationJson, null, 0);
        }

        return ret;
    }

    /**
     * Must run before any callback is expected to succeed. Setting null makes every callback
     * return ZFAILED again.
     */
    public void setChatFeatureEventListener(ChatFeatureEventListener chatFeatureEventListener)
    {
        mChatFeatureListener = chatFeatureEventListener;
    }
}
