/*
 * Loads the messages of the conversation given at construction in the background and keeps the
 * last list it delivered. Each start forces a fresh load and, when an earlier list exists,
 * delivers that list again at once.
 */
package com.zaldatia.im.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.huawei.rcs.message.MessageConversation;

import java.util.List;

public class MessageListLoader extends AsyncTaskLoader {

    private List lastResult;
    private MessageConversation conversation;
    
    public MessageListLoader(Context context, MessageConversation conversation) {
        super(context);
        this.conversation = conversation;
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
     * deliverResult routes here. After reset the result is only released. Otherwise it becomes
     * lastResult, reaches the base deliverResult only while the loader is started, and the list it
     * replaced is released when it is a different object.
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
        return loadMessages();
    }
    
    @Override
    public void deliverResult(Object data) {
        publishResult((List)data);
    }
    
    public List loadMessages() {
        // The argument 50 is passed on every load, and the loader offers no way to ask for a
        // different count.
        return conversation.getMessageList(50);
    }
}
