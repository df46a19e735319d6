/*
 * Mutable holder for one row of a conversation list: identity, address, preview text, last message
 * time, photo, counts, and selection and visibility flags. Values come in through the constructor
 * and setters and go out through getters. Several fields can be set but have no getter here.
 */
package com.zaldatia.im.model;

import android.graphics.Bitmap;

public class ConversationItem {

    private long id;
    private boolean selected;
    private boolean enabled;
    private int status;
    private String address;
    private boolean hidden;
    private String subtitle;
    /**
     * Not a constructor argument, so it stays 0 until setUnreadCount is called.
     */
    private int unreadCount = 0;
    private long lastMessageTime;
    private Bitmap photo;
    /**
     * The constructor leaves this unset, so getDisplayName returns null until setDisplayName is
     * called.
     */
    private String displayName;
    private String preview;
    /**
     * Taken from the msgCount argument and kept apart from unreadCount. Neither count is derived
     * from the other here.
     */
    private int messageCount;
    /**
     * Filled from the constructor's isFavorite argument, and no method here reads or changes it.
     */
    private boolean muted;
    
    public ConversationItem(long id, int status, boolean selected, boolean enabled, String address, String subtitle,
            long lastMessageTime, String preview, Bitmap photo, int msgCount, boolean hidden, boolean isFavorite) {
        
        this.id = id;
        this.status = status;
        this.selected = selected;
        this.enabled = enabled;
        this.address = address;
        this.subtitle = subtitle;
        this.lastMessageTime = lastMessageTime;
        this.preview = preview;
        this.photo = photo;
        this.messageCount = msgCount;
        this.hidden = hidden;
        this.muted = isFavorite;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public void setPhoto(Bitmap bitmap) {
        photo = bitmap;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getPreview() {
        return preview;
    }

    public int getStatus() {
        return status;
    }
    
    public boolean isSelected() {
        return selected;
    }
    
    public boolean isEnabled() {
        return enabled;
    }
    
    public String getAddress() {
        return address;
    }
    
    public String getSubtitle() {
        return subtitle;
    }
    
    public long getLastMessageTime() {
        return lastMessageTime;
    }
}
