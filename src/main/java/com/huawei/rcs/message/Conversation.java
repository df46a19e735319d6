package com.huawei.rcs.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * A conversation (thread) of one chat type: 1 single chat, 2 group, 3 mass, 4 custom. It holds
 * the thread id, the peer numbers, the last message and the counts the lists show.
 */
public abstract class Conversation implements Serializable {
    private static final long serialVersionUID = -1823429870418424613L;
    private static final String TAG = "IM_Conversation";

    /**
     * The folder a conversation is filed in; ChatManager keeps them by conversation key.
     */
    public static class FolderInfo {
        public int chatType;
        public String folderPath;

        public FolderInfo() {
        }
    }

    protected int chatType = 1;
    protected long threadId;
    protected String numbers;
    protected String uri;
    protected Message lastMsg;
    protected int msgCount;
    protected int unReadMsgCount;
    protected long msgKeyId;
    protected long time;
    protected String folderPath;

    /**
     * The JSON body of a text that carries a position: the text under "body" and the position
     * under "latitude" and "longitude". Returns null when latitude or longitude is missing.
     */
    public static String getTextLocationJson(String body, String longitude, String latitude, String accuracy) {
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("body", body == null ? "" : body);
            json.put("latitude", latitude);
            json.put("longitude", longitude);
            if (!TextUtils.isEmpty(accuracy)) {
                json.put("accuracy", accuracy);
            }
        } catch (JSONException e) {
            LogApi.e(TAG, "getTextLocationJson " + e.getMessage());
            return null;
        }
        return json.toString();
    }

    /**
     * The same JSON from the "latitude", "longitude" and "accuracy" extras of the intent; null
     * when there is no intent or no position in it.
     */
    public static String getTextLocationJson(String body, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return null;
        }
        Bundle extras = intent.getExtras();
        Object lat = extras.get("latitude");
        Object lon = extras.get("longitude");
        Object acc = extras.get("accuracy");
        return getTextLocationJson(body, lon == null ? null : String.valueOf(lon), lat == null ? null
                : String.valueOf(lat), acc == null ? null : String.valueOf(acc));
    }

    public int getChatType() {
        return chatType;
    }

    /**
     * The kind TopConversation files a pinned conversation under: 1 group, 0 any other.
     */
    public int getExtType() {
        return isGroup() ? 1 : 0;
    }

    public long getKeyId() {
        return threadId;
    }

    public Message getLastMsg() {
        return lastMsg;
    }

    /**
     * The newest messages of the conversation, at most limit of them (0 or less: all), oldest
     * first.
     */
    public List getMessageList(int limit) {
        return MessageTable.getMessageList(threadId, chatType, -1L, limit, false);
    }

    public String getNumber() {
        return numbers;
    }

    public long getThreadId() {
        return threadId;
    }

    public long getTime() {
        return time;
    }

    public int getUnreadMessageCount() {
        return unReadMsgCount;
    }

    /**
     * Whether the last message is a draft.
     */
    public boolean hasDraft() {
        return lastMsg != null && lastMsg.getStatus() == 2;
    }

    /**
     * Whether the conversation holds a draft addressed to a number.
     */
    public boolean isDraftWithName() {
        return hasDraft() && !TextUtils.isEmpty(numbers);
    }

    public boolean isGroup() {
        return chatType == 2;
    }

    /**
     * Removes the conversation with its messages.
     */
    public abstract void remove();

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUnreadMessageCount(int unReadMsgCount) {
        this.unReadMsgCount = unReadMsgCount;
    }

    /*
     * Sending, drafts and reading belong to the conversations that can send: MessageConversation
     * and GroupConversation override these. Here nothing is sent or stored.
     */

    public String getDraft() {
        return null;
    }

    public void read() {
    }

    public int removeAllMessage() {
        return 0;
    }

    public boolean removeDraft() {
        return false;
    }

    public boolean saveDraft(String body) {
        return false;
    }

    public FileMessage sendFile(String file) {
        return null;
    }

    public FileMessage sendFile(String file, String previewImage) {
        return null;
    }

    public FileMessage sendFile(String file, String previewImage, Intent intent) {
        return null;
    }

    public FileMessage sendFileAsFailed(String file) {
        return null;
    }

    public FileMessage sendFileAsFailed(String file, String previewImage) {
        return null;
    }

    public ImageMessage sendImage(String file) {
        return null;
    }

    public ImageMessage sendImage(String file, String previewImage) {
        return null;
    }

    public ImageMessage sendImage(String file, String previewImage, Intent intent) {
        return null;
    }

    public ImageMessage sendImageAsFailed(String file) {
        return null;
    }

    public ImageMessage shareImage(String file) {
        return null;
    }

    public LocationMessage sendLocation(double latitude, double longitude, String name, String address) {
        return null;
    }

    public LocationMessage sendLocation(double latitude, double longitude, String name, String address,
            Intent intent) {
        return null;
    }

    public LocationMessage sendLocationAsFailed(double latitude, double longitude, String name, String address) {
        return null;
    }

    public TextMessage sendText(String body) {
        return null;
    }

    public TextMessage sendText(String body, Intent intent) {
        return null;
    }

    public TextMessage sendTextAsFailed(String body) {
        return null;
    }

    public VcardMessage sendVcard(String vcardFile) {
        return null;
    }

    public VcardMessage sendVcardAsFailed(String vcardFile) {
        return null;
    }

    public VideoMessage sendVideo(String videoFile) {
        return null;
    }

    public VideoMessage sendVideo(String videoFile, String previewImage) {
        return null;
    }

    public VideoMessage sendVideo(String videoFile, String previewImage, Intent intent) {
        return null;
    }

    public VideoMessage sendVideoAsFailed(String videoFile) {
        return null;
    }

    public VoiceMessage sendVoice(String voiceFile, int duration) {
        return null;
    }

    public VoiceMessage sendVoice(String voiceFile, int duration, Intent intent) {
        return null;
    }

    public VoiceMessage sendVoiceAsFailed(String voiceFile, long duration) {
        return null;
    }
}
