/*
 * Loads every conversation from MessagingApi in the background and keeps the last list it
 * delivered. Each start forces a fresh load and, when an earlier list exists, delivers that list
 * again at once.
 */
package com.zaldatia.im.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.huawei.rcs.message.MessagingApi;

import java.util.List;

public class ConversationListLoader extends AsyncTaskLoader {

    private List lastResult;
    
    public ConversationListLoader(Context context) {
        super(context);
    }
    
    @Override
    protected void onStartLoading() {
        forceLoad();
        
        if(lastResult != null) {
            publishResult(lastResult);
        }
    }

    @Override
    protected void onStopLoading() {
        super.cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        
        if(lastResult != null) {
            releaseResult(lastResult);
        }
    }
    
    @Override
    public void onCanceled(Object data) {
        deliverListResult((List)data);
    }
    
    private void releaseResult(List result) {
        
    }
    
    /**
     * deliverResult routes here. A result that arrives after reset is only released. Otherwise it
     * replaces lastResult and is passed on only while the loader is started, and the previous list
     * is released when it is a different object.
     */
    public void publishResult(List result) {
        if (isReset()) {
            releaseResult(result);
        } else {
            List old = lastResult;
            lastResult = result;

            if (isStarted()) {
                super.deliverResult(result);
            }

            if (old != null && old != result) {
                releaseResult(old);
            }
        }
    }
    
    /**
     * Cancelled data goes to the base onCanceled and is then released.
     */
    public void deliverListResult(List result) {
        super.onCanceled(result);
        releaseResult(result);
    }
    
    @Override
    public Object loadInBackground() {
        return loadConversations();
    }
    
    @Override
    public void deliverResult(Object data) {
        publishResult((List)data);
    }
    
    public List loadConversations() {
        return MessagingApi.getAllConversations();
    }
}
