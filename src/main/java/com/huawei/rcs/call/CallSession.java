package com.huawei.rcs.call;

import android.text.TextUtils;

import com.huawei.rcs.common.PeerInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One audio or video call. CallApi creates it, keeps it by session id and puts it into its
 * broadcasts under "call_session"; the controls act on the engine call of the same id.
 */
public class CallSession implements Serializable {

    private static final long serialVersionUID = 1L;

    private int errCode;

    private int type;

    private int originType;

    private PeerInfo peer;

    private long sessionId;

    private int status;

    private boolean isInComing;

    private boolean isConf;

    private boolean isWithoutSdp;

    private boolean isTerminatedByLocal = false;

    private boolean withEarlyMedia;

    private boolean isNurse;

    private int autoAnswer;

    private long ringtype;

    private long occurDate;

    private long sipCause;

    private long sipStatusCode;

    private long q850Cause;

    private String warningText;

    private String reasonText;

    private String featureCapsUri;

    private String referredByUri;

    private List<String> historyInfoNumList;

    private int diagnosesResult;

    private int diagnosesSrc;

    public CallSession(int errCode, int type, int originType, PeerInfo peer, long sessionId, int status,
            boolean isInComing, boolean isConf, boolean isWithoutSdp) {
        this.errCode = errCode;
        this.type = type;
        this.originType = originType;
        this.peer = peer;
        this.sessionId = sessionId;
        this.status = status;
        this.isInComing = isInComing;
        this.isConf = isConf;
        this.isWithoutSdp = isWithoutSdp;
        this.occurDate = System.currentTimeMillis();
    }

    public void accept(int type) {
        if (1 == type) {
            CallApi.acceptVideoCallX(sessionId);
        } else {
            CallApi.acceptAudioCall(sessionId);
        }
    }

    public void terminate() {
        isTerminatedByLocal = true;
        CallApi.terminateCall(sessionId);
    }

    public void hold() {
        CallApi.holdAudio(sessionId);
    }

    public void unHold() {
        CallApi.unholdAudio(sessionId);
    }

    public void mute() {
        CallApi.stopAudio(sessionId);
    }

    public void unMute() {
        CallApi.startAudio(sessionId);
    }

    public void sendDtmf(String dtmf) {
        CallApi.sendDtmf(sessionId, dtmf);
    }

    public boolean isAbleToHold() {
        return CallApi.isAbleToHold(sessionId);
    }

    public boolean isAbleToUnhold() {
        return CallApi.isAbleToUnhold(sessionId);
    }

    /**
     * Seconds from the answer (occurDate) until now.
     */
    public int calcDuration() {
        return (int) ((System.currentTimeMillis() - occurDate) / 1000);
    }

    /**
     * 0 the "from" uri of the invitation, 1 the referred-by uri, 3 the history-info numbers.
     */
    public String getSipContent(int index) {
        switch (index) {
        case 0:
            return featureCapsUri;
        case 1:
            return referredByUri;
        case 3:
            return null == historyInfoNumList ? null : TextUtils.join(",", historyInfoNumList);
        default:
            return null;
        }
    }

    public boolean isTerminatedByPeer() {
        return !isTerminatedByLocal;
    }

    public int getDetailsType() {
        return originType;
    }

    public void setOriginType(int originType) {
        this.originType = originType;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PeerInfo getPeer() {
        return peer;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isInComing() {
        return isInComing;
    }

    public void setIsConf(boolean isConf) {
        this.isConf = isConf;
    }

    public void setWithEarlyMedia(boolean withEarlyMedia) {
        this.withEarlyMedia = withEarlyMedia;
    }

    public boolean isNurse() {
        return isNurse;
    }

    public void setNurse(boolean isNurse) {
        this.isNurse = isNurse;
    }

    public void setAutoAnswer(int autoAnswer) {
        this.autoAnswer = autoAnswer;
    }

    public void setRingtype(long ringtype) {
        this.ringtype = ringtype;
    }

    public long getOccurDate() {
        return occurDate;
    }

    public void setOccurDate(long occurDate) {
        this.occurDate = occurDate;
    }

    public long getSipCause() {
        return sipCause;
    }

    public void setSipCause(long sipCause) {
        this.sipCause = sipCause;
    }

    public long getSipStatusCode() {
        return sipStatusCode;
    }

    public void setSipStatusCode(long sipStatusCode) {
        this.sipStatusCode = sipStatusCode;
    }

    public void setQ850Cause(long q850Cause) {
        this.q850Cause = q850Cause;
    }

    public String getWarningText() {
        return warningText;
    }

    public void setWarningText(String warningText) {
        this.warningText = warningText;
    }

    public String getReasonText() {
        return reasonText;
    }

    public void setReasonText(String reasonText) {
        this.reasonText = reasonText;
    }

    public void setFeatureCapsUri(String featureCapsUri) {
        this.featureCapsUri = featureCapsUri;
    }

    public void setReferredByUri(String referredByUri) {
        this.referredByUri = referredByUri;
    }

    public List getHistoryInfoNumList() {
        return historyInfoNumList;
    }

    public void setHistoryInfoNumList(List<String> historyInfoNumList) {
        this.historyInfoNumList = historyInfoNumList;
    }

    public void setDiagnosesResult(int diagnosesResult) {
        this.diagnosesResult = diagnosesResult;
    }

    public void setDiagnosesSrc(int diagnosesSrc) {
        this.diagnosesSrc = diagnosesSrc;
    }
}
