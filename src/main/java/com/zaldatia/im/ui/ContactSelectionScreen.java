/*
 * Screen that lists the contacts found by ContactSummaryLoader. When one is tapped, it either
 * returns that contact's id to the caller or starts a chat with its number. onCreate registers the
 * local progress receiver, binds the views and reads the launch extras. Each onResume builds a
 * loader for the current filter type, hands it to the loader manager under id 0 and swaps in a new
 * adapter over the contacts list. Partial lists reach the adapter through the receiver and
 * applySelection, and the final list arrives through onLoadFinished and updateContacts. Taps come
 * back through onResult with the row position.
 */
package com.zaldatia.im.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.rcs.contact.Contact;
import com.huawei.rcs.contact.ContactApi;
import com.talktalk.R;
import com.zaldatia.beans.MyContactSummary;
import com.zaldatia.im.list.ContactListAdapter;
import com.zaldatia.im.loader.ContactSummaryLoader;
import com.zaldatia.receivers.ResultListener;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.NumberFormatter;
import com.zaldatia.widget.ListDividerDecoration;
import com.zaldatia.widget.MyCustomTextView;

import java.util.ArrayList;
import java.util.List;

public class ContactSelectionScreen extends FragmentActivity implements LoaderManager.LoaderCallbacks, ResultListener {

    private RecyclerView recentList = null;
    private List contacts = new ArrayList(); 
    private ContactListAdapter adapter = null;
    private boolean sendResultBack = false;
    private static boolean initialized = false;
    /**
     * Lets updateEmptyView act only once, so the first delivered result decides whether the empty
     * view shows.
     */
    private boolean emptyShown = false;
    private ImageView backButton = null;
    private TextView createGroupButton = null;
    MyCustomTextView loadingView = null;
    private MyCustomTextView emptyView = null;
    private Loader loader = null;
    /**
     * Used when the launch intent has no extras. Otherwise readIntentExtras overwrites it with the
     * extra, which is 0 when that key is absent.
     */
    private int filterType = 2;
    
    BroadcastReceiver selectionReceiver = new ContactSelectionReceiver(this);
    
    private void readIntentExtras() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        
        // Any extras at all put the screen in picker mode. The filter and the result flag are read
        // from them, falling back to 0 and false when a key is absent, and the create-group button
        // is hidden.
        if(intent != null && extras != null) {
            filterType = extras.getInt("contact_filter_type");
            sendResultBack = extras.getBoolean("shoudSendResultBack");
            createGroupButton.setVisibility(View.GONE);
        }
    }
    
    void applySelection(Intent intent) {
        ArrayList conts = intent.getParcelableArrayListExtra("key_contacts_selection");
        boolean loadingFinished = intent.getBooleanExtra("key_contacts_selection_loading_finished", false);
        
        // Only unfinished progress broadcasts change the adapter here, and the finished one is
        // left to onLoadFinished. A broadcast that arrives before onResume has built the adapter
        // is dropped.
        if(!loadingFinished && adapter != null) {
            adapter.setContacts(conts);
            adapter.notifyDataSetChanged();
        }
    }

    private void bindViews() {
        recentList = (RecyclerView)this.findViewById(R.id.recentListView);
        recentList.setLayoutManager(new LinearLayoutManager(this));
        recentList.setItemAnimator(new DefaultItemAnimator());
        recentList.addItemDecoration(new ListDividerDecoration(this));
        loadingView = (MyCustomTextView)this.findViewById(R.id.loadingView);
        emptyView = (MyCustomTextView)this.findViewById(R.id.emptyView);
        
        backButton = (ImageView)this.findViewById(R.id.imgBack);
        backButton.setOnClickListener(new ContactSelectionBackListener(this));
        
        createGroupButton = (TextView)this.findViewById(R.id.createGroup);
        createGroupButton.setOnClickListener(new ContactSelectionComingSoonListener(this));
    }
    
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter("com.talktalk.action.update_contacts_selection_list");
        LocalBroadcastManager.getInstance(this).registerReceiver(selectionReceiver, filter);
    }
    
    private void initLoader2() {
        getSupportLoaderManager().initLoader(0, null, this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_contact_selection_screen);
        registerReceiver();
        bindViews();
        // Must come after bindViews, because readIntentExtras hides createGroupButton, which
        // bindViews assigns.
        readIntentExtras();
    }
    
    private void updateEmptyView() {
        if(!emptyShown) {
            if(adapter.getCount() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            emptyShown = true;
        }
    }
    
    /**
     * Takes the loader's final list. A null list leaves in place whatever partial list the
     * broadcasts already put in the adapter.
     */
    public void updateContacts(Loader loader, List data) {
        loadingView.setVisibility(View.GONE);
        
        if(data != null){
            adapter.setContacts(data);
            adapter.notifyDataSetChanged();
        }
        
        updateEmptyView();
    }
    
    public void onContactPicked(Integer pos) {
        MyContactSummary info = adapter.getContact(pos);
        // The contact is looked up again by the row's number, and its id is what a picker caller
        // receives.
        Contact contact = ContactApi.getContact(info.getNumber());
        
        if (sendResultBack) {
            Intent back = new Intent();
            Bundle extra = new Bundle();
            extra.putLong("contact", contact.getId());
            back.putExtras(extra);
            back.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            setResult(RESULT_OK, back);
            finish();
        } else {
            String phoneNumber = info.getNumber();
            // The cleaned and formatted number is used only for the own-number check, and
            // startChat gets the raw number. A null formatted number still starts the chat. When
            // isNotOwnNumber returns false, nothing happens and the screen stays open.
            String cleanedNumber = NumberFormatter.formatNumber(this, CommonUtils.cleanPhoneNumber(phoneNumber));
            if (cleanedNumber == null
                    || CommonUtils.isNotOwnNumber(cleanedNumber, this, 0)) {
                CommonUtils.startChat(phoneNumber, this);
                finish();
            }
        }
    }

    @Override
    public Loader onCreateLoader(int arg0, Bundle arg1) {
        loadingView.setVisibility(View.VISIBLE);
        // Returns the loader that onResume built. The loader manager calls this only when id 0 has
        // no loader yet.
        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        updateContacts(loader, (List)data);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(selectionReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new loader object is built on every resume, but initLoader reuses an existing id-0
        // loader. Only the first one runs until onBackPressed destroys it.
        loader = new ContactSummaryLoader(this, filterType);
        initLoader2();
        // Passing false keeps the existing view holders instead of removing and recycling them
        // when the new adapter goes in.
        adapter = new ContactListAdapter(contacts, R.layout.layout_item_message_history,  this, this);
        recentList.swapAdapter(adapter, false);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        getSupportLoaderManager().destroyLoader(0);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        
    }

    @Override
    public void onResult(Object result) {
        // The result is cast to Integer and used as the row position, so any other type throws
        // ClassCastException.
        onContactPicked((Integer)result);
    }
}
