package com.huawei.rcs.call;

/**
 * Told by ConferenceApi when a conference is established or terminated and when a participant
 * changes state.
 */
public interface ConferenceSessionListener {

    void onConferenceEstablished(long conferenceSessionId);

    void onConferenceTerminated(long conferenceSessionId, long terminatedReason);

    void onParticipantUpdate(long conferenceSessionId, String participant, long state);
}
