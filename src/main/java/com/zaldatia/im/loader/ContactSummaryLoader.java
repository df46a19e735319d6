/*
 * Background loader that turns ContactApi's contact summaries for one filter type into a flat list
 * of MyContactSummary rows, one per phone for which isRcsUser is true. loadInBackground runs
 * loadContacts, which rebuilds the contacts list from scratch and returns it as the load result.
 * While the loop runs, broadcastProgress sends a copy of the rows found so far over a local
 * broadcast. Each broadcast carries a flag that tells receivers whether loading has finished.
 */
package com.zaldatia.im.loader;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.rcs.contact.Contact;
import com.huawei.rcs.contact.ContactApi;
import com.huawei.rcs.contact.ContactSummary;
import com.huawei.rcs.contact.Phone;
import com.zaldatia.beans.MyContactSummary;

import java.util.ArrayList;
import java.util.List;

public class ContactSummaryLoader extends AsyncTaskLoader {

    private List lastResult;
    private ArrayList contacts;
    private int filterType = 2;
    /**
     * Set at the start of each load and read by broadcastProgress to decide the finished flag.
     */
    private int summaryCount;
    private Context context;
    
    public ContactSummaryLoader(Context context, int filterType) {
        super(context);
        this.filterType = filterType;
        this.context = context;
    }
    
    @Override
    protected void onStartLoading() {
        forceLoad();
        
        if(lastResult != null) {
            deliverResult(lastResult);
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
        publishResult((List)data);
    }
    
    private void releaseResult(List result) {
        
    }
    
    public void publishResult(List result) {
        super.onCanceled(result);
        releaseResult(result);
    }
    
    @Override
    public Object loadInBackground() {
        return loadContacts();
    }
    
    public List loadContacts() {
        List summary = ContactApi.getContactSummaryList(filterType);
        summaryCount = summary.size();
        List contactSummaries = new ArrayList();
        contacts = new ArrayList();
        int cursor = 0;
        
        // With an empty summary list the loop never runs and cursor stays 0. No contacts are added
        // either, so no broadcast is sent at all.
        for(cursor = 0; cursor <= summary.size() - 1; cursor++) {
            ContactSummary contactSummary = (ContactSummary)summary.get(cursor);
            Contact contact = ContactApi.getContact(contactSummary.getContactId());
            List phones = contact.getPhones();
            
            for(int i = 0; i <= phones.size() -1; i++) {
                if(((Phone)phones.get(i)).isRcsUser()) {
                    MyContactSummary s = new MyContactSummary();
                    s.setName(contactSummary.getDisplayName());
                    // Name, RCS flag, photo and status all come from the summary, so every row of
                    // one contact shares them. Only the number differs from phone to phone.
                    s.setRcsUser(contactSummary.isRcsUser());
                    s.setPhoto(contactSummary.getPhoto(context));
                    s.setStatus(contactSummary.getStatus());
                    s.setNumber(((Phone)phones.get(i)).getNumber());
                    contacts.add(s);
                }
            }
            
            // report the contacts found so far every five entries
            if(cursor % 5 == 0 && cursor > 0) {
                // For example, with 12 summaries, progress is sent after indices 5 and 10. Both
                // are below 12, so both broadcasts are marked unfinished.
                broadcastProgress(cursor);
            }
        }
        
        // After the loop, cursor equals the summary count, so this final broadcast is the one
        // marked finished. It is skipped when no row was produced.
        if(contacts != null && contacts.size() > 0) {
            broadcastProgress(cursor);
        }
        
        return contacts;
    }
    
    private void broadcastProgress(int progress) {
        Intent intent = new Intent("com.talktalk.action.update_contacts_selection_list");
        // The copy keeps the receiver's list apart from the one this loader keeps adding to.
        intent.putParcelableArrayListExtra("key_contacts_selection", new ArrayList(contacts));
        
        // Progress counts summaries and is compared with the summary count, so only the call
        // made after the loop is marked finished.
        if(progress >= summaryCount) {
            intent.putExtra("key_contacts_selection_loading_finished", true);
        } else {
            intent.putExtra("key_contacts_selection_loading_finished", false);
        }
        
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
