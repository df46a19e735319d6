/*
 * Wraps a native conference engine (SciCall, SciMedia, SciSys) in static methods and turns its
 * callbacks into Android local broadcasts and listener calls. An outgoing conference starts in
 * createConf, which calls initiateConference to take screen and Wi-Fi locks, check the IMS login
 * and ask SciCall.conf for a session id, then records a CallSession. Engine events then arrive
 * through sciConfCb and go to the receive methods, which update the shared static state and call
 * the send methods. Those look up the recorded CallSession, change its status and broadcast an
 * intent. A static participant list records a pending invite or kick per URI, so later participant
 * updates can be reported as success or failure. init or initiateApi must run first to set the
 * context and register the callback.
 */
package com.huawei.rcs.call;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.rcs.common.PeerInfo;
import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciCall;
import com.huawei.sci.SciCfg;
import com.huawei.sci.SciConfCb;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciMedia;
import com.huawei.sci.SciSys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConferenceApi {
    /* error code for participant update event */
    public static final int CALL_CONF_PTPT_ERROR_CODE_OK = 0x00;
    
    /**
     * Reported when a participant marked as inviting comes back idle or disconnected.
     */
    public static final int CALL_CONF_PTPT_ERROR_CODE_INVITE_FAILED = 0x01;
    
    /**
     * Reported when a participant marked as kicking comes back connected.
     */
    public static final int CALL_CONF_PTPT_ERROR_CODE_KICK_FAILED = 0x02;
    
    /* error code for conference entered/connected/terminated event */
    public static final int CALL_CONF_ERROR_CODE_OK = 0x00;
    
    /**
     * Sent with a terminated status when the session still had the outgoing status, meaning the
     * conference never connected.
     */
    public static final int CALL_CONF_ERROR_CODE_CREATE_FAILED = 0x01;
    
    /* information of conference status */
    public static final int CALL_CONF_STATUS_ENTERED = 0x00;
    
    /**
     * Status extra sent when the talking callback arrives; the recorded CallSession is then set to
     * status 4.
     */
    public static final int CALL_CONF_STATUS_CONNECTED = 0x01;
    
    /**
     * Status extra sent on termination, just before the CallSession is removed from CallApi.
     */
    public static final int CALL_CONF_STATUS_TERMED = 0x02;
    
    /**
     * Status extra sent on the outgoing callback; the CallSession is set to status 1, which
     * termination later checks.
     */
    public static final int CALL_CONF_STATUS_OUTGOING = 0x03;
    
    /* participant is idle */
    public static final int PARTICIPANT_STATE_IDLE = 0x00;
    
    /* participant has been booked */
    public static final int PARTICIPANT_STATE_BOOKED = 0x01;
    
    /* participant is calling(invited) */
    public static final int PARTICIPANT_STATE_CALLING = 0x02;
    
    /* participant is alerting */
    public static final int PARTICIPANT_STATE_ALERTING = 0x03;
    
    /* participant is connected */
    public static final int PARTICIPANT_STATE_CONNECTED = 0x04;
    
    /* participant is disconnected */
    public static final int PARTICIPANT_STATE_DISCONNECTED = 0x05;
    
    /* terminated reason */
    public static final int SESSION_TERMINATED_NORMAL = 0x00;
    
    /**
     * Unknown engine reason codes also map to this value, and it selects the call-failed tone.
     */
    public static final int SESSION_TERMINATED_NOT_AVAILABLE = 0x01;
    
    /**
     * Selects the busy tone in startTerminateTone.
     */
    public static final int SESSION_TERMINATED_BUSY = 0x02;
    
    /**
     * Intent action whose PARAM_CONF_PARTICIPANT_LIST extra holds a serializable ArrayList of
     * ConfParticipant.
     */
    public static final String EVENT_CALL_CONF_PTPT_LIST_CHANGED = "com.huawei.rcs.call.CONF_PTPT_LIST_CHANGED";
    
    public static final String PARAM_CONF_PARTICIPANT_LIST = "conference_participant_list";
    
    /**
     * Intent action for one participant's invite or kick result, carrying PARAM_CONF_PARTICIPANT
     * and PARAM_PARTICIPANT_ERR_CODE.
     */
    public static final String EVENT_CALL_CONF_PTPT_OPERATE_RESULT = "com.huawei.rcs.call.CONF_PTPT_OPERATTE_RESULLT";
    
    /**
     * Extra holding one ConfParticipant built from the stored URI and the raw state.
     */
    public static final String PARAM_CONF_PARTICIPANT = "conference_participant";
    
    public static final String PARAM_PARTICIPANT_ERR_CODE = "conference_participant_error_code";
    
    /**
     * Action shared by the entered, connected, outgoing and terminated broadcasts;
     * PARAM_CONF_STATUS tells them apart.
     */
    public static final String EVENT_CALL_CONF_STATUS_CHANGED = "com.huawei.rcs.call.CONF_STATUS_CHANGED";
    
    /**
     * Sent with PARAM_CONFERENCE_SESSION_ID when the engine reports an incoming conference; no
     * CallSession is created at that point.
     */
    public static final String EVENT_CONFERENCE_CALL_INCOMING = "com.huawei.rcs.call.CONF_INCOMING";
    
    public static final String PARAM_CONF_STATUS = "conference_status";
    
    public static final String PARAM_CONF_ERROR_CODE = "conference_error_code";
    
    public static final String PARAM_CONFERENCE_SESSION_ID = "conference_session_id";
    
    /**
     * Log tag, also used as the name of the keyguard, wake and Wi-Fi locks.
     */
    private static final String TAG = "ConferenceApi";
    
    /**
     * Last session id given by the established, incoming or outgoing callback; muteConference and
     * unMuteConference act on it rather than on a parameter.
     */
    private static long mConferenceSessionId;
    
    /**
     * Used for system services, tone resources and LocalBroadcastManager, so init or initiateApi
     * must set it before any callback or conference call.
     */
    private static Context mContext;
    
    /**
     * Held from initiateConference until a failure there or the termination callback;
     * releaseKeybuardWakeWifiLocks resets it to null.
     */
    private static KeyguardManager.KeyguardLock keyguardLock;
    
    private static PowerManager.WakeLock wakeLock;
    
    private static WifiManager.WifiLock wifiLock;
    
    /**
     * Only initiateApi assigns this, and receiveConferenceEstablished reads it, so initiateApi
     * must have run before a conference connects.
     */
    private static AudioManager audioManager;
    
    /**
     * Optional; every notification checks it for null before calling it.
     */
    private static ConferenceSessionListener mConferenceSessionListener;
    
    /**
     * ConfParticipant entries holding the stored number and a local status: 2 inviting, 4 invited,
     * 6 kicking. setPartpStatus removes any entry matching by SciCfg.compareUri before adding, so
     * each URI has at most one entry. createConf and termination clear the list.
     */
    private static List existPartpsList = new ArrayList();
    
    /**
     * Set true by the talking callback and false on termination. createConf refuses to start a
     * second conference while it is true.
     */
    private static boolean isConferenceEstablished = false;
    
    /**
     * Registered with SciConfCb by init and initiateApi. Each handler forwards to a static method
     * and returns 0 whatever that method does.
     */
    private static SciConfCb.Callback sciConfCb = new SciConfCb.Callback() {
        
        @Override
        public int sciConfCbConfUpdt(long sessionID, long state, long participantListId) {
            // participantListId names a native list. sendConferenceUpdateBroadcast deletes it on
            // every path.
            sendConferenceUpdateBroadcast(sessionID, participantListId);
            return 0;
        }
        
        @Override
        public int sciConfCbTermed(long sessionID, long state, long reason) {
            // The engine's reason goes through mapScTerminatedCodeToSa, so unknown reasons arrive
            // as NOT_AVAILABLE.
            receiveConferenceTerminated(sessionID, mapScTerminatedCodeToSa(reason));
            return 0;
        }
        
        @Override
        public int sciConfCbTalking(long sessionID, long state) {
            receiveConferenceEstablished(sessionID);
            return 0;
        }
        
        @Override
        public int sciConfCbOutgoing(long sessionID, long state) {
            receiveConferenceOutgoing(sessionID);
            return 0;
        }
        
        @Override
        public int sciConfCbPtptUpdt(long sessionID, long state, String uri, long status) {
            // The engine reports a URI, which getConfPtptNum turns into a number before the
            // participant list is searched with it.
            receiveParticipantUpdate(sessionID, SciCall.getConfPtptNum(sessionID, uri), status);
            return 0;
        }
        
        @Override
        public int sciConfCbIncoming(long sessionID, long state) {
            receiveConferenceIncoming(sessionID);
            return 0;
        }
    };
    
    /**
     * Turns the keyguard off, wakes the screen and keeps Wi-Fi on for the conference. Each call
     * creates new lock objects and stores them in the static fields for
     * releaseKeybuardWakeWifiLocks to undo.
     */
    private static void acquierKeybuardWakeWifiLocks() {
        LogApi.d(TAG, "makeSureScreenIsOn is called");
        KeyguardManager km = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        keyguardLock = km.newKeyguardLock(TAG);
        keyguardLock.disableKeyguard();
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP makes acquiring the lock turn the screen on, not only keep it on.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
        wakeLock.acquire();
        WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, TAG);
        wifiLock.acquire();
    }
    
    protected static void clearPartpsList() {
        existPartpsList.clear();
    }
    
    /**
     * conferenceInvite.
     */
    public static void conferenceInvite(long conferenceSessionId, long[] participantIDs, String[] participants) {
        // Ids and URIs go to the engine unchanged. Nothing here marks the invitees in the local
        // participant list, so callers that want results reported must call setPartpStatusInviting
        // themselves.
        SciCall.confInvite(conferenceSessionId, participantIDs, participants);
    }
    
    /**
     * createConf.
     */
    public static CallSession createConf(List callSessionList, List numbers, Intent intent) {
        // Just for one conference each time, must terminate one before
        // creating another one
        CallSession callSession = null;
        // Returns null without contacting the engine while a conference is established. It also
        // returns null when initiateConference fails.
        if (!isConferenceEstablished) {
            // every conference need clear participant status from previous event.
            clearPartpsList();
            // Stays null when there are no existing calls, so the engine then gets only the new
            // numbers. peerNumList gathers the peer numbers of the merged calls and the new
            // numbers, so all of them get marked as inviting.
            long[] callSessionIds = null;
            
            List peerNumList = new ArrayList();
            if (callSessionList != null && callSessionList.size() > 0) {
                callSessionIds = new long[callSessionList.size()];
                for (int j = 0; j < callSessionIds.length; j++) {
                    callSessionIds[j] = ((CallSession) callSessionList.get(j)).getSessionId();
                    String peerNum = ((CallSession) callSessionList.get(j)).getPeer().getNumber();
                    SciLog.logApi(TAG, "createConf peerNum in call : " + peerNum);
                    peerNumList.add(peerNum);
                }
            }
            String[] peerNumArry = null;
            
            // A null or empty list leaves peerNumArry null.
            if (null != numbers && numbers.size() > 0) {
                peerNumArry = new String[numbers.size()];
                for (int i = 0; i < peerNumArry.length; i++) {
                    peerNumArry[i] = (String) numbers.get(i);
                    peerNumList.add(peerNumArry[i]);
                }
            }
            
            // Example: two existing calls plus one new number pass two session ids and a
            // one-element number array, and on success three URIs are marked inviting.
            long confSessionId = initiateConference(callSessionIds, peerNumArry);
            SciLog.logApi(TAG, "createConf sessionId: " + confSessionId);
            // -1 means no IMS login and 255 means SciCall.conf failed. In both cases the locks are
            // already released and no session is recorded.
            if (255L != confSessionId && -1 != confSessionId) {
                for (int i = 0; i < peerNumList.size(); i++) {
                    // set participants to inviting status
                    setPartpStatusInviting((String) peerNumList.get(i));
                }
                // create a conference session
                callSession = createNewCallConfSession(0, 2, confSessionId, 1, false);
                // Recording is needed because every later send method finds the session through
                // CallApi.getCallSessionById and drops the event if it is missing.
                CallApi.recordCallSession(callSession);
            }
        }
        return callSession;
    }
    
    /**
     * Builds a CallSession with an empty PeerInfo, because the conference has no single peer. The
     * first constructor argument and the last two booleans are fixed here.
     */
    private static CallSession createNewCallConfSession(int role, int status, long sessionId, int mediaType,
                                                        boolean isNotify) {
        CallSession callSession;
        callSession = new CallSession(0,
                                      role,
                                      status,
                                      new PeerInfo(""),
                                      sessionId,
                                      mediaType,
                                      isNotify,
                                      true,
                                      false);
        return callSession;
    }
    
    /**
     * Linear search returning the first entry whose stored number matches by SciCfg.compareUri.
     * Returns null for a null URI or no match.
     */
    protected static ConfParticipant getConfParticipant(String uri) {
        if (null != uri) {
            for (int i = 0; i < existPartpsList.size(); i++) {
                ConfParticipant temp = (ConfParticipant) existPartpsList.get(i);
                if (SciCfg.compareUri(uri, temp.getPeerInfo().getNumber())) {
                    return temp;
                }
            }
        }
        return null;
    }
    
    /**
     * Returns a new ArrayList holding the same entries, so callers can add or remove items without
     * changing the tracked list.
     */
    protected static List getConfParticipantList() {
        List retList = new ArrayList();
        retList.addAll(existPartpsList);
        return retList;
    }
    
    /**
     * Walks every call index the engine reports and counts the sessions whose call type is 3.
     * Example: three calls of which one is a conference gives 1.
     */
    public static long getConferenceAmount() {
        long conferenceAmount = 0;
        long totalCallNum = SciCall.getCallCount();
        
        for (long index = 0; index < totalCallNum; index++) {
            long sessionId = SciCall.getCallId(index);
            // call type 3 is a conference
            if (SciCall.getCallType(sessionId) == 3) {
                conferenceAmount++;
            }
        }
        
        return conferenceAmount;
    }
    
    public static long getConferenceId() {
        return mConferenceSessionId;
    }
    
    public static long getForegroundConference() {
        return SciCall.getFgConf();
    }
    
    public static long getParticipantAmount(long conferenceSessionId) {
        return SciCall.getConfPtptCount(conferenceSessionId);
    }
    
    /**
     * Resolves the index to a URI first, then asks the engine for that URI's number.
     */
    public static String getParticipantByIndex(long conferenceSessionId, long index) {
        String partpUri = SciCall.getConfPtptUri(conferenceSessionId, index);
        return SciCall.getConfPtptNum(conferenceSessionId, partpUri);
    }
    
    public static long getParticipantLeftAmount(long conferenceSessionId) {
        return SciCall.getConfLeftCount(conferenceSessionId);
    }
    
    /**
     * Engine codes 0 to 5 come back unchanged; any other code comes back as idle.
     */
    public static long getParticipantState(long conferenceSessionId, String participantID) {
        return mapScParticipantStateCodeToSa(SciCall.getConfPtptStatus(conferenceSessionId, participantID));
    }
    
    /**
     * Translates a URI from the engine into the number stored when the participant was marked, so
     * later lookups and broadcasts use that stored form. Returns null when no entry matches.
     */
    protected static String getPartpOriginalUri(String partpUri) {
        if (null != partpUri) {
            for (int i = 0; i < existPartpsList.size(); i++) {
                ConfParticipant temp = (ConfParticipant) existPartpsList.get(i);
                String originalUri = temp.getPeerInfo().getNumber();
                if (SciCfg.compareUri(partpUri, originalUri)) {
                    return originalUri;
                }
            }
        }
        return null;
    }
    
    public static int getSpeaker() {
        return SciMedia.getSpkPos();
    }
    
    public static void holdAudio(long conferenceSessionId) {
        SciCall.audioHold(conferenceSessionId);
    }
    
    protected static boolean inPartpsList(String uri) {
        if (null != uri) {
            for (int i = 0; i < existPartpsList.size(); i++) {
                ConfParticipant temp = (ConfParticipant) existPartpsList.get(i);
                if (SciCfg.compareUri(uri, temp.getPeerInfo().getNumber())) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Same as initiateApi except that audioManager is not set.
     */
    protected static void init(Context context) {
        mContext = context;
        SciConfCb.setCallback(sciConfCb);
        SciLog.logApi(TAG, "Conference API is init");
    }
    
    /**
     * initiateApi.
     */
    public static void initiateApi(Context context) {
        mContext = context;
        SciConfCb.setCallback(sciConfCb);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        SciLog.logApi(TAG, "Conference API is loaded");
    }
    
    public static long initiateConference(long[] conferenceParticipantIDs, String[] conferenceParticipants) {
        SciLog.logApi(TAG, "Initiate an conference");
        
        // The locks are taken before the login check, so both failure paths below must release
        // them.
        acquierKeybuardWakeWifiLocks();
        
        // login status 1 means connected to IMS
        if (1 != SciSys.getServerLoginStatus()) {
            LogApi.e(TAG, "Service is not connected to IMS");
            releaseKeybuardWakeWifiLocks();
            return -1;
        }
        
        // One-element array used as an out-parameter for the session id the engine assigns.
        long[] sessionId = { 0 };
        if (0 != SciCall.conf(0, sessionId, conferenceParticipantIDs, conferenceParticipants)) {
            // Example: SciCall.conf returns a non-zero result, so 255 is returned and createConf
            // treats it as failure.
            sessionId[0] = 255L;
            releaseKeybuardWakeWifiLocks();
        }
        return sessionId[0];
    }
    
    public static boolean isAbleToConferenceInvite(long conferenceSessionId) {
        // True only when the engine reports at least one free slot.
        return SciCall.getConfLeftCount(conferenceSessionId) > 0 ? true : false;
    }
    
    public static boolean isAbleToHold(long conferenceSessionId) {
        return SciCall.canHold(conferenceSessionId);
    }
    
    public static boolean isAbleToInitConference() {
        return SciCall.canConf();
    }
    
    public static boolean isAbleToUnhold(long conferenceSessionId) {
        return SciCall.canUnHold(conferenceSessionId);
    }
    
    public static boolean isAudioStop(long conferenceId) {
        return SciCall.isStopAudio(conferenceId);
    }
    
    public static boolean isConferenceEstablished() {
        return isConferenceEstablished;
    }
    
    protected static boolean isPartpOnInvited(String uri) {
        // Status 4 is what setPartpStatusInvited stores.
        return isPartpOnStatus(uri, 4);
    }
    
    protected static boolean isPartpOnInviting(String uri) {
        // Status 2 is what setPartpStatusInviting stores.
        return isPartpOnStatus(uri, 2);
    }
    
    protected static boolean isPartpOnKicking(String uri) {
        // Status 6 is what setPartpStatusKicking stores.
        return isPartpOnStatus(uri, 6);
    }
    
    /**
     * Only the first matching entry is checked, and false is returned when none matches. That is
     * enough because each URI has at most one entry.
     */
    private static boolean isPartpOnStatus(String uri, int status) {
        if (null != uri) {
            for (int i = 0; i < existPartpsList.size(); i++) {
                ConfParticipant temp = (ConfParticipant) existPartpsList.get(i);
                if (SciCfg.compareUri(uri, temp.getPeerInfo().getNumber())) {
                    return (temp.getStatus() == status) ? true : false;
                }
            }
        }
        return false;
    }
    
    /**
     * Engine states 0 to 5 map to the matching PARTICIPANT_STATE constants. Any other value is
     * logged and returns 0 (idle), so callers cannot tell it apart from a real idle state.
     */
    public static long mapScParticipantStateCodeToSa(long scParticipantStateCode) {
        long returnValue = 0;
        switch ((int) scParticipantStateCode) {
            case 0:
                returnValue = PARTICIPANT_STATE_IDLE;
                break;
            case 1:
                returnValue = PARTICIPANT_STATE_BOOKED;
                break;
            case 2:
                returnValue = PARTICIPANT_STATE_CALLING;
                break;
            case 3:
                returnValue = PARTICIPANT_STATE_ALERTING;
                break;
            case 4:
                returnValue = PARTICIPANT_STATE_CONNECTED;
                break;
            case 5:
                returnValue = PARTICIPANT_STATE_DISCONNECTED;
                break;
            default:
                LogApi.e(TAG, "mapScParticipantStateCodeToSa, Unknown code from SC");
                break;
        }
        
        return returnValue;
    }
    
    /**
     * Starts at 1, so an unknown code falls through to NOT_AVAILABLE. Example: engine code 7 is
     * logged, 1 is returned, and startTerminateTone plays the call-failed tone.
     */
    static long mapScTerminatedCodeToSa(long scTermCode) {
        long returnValue = 1;
        switch ((int) scTermCode) {
            case 0:
                returnValue = SESSION_TERMINATED_NORMAL;
                break;
            case 1:
                returnValue = SESSION_TERMINATED_NOT_AVAILABLE;
                break;
            case 2:
                returnValue = SESSION_TERMINATED_BUSY;
                break;
            default:
                LogApi.e(TAG, "mapScTerminatedCodeToSa, Unknown code from SC");
                break;
        }
        
        return returnValue;
    }
    
    public static void muteConference() {
        // Acts on the last session id seen in a callback, not on an argument.
        SciCall.audioStop(mConferenceSessionId);
    }
    
    /**
     * receiveConferenceEstablished.
     */
    static void receiveConferenceEstablished(long conferenceSessionId) {
        SciLog.logNty(TAG, "receiveConferenceEstablished, sessionId: " + conferenceSessionId);
        // Stored so mute and unmute target this conference.
        mConferenceSessionId = conferenceSessionId;
        isConferenceEstablished = true;
        if (mConferenceSessionListener != null) {
            mConferenceSessionListener.onConferenceEstablished(conferenceSessionId);
        }
        // audioManager is set only by initiateApi, which must have run before this callback.
        if (audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(true);
            LogApi.i(TAG, "receiveConferenceEstablished, audioManager.setSpeakerphoneOn(true)");
        }
        // Sent last, after the flag and listener are updated; it also sets the recorded
        // CallSession to status 4.
        sendConferenceConnectedBroadcast(conferenceSessionId);
    }
    
    /**
     * receiveConferenceIncoming.
     */
    static void receiveConferenceIncoming(long conferenceSessionId) {
        SciLog.logNty(TAG, "receiveConferenceIncoming, sessionId: " + conferenceSessionId);
        // Stored so mute and unmute target this conference even before it connects.
        mConferenceSessionId = conferenceSessionId;
        Intent intent = new Intent(ConferenceApi.EVENT_CONFERENCE_CALL_INCOMING);
        intent.putExtra(ConferenceApi.PARAM_CONFERENCE_SESSION_ID, conferenceSessionId);
        boolean bret = LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        SciLog.logNty(TAG, "ConferenceApi sent receiveConferenceIncoming session id: " + conferenceSessionId
                + " sendBroadcast:" + bret);
    }
    
    /**
     * receiveConferenceOutgoing.
     */
    static void receiveConferenceOutgoing(long conferenceSessionId) {
        SciLog.logNty(TAG, "receiveConferenceOutgoing, sessionId: " + conferenceSessionId);
        // The broadcast sets the recorded session to status 1, which termination uses to detect a
        // failed creation.
        mConferenceSessionId = conferenceSessionId;
        sendConferenceOutgoingBroadcast(conferenceSessionId);
    }
    
    /**
     * receiveConferenceTerminated.
     */
    static void receiveConferenceTerminated(long conferenceSessionId, long terminatedReason) {
        SciLog.logNty(TAG, "receiveConferenceTerminated, sessionId: " + conferenceSessionId + "reason: "
                + terminatedReason);
        // Plays a tone chosen by the mapped reason before anything else is done.
        startTerminateTone(terminatedReason);
        releaseKeybuardWakeWifiLocks();
        // Cleared before the listener runs, so a new createConf from the listener is not refused.
        isConferenceEstablished = false;
        if (mConferenceSessionListener != null) {
            mConferenceSessionListener.onConferenceTerminated(conferenceSessionId, terminatedReason);
        }
        // This step removes the CallSession and clears the participant list, so the listener above
        // can still look the session up.
        sendConferenceTerminatedBroadcast(conferenceSessionId, terminatedReason);
    }
    
    /**
     * participant is a number from getConfPtptNum; the result broadcast looks it up in the tracked
     * list.
     */
    static void receiveParticipantUpdate(long conferenceSessionId, String participant, long state) {
        SciLog.logNty(TAG, "receiveParticipantUpdate, sessionId: " + conferenceSessionId + " participant:"
                + participant + " state: " + state);
        if (mConferenceSessionListener != null) {
            mConferenceSessionListener.onParticipantUpdate(conferenceSessionId, participant, state);
        }
        sendParticipantOperateResultBroadcast(conferenceSessionId, participant, state);
    }
    
    /**
     * Each lock is nulled once released. The wake and Wi-Fi locks are released only if still held,
     * so calling this twice does nothing the second time.
     */
    private static void releaseKeybuardWakeWifiLocks() {
        if (null != keyguardLock) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
        
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        
        if (null != wifiLock && wifiLock.isHeld()) {
            wifiLock.release();
            wifiLock = null;
        }
    }
    
    /**
     * Removes only the first matching entry and does nothing for a null or unknown URI.
     */
    protected static void removePartpInList(String uri) {
        if (null != uri) {
            int index = -1;
            for (int i = 0; i < existPartpsList.size(); i++) {
                ConfParticipant temp = (ConfParticipant) existPartpsList.get(i);
                if (SciCfg.compareUri(uri, temp.getPeerInfo().getNumber())) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                existPartpsList.remove(index);
            }
        }
        
    }
    
    /**
     * Drops the event if the session was never recorded. Otherwise it sets status 4 and broadcasts
     * CONNECTED with the session attached.
     */
    private synchronized static void sendConferenceConnectedBroadcast(long sessionId) {
        CallSession callSession = CallApi.getCallSessionById(sessionId);
        if (null == callSession) {
            LogApi.e(TAG, "sendConferenceConnectedBroadcast sessionId: " + sessionId + " is unexpected");
            return;
        }
        callSession.setStatus(4);
        
        Intent intent = new Intent(ConferenceApi.EVENT_CALL_CONF_STATUS_CHANGED);
        intent.putExtra(ConferenceApi.PARAM_CONF_STATUS, ConferenceApi.CALL_CONF_STATUS_CONNECTED);
        intent.putExtra(ConferenceApi.PARAM_CONF_ERROR_CODE, ConferenceApi.CALL_CONF_ERROR_CODE_OK);
        
        intent.putExtra("call_session", callSession);
        boolean bret = LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        SciLog.logNty(TAG, "ConferenceApi sent conferenceConnected session id: " + sessionId + " sendBroadcast:"
                + bret);
    }
    
    /**
     * Unlike the other send methods, a missing session is created and recorded here. The new
     * session gets status 1 and media type 4, while an existing one is set to status 4 and marked
     * as a conference.
     */
    protected synchronized static void sendConferenceEnteredBroadcast(long sessionId) {
        CallSession callSession = CallApi.getCallSessionById(sessionId);
        if (null == callSession) {
            callSession = createNewCallConfSession(0, 1, sessionId, 4, true);
            CallApi.recordCallSession(callSession);
        } else {
            callSession.setStatus(4);
            callSession.setIsConf(true);
        }
        
        Intent intent = new Intent(ConferenceApi.EVENT_CALL_CONF_STATUS_CHANGED);
        intent.putExtra(ConferenceApi.PARAM_CONF_STATUS, ConferenceApi.CALL_CONF_STATUS_ENTERED);
        intent.putExtra(ConferenceApi.PARAM_CONF_ERROR_CODE, ConferenceApi.CALL_CONF_ERROR_CODE_OK);
        intent.putExtra("call_session", callSession);
        boolean bret = LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        SciLog.logNty(TAG, "ConferenceApi sent conferenceEntered session id: " + sessionId + " sendBroadcast:"
                + bret);
    }
    
    /**
     * Status 1 marks the session as outgoing until it connects or ends.
     */
    private synchronized static void sendConferenceOutgoingBroadcast(long sessionId) {
        CallSession callSession = CallApi.getCallSessionById(sessionId);
        if (null == callSession) {
            LogApi.e(TAG, "sendConferenceOutgoingBroadcast sessionId: " + sessionId + " is unexpected");
            return;
        }
        callSession.setStatus(1);
        
        Intent intent = new Intent(ConferenceApi.EVENT_CALL_CONF_STATUS_CHANGED);
        intent.putExtra(ConferenceApi.PARAM_CONF_STATUS, ConferenceApi.CALL_CONF_STATUS_OUTGOING);
        intent.putExtra(ConferenceApi.PARAM_CONF_ERROR_CODE, ConferenceApi.CALL_CONF_ERROR_CODE_OK);
        
        intent.putExtra("call_session", callSession);
        boolean bret = LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        SciLog.logNty(TAG, "ConferenceApi sent conferenceOutgoing session id: " + sessionId + " sendBroadcast:"
                + bret);
    }
    
    /**
     * Example: an outgoing conference that terminates before connecting still has status 1, so the
     * broadcast carries CREATE_FAILED. After broadcasting, the session is removed and the
     * participant list is cleared.
     */
    private synchronized static void sendConferenceTerminatedBroadcast(long sessionId, long terminatedReason) {
        CallSession callSession = CallApi.getCallSessionById(sessionId);
        if (null == callSession) {
            LogApi.e(TAG, "sendConferenceTerminatedBroadcast sessionId: " + sessionId + " is unexpected");
            return;
        }
        int errorCode = ConferenceApi.CALL_CONF_ERROR_CODE_OK;
        // terminated while still outgoing means the conference was never created
        if ((callSession.getStatus() == 1)) {
            errorCode = ConferenceApi.CALL_CONF_ERROR_CODE_CREATE_FAILED;
        }
        
        callSession.setStatus(0);
        
        Intent intent = new Intent(ConferenceApi.EVENT_CALL_CONF_STATUS_CHANGED);
        intent.putExtra(ConferenceApi.PARAM_CONF_STATUS, ConferenceApi.CALL_CONF_STATUS_TERMED);
        intent.putExtra(ConferenceApi.PARAM_CONF_ERROR_CODE, errorCode);
        
        intent.putExtra("call_session", callSession);
        boolean bret = LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        SciLog.logNty(TAG, "ConferenceApi sent conferenceTerminated session id: " + sessionId + " errorCode: "
                + errorCode + " sendBroadcast:" + bret);
        
        CallApi.removeCallSession(sessionId);
        clearPartpsList();
    }
    
    /**
     * Turns a native participant list into one list broadcast plus a result broadcast per known
     * participant. Every return path deletes the native list handle, and a handle left undeleted
     * would stay allocated in the engine.
     */
    static void sendConferenceUpdateBroadcast(long sessionId, long participantsId) {
        CallSession callSession = CallApi.getCallSessionById(sessionId);
        if (null == callSession) {
            LogApi.e(TAG, "sendConferenceUpdateBroadcast sessionId: " + sessionId + " is unexpected");
            SciCall.confPtptLstDelete(participantsId);
            return;
        }
        long participantCount = SciCall.confPtptLstGetSize(participantsId);
        if (participantCount <= 0) {
            LogApi.e(TAG, "sendConferenceUpdateBroadcast No partp for conferece sessionId: " + sessionId);
            SciCall.confPtptLstDelete(participantsId);
            return;
        }
        List ptptList = new ArrayList();
        // One-element out-arrays reused on each iteration for the URI and the status (userdata).
        String[] uri = new String[1];
        long[] userdata = new long[1];
        for (int i = 0; i < participantCount; i++) {
            SciCall.confPtptLstGetPtpt(participantsId, i, null, uri, userdata, null, null);
            // Participants not in the tracked list are skipped entirely and appear in neither
            // broadcast.
            String ptptUri = getPartpOriginalUri(uri[0]);
            if (ptptUri == null) {
                continue;
            }
            ConfParticipant participant = new ConfParticipant(ptptUri, (int) userdata[0]);
            // a disconnect of a participant still being invited is reported elsewhere
            if (!((5 == participant.getStatus()) && isPartpOnInviting(ptptUri))) {
                sendParticipantOperateResultBroadcast(sessionId, participant.getPeerInfo().getNumber(),
                                                      participant.getStatus());
            }
            ptptList.add(participant);
        }
        SciCall.confPtptLstDelete(participantsId);
        
        // If every participant was skipped, no list broadcast is sent.
        if (ptptList.size() == 0) {
            LogApi.e(TAG, "sendConferenceUpdateBroadcast No partp in existed participant list");
            return;
        }
        Intent intent = new Intent(ConferenceApi.EVENT_CALL_CONF_PTPT_LIST_CHANGED);
        intent.putExtra(ConferenceApi.PARAM_CONF_PARTICIPANT_LIST, (Serializable) ptptList);
        boolean bret = LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        SciLog.logNty(TAG, "ConferenceApi sendConferenceUpdateBroadcast partpListId: " + participantsId
                + ", result: " + bret);
    }
    
    /**
     * sendDtmf.
     */
    public static void sendDtmf(long conferenceSessionId, String dtmf) {
        // Maps "0" to "9" to 0 to 9, "*" to 10 and "#" to 11, and logs and returns for anything
        // else, such as "12". dtmf must be non-null because equals is called on it.
        int dtmfId = 0;
        if (dtmf.equals("0")) {
            dtmfId = 0;
        } else if (dtmf.equals("1")) {
            dtmfId = 1;
        } else if (dtmf.equals("2")) {
            dtmfId = 2;
        } else if (dtmf.equals("3")) {
            dtmfId = 3;
        } else if (dtmf.equals("4")) {
            dtmfId = 4;
        } else if (dtmf.equals("5")) {
            dtmfId = 5;
        } else if (dtmf.equals("6")) {
            dtmfId = 6;
        } else if (dtmf.equals("7")) {
            dtmfId = 7;
        } else if (dtmf.equals("8")) {
            dtmfId = 8;
        } else if (dtmf.equals("9")) {
            dtmfId = 9;
        } else if (dtmf.equals("*")) {
            dtmfId = 10;
        } else if (dtmf.equals("#")) {
            dtmfId = 11;
        } else {
            LogApi.e(TAG, "Unknown dtmf");
            return;
        }
        
        SciCall.dtmf(conferenceSessionId, (char) dtmfId);
    }
    
    /**
     * Works out whether an engine state settles a pending invite or kick, updates the tracked list
     * to match and broadcasts the outcome. Unknown sessions and untracked URIs are logged and
     * dropped.
     */
    private static void sendParticipantOperateResultBroadcast(long sessionId, String participantUri, long state) {
        int errorCode = ConferenceApi.CALL_CONF_ERROR_CODE_OK;
        CallSession callSession = CallApi.getCallSessionById(sessionId);
        if (null == callSession) {
            LogApi.e(TAG, "sendParticipantOperateResultBroadcast sessionId: " + sessionId + " is unexpected");
            return;
        }
        if (!inPartpsList(participantUri)) {
            LogApi.e(TAG, "ConferenceApi sent participantOperateResult unknown participant: " + participantUri);
            return;
        }
        String originalUri = getPartpOriginalUri(participantUri);
        if (null == originalUri) {
            LogApi.e(TAG, "ConferenceApi sent receiveParticipantUpdate get uri failed");
            return;
        }
        
        // States 0 and 5 mean the participant left, and the entry is removed. A pending invite
        // gives INVITE_FAILED, a pending kick gives OK, and no pending operation removes it
        // silently. State 4 means the participant is in the conference, and the entry is marked
        // invited. A pending kick gives KICK_FAILED, a pending invite gives OK, and otherwise
        // nothing is broadcast. Example: inviting then state 5 broadcasts INVITE_FAILED.
        switch ((int) state) {
            case 0:
            case 5:
                if (isPartpOnInviting(originalUri)) {
                    // we attempt to invite partp failed
                    errorCode = ConferenceApi.CALL_CONF_PTPT_ERROR_CODE_INVITE_FAILED;
                } else if (isPartpOnKicking(originalUri)) {
                    // we have kick partp perfectly
                } else {
                    // no pending operation, remove directly
                    LogApi.d(TAG, "ConferenceApi sent receiveParticipantUpdate already out conf ");
                    removePartpInList(originalUri);
                    return;
                }
                // Removal happens only after the invite and kick checks, because those checks read
                // the entry's status.
                removePartpInList(originalUri);
                break;
            case 4:
                if (isPartpOnKicking(originalUri)) {
                    // we attempt to kick partp failed
                    errorCode = ConferenceApi.CALL_CONF_PTPT_ERROR_CODE_KICK_FAILED;
                } else if (isPartpOnInviting(originalUri)) {
                    // we have invite partp perfectly
                } else {
                    // no pending operation, mark as invited directly
                    LogApi.d(TAG, "ConferenceApi sent receiveParticipantUpdate already in conf ");
                    setPartpStatusInvited(originalUri);
                    return;
                }
                setPartpStatusInvited(originalUri);
                break;
            // Alerting (3) and any other state leave the list unchanged and send nothing.
            case 3:
            default:
                LogApi.d(TAG, "ConferenceApi receive unsupported ParticipantUpdate state: " + state);
                return;
        }
        
        // Carries the stored URI and the raw engine state, not the local status code.
        ConfParticipant participant = new ConfParticipant(originalUri, (int) state);
        Intent intent = new Intent(ConferenceApi.EVENT_CALL_CONF_PTPT_OPERATE_RESULT);
        intent.putExtra(ConferenceApi.PARAM_CONF_PARTICIPANT, participant);
        intent.putExtra(ConferenceApi.PARAM_PARTICIPANT_ERR_CODE, errorCode);
        boolean bret = LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        SciLog.logNty(TAG, "ConferenceApi sent receiveParticipantUpdate participant: " + originalUri + ", state: "
                + state + ", errorCode: " + errorCode + ", result: " + bret);
    }
    
    public static void setConferenceSessionListener(ConferenceSessionListener listener) {
        // Replaces any earlier listener; passing null stops the notifications.
        mConferenceSessionListener = listener;
    }
    
    /**
     * Removing before adding keeps one entry per URI and moves the updated entry to the end of the
     * list.
     */
    private static void setPartpStatus(String uri, int status) {
        if (null != uri) {
            removePartpInList(uri);
            ConfParticipant temp = new ConfParticipant(uri, status);
            existPartpsList.add(temp);
        }
    }
    
    protected static void setPartpStatusInvited(String uri) {
        setPartpStatus(uri, 4);
    }
    
    protected static void setPartpStatusInviting(String uri) {
        setPartpStatus(uri, 2);
    }
    
    protected static void setPartpStatusKicking(String uri) {
        setPartpStatus(uri, 6);
    }
    
    public static void startAudio(long conferenceSessionId) {
        SciCall.audioStart(conferenceSessionId);
    }
    
    /**
     * Player for the current termination tone; stopTerminateTone releases it and sets it to null.
     */
    private static MediaPlayer mediaPlayerTerminate = null;
    
    private static void startTerminateTone(long terminatedReason) {
        // Any tone still playing is released first, so only one player exists at a time.
        stopTerminateTone();
        
        String packageName = mContext.getPackageName();
        int toneId = 0;
        
        switch ((int) terminatedReason) {
            case SESSION_TERMINATED_NORMAL:
                break;
            
            case SESSION_TERMINATED_NOT_AVAILABLE:
                // Resources are looked up by name in the app's raw folder. If a resource is
                // missing, the id stays 0 and no tone plays.
                toneId = mContext.getResources().getIdentifier("call_failed", "raw", packageName);
                break;
            
            case SESSION_TERMINATED_BUSY:
                toneId = mContext.getResources().getIdentifier("busy", "raw", packageName);
                break;
            
            default:
                break;
        }
        
        if (toneId != 0) {
            mediaPlayerTerminate = MediaPlayer.create(mContext, toneId);
            if (mediaPlayerTerminate != null) {
                // Looping is on, so the tone repeats until the delayed stop 2500 ms later.
                mediaPlayerTerminate.setLooping(true);
                mediaPlayerTerminate.start();
                
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        stopTerminateTone();
                    }
                }, 2500);
            }
        }
    }
    
    public static void stopAudio(long conferenceSessionId) {
        SciCall.audioStop(conferenceSessionId);
    }
    
    /**
     * Does nothing when no tone is playing. It is also called from the delayed Runnable and from
     * terminateSession.
     */
    synchronized static void stopTerminateTone() {
        if (mediaPlayerTerminate != null) {
            mediaPlayerTerminate.stop();
            mediaPlayerTerminate.release();
            mediaPlayerTerminate = null;
        }
    }
    
    public static void switchSpeaker() {
        SciMedia.switchSpk();
    }
    
    public static void switchSpeakerTo(int spkPos) {
        SciMedia.switchSpkTo(spkPos);
    }
    
    /**
     * terminateSession.
     */
    public static void terminateSession(long conferenceSessionId) {
        // Silences any remaining tone before asking the engine to end the session with reason 0.
        // The termination callback then does the cleanup.
        stopTerminateTone();
        SciCall.term(conferenceSessionId, 0);
    }
    
    public static void unMuteConference() {
        // Acts on the stored session id, the same one muteConference uses.
        SciCall.audioStart(mConferenceSessionId);
    }
    
    public static void unholdAudio(long conferenceSessionId) {
        SciCall.audioUnHold(conferenceSessionId);
        
    }
}
