/*
 * Keeps one process-wide list of Message objects and a current key string behind a lazily created
 * singleton. Null messages are dropped on add, and getMessages hands back the backing list itself,
 * so callers see and can change the cache directly.
 */
package com.zaldatia.im.cache;

import com.huawei.rcs.message.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageCache {

    private List messages = new ArrayList();
    /**
     * Volatile so that the double-checked creation in getInstance gives other threads a fully
     * constructed object.
     */
    private static volatile MessageCache instance = null;
    private String currentKey;
    
    private MessageCache() {
        
    }
    
    public static MessageCache getInstance() {
        if(instance == null) {
            synchronized (MessageCache.class) {
                if(instance == null) {
                    instance = new MessageCache();
                }
            }
        }
        return instance;
    }
    
    public void addMessage(Message msg) {
        if(msg == null) {
            return;
        }
        messages.add(msg);
    }
    
    public void setCurrentKey(String key) {
        currentKey = key;
    }
    
    public List getMessages() {
        if(messages == null) {
            return new ArrayList();
        }
        return messages;
    }
    
    public void clearMessages() {
        if(messages != null) {
            messages.clear();
        }
    }
    
    public String getCurrentKey() {
        return currentKey;
    }

    public void resetCurrentKey() {
        currentKey = "";
    }
}
