/*
 * Shows the device contacts as a swipeable, searchable list and keeps it in step with several
 * update sources. Contacts arrive from a ContactsLoader started by loadContacts, from local
 * broadcasts handled in handleContactsIntent, and from the pendingChanges map, and each path
 * pushes a list into the adapter through refreshList. onCreate registers the receivers before
 * bindViews builds the adapter, so a broadcast that arrives first stores only the id and position
 * maps, while a loader result still reaches ContactManager. Swipes open and close rows by flipping
 * entries in the adapter's selectionFlags and animating each row's inner layout, and a right swipe
 * first closes the first open row it finds.
 */
package com.zaldatia.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talktalk.R;
import com.zaldatia.beans.ContactExtras;
import com.zaldatia.beans.MyContactSummary;
import com.zaldatia.contacts.ContactManager;
import com.zaldatia.loader.ContactsLoader;
import com.zaldatia.ui2.AnimatedView;
import com.zaldatia.ui2.SwipeCallback;
import com.zaldatia.ui2.SwipeGestureListener;
import com.zaldatia.util.Analytics;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.widget.ContactListAdapter;
import com.zaldatia.widget.IndexableListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ContactsScreen extends FragmentActivity implements LoaderManager.LoaderCallbacks, AbsListView.OnScrollListener,
        SwipeCallback
{

    IndexableListView listView;

    private EditText searchField;

    private BroadcastReceiver offlineReceiver;

    private BroadcastReceiver phoneInfoReceiver;

    private ImageButton searchButton;

    private ImageButton addButton;

    private ImageButton backButton;

    private final int loaderId = 1;

    /**
     * Maps Long contact ids to ContactExtras; applyPendingChanges reads it after each non-empty
     * load and then empties it.
     */
    ConcurrentHashMap pendingChanges;

    private ContentObserver contactsObserver;

    private String title;

    /**
     * Adapter position of the open row, or -1 for none; onSwipeRight sets it, onSwipeLeft clears
     * it only when that same row closes, and refreshList hands it to markSelected so the open row
     * survives each data change.
     */
    public int selectedPosition;

    ContactListAdapter adapter;

    public GestureDetector gestureDetector;

    /**
     * While true, handleContactsIntent stores new lists in ContactManager without redrawing, so
     * the filtered results on screen are not replaced mid-search.
     */
    boolean searchActive;

    public AdapterView.OnItemClickListener itemClickListener;

    int previousPosition;

    private int rightSwipeDuration;

    private int leftSwipeDuration;

    /**
     * The two receivers are created here so that they exist before onCreate registers them and
     * onDestroy unregisters them.
     */
    public ContactsScreen()
    {
        pendingChanges = new ConcurrentHashMap();
        title = "";
        selectedPosition = -1;
        adapter = null;
        searchActive = false;
        itemClickListener = new ContactItemClickListener(this);
        previousPosition = -1;
        rightSwipeDuration = 150;
        leftSwipeDuration = 150;
        contactsUpdateReceiver = new ContactsIntentReceiver(this);
        loginStatusReceiver = new ContactsStatusReceiver(this);
    }

    /**
     * ListView children cover only the rows on screen, so the adapter position is shifted by the
     * first visible position: with row 10 first on screen, position 12 maps to child 2. A row
     * scrolled off screen gives null from getChildAt, and both animate methods then do nothing.
     */
    private View getRowView(int position)
    {
        Log.v("voipapp", (new StringBuilder()).append("getRightSwipedView position: ").append(position).toString());
        return listView.getChildAt(position - listView.getFirstVisiblePosition());
    }

    /**
     *  Caches the views of the screen.
     */
    private void bindViews()
    {
        searchButton = (ImageButton) findViewById(R.id.search_btn);
        addButton = (ImageButton) findViewById(R.id.add_btn);
        backButton = (ImageButton) findViewById(R.id.backButton);
        searchField = (EditText) findViewById(R.id.edtSearch);
        listView = (IndexableListView) findViewById(R.id.list);
        listView.setFastScrollEnabled(true);
        TextView heading = (TextView) findViewById(R.id.echo_heading);
        heading.setText(getString(R.string.echo_heading, new Object[] { getString(R.string.app_name)
        }));
        // The adapter starts on an empty list; refreshList then fills it from ContactManager, so a
        // list loaded earlier shows at once, and loadContacts only starts a fetch when that list
        // is empty or not loaded.
        List searchItems = new ArrayList();
        adapter = new ContactListAdapter(this,R.layout.contact_item, searchItems);
        refreshList(ContactManager.getInstance().getContacts());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(this);
        loadContacts();
    }

    /**
     *  Handles a received contacts update intent.
     *  
     *  @param intent
     *      the received intent.
     */
    void handleContactsIntent(Intent intent)
    {

        List contacts = intent.getParcelableArrayListExtra("key_contacts");
        boolean loadingFinished = intent.getBooleanExtra("key_contacts_loading_finished", false);
        ConcurrentHashMap idMap = (ConcurrentHashMap) intent.getSerializableExtra("key_contacts_id_map");
        ConcurrentHashMap positionMap = (ConcurrentHashMap) intent
                .getSerializableExtra("key_contacts_position_map");
        // The id and position maps are stored on every broadcast, even when the adapter does not
        // exist yet or loading has finished.
        ContactManager.getInstance().setIdMap(idMap);
        ContactManager.getInstance().setPositionMap(positionMap);
        // The list itself is taken only from broadcasts sent while loading is still in progress; a
        // broadcast flagged as finished updates just the maps.
        if (!loadingFinished && adapter != null)
        {
            // During a search the filtered view is left alone, but ContactManager still takes the
            // new list, and leaving search with toggleSearch(false) redraws from it.
            if (!searchActive)
                refreshList(contacts);
            ContactManager.getInstance().setContacts(contacts);
        }
    }

    /**
     * Synchronized, so two right-swipe animations are never set up at the same time; clearing the
     * inner layout's animation first stops any slide still running on that row.
     */
    private synchronized void animateSwipeRight(View swipeRightView, int animResId)
    {
        Log.v("voipapp", "swipeRightView should start animation");
        if (swipeRightView != null)
        {
            AnimatedView animatedView = new AnimatedView(this, new SlidingPanelCallback(this, swipeRightView), animResId,
                    rightSwipeDuration);
            swipeRightView.findViewById(R.id.rel_lay).clearAnimation();
            swipeRightView.findViewById(R.id.rel_lay).startAnimation(animatedView.getAnimation());
        }
    }

    void filterContacts(String txt)
    {
        adapter.filterContacts(txt);
    }

    /**
     * Method to refresh the list of contacts.
     * 
     * @param contacts
     *            the list of contacts.
     */
    private void refreshList(List contacts)
    {
        // The same list becomes both the shown list and the full list that filtering works from,
        // and the open row is marked again before the view is told to redraw.
        adapter.setContacts(contacts);
        adapter.setFullList(contacts);
        adapter.markSelected(selectedPosition);
        adapter.notifyDataSetChanged();
    }

    /**
     * Method to change the display of various controls based on the shown
     * search state.
     * 
     * @param showSearch
     *            the search state.
     */
    private void toggleSearch(boolean showSearch)
    {
        if (showSearch)
        {
            searchButton.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            ((RelativeLayout) findViewById(R.id.search_container)).setVisibility(View.VISIBLE);
            searchField.requestFocus();
            searchField.setText("");
            showSoftKeyboard(searchField);
        } else
        {
            searchButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            searchField.clearFocus();
            searchField.setText("");
            hideSoftKeyboard(searchField);
            ((RelativeLayout) findViewById(R.id.search_container)).setVisibility(View.GONE);
            // Redraws from ContactManager because broadcasts that came in during the search did
            // not update the screen.
            refreshList(ContactManager.getInstance().getContacts());
        }
    }

    /**
     * Method to initiate the required receivers.
     */
    private void registerReceivers()
    {
        registerUpdateReceiver();
        registerOfflineReceiver();
        registerPhoneInfoReceiver();
        registerContactObserver();
    }

    /**
     * Plays the left swipe animation on the given row.
     * 
     * @param swipeLeftView
     *            the view that has to be animated.
     * @param animResId
     *            the id of the animation resource.
     */
    private void animateSwipeLeft(View swipeLeftView, int animResId)
    {
        Log.v("voipapp", "swipeLeftView, should start animation");
        if (swipeLeftView != null)
        {
            // Mirrors animateSwipeRight but uses PanelStateListener as the callback and
            // leftSwipeDuration as the length.
            AnimatedView animatedView = new AnimatedView(this, new PanelStateListener(this, swipeLeftView), animResId,
                    leftSwipeDuration);
            swipeLeftView.findViewById(R.id.rel_lay).clearAnimation();
            swipeLeftView.findViewById(R.id.rel_lay).startAnimation(animatedView.getAnimation());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zaldatia.ui2.SwipeCallback#onSwipeLeft(int, int)
     */
    @Override
    public void onSwipeLeft(int x, int y)
    {
        try
        {
            // pointToPosition returns -1 when no row lies under the touch point, and such a swipe
            // is ignored.
            int swippedPosition = listView.pointToPosition(x, y);
            // Only a row whose flag is set can be closed; selectedPosition is reset only when the
            // closed row is the one it records.
            if (swippedPosition != -1 && (Boolean) adapter.selectionFlags.get(swippedPosition))
            {
                if (selectedPosition == swippedPosition)
                    selectedPosition = -1;
                adapter.selectionFlags.set(swippedPosition, Boolean.FALSE);
                View swipeLeftView = getRowView(swippedPosition);
                animateSwipeLeft(swipeLeftView, R.anim.slide_left);
            }
        } catch (IndexOutOfBoundsException e)
        {
            Log.i("ContactScreen-onSwipeLeft", "AIOBE");
        }
    }

    /**
     * Should show/hide the keyboard.
     * @param showKeyboard
     *            flag to toggle keyboard.
     */
    private void toggleKeyboard(boolean showKeyboard)
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (showKeyboard)
        {
            imm.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
        } else
        {
            // hide the keyboard
            imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        }
    }

    /**
     * Shared by bindViews and the login-status receiver. Because initLoader with an existing id
     * reuses that loader instead of starting another, repeated calls do not stack up loads.
     */
    final void loadContacts()
    {
        LoaderManager loaderManager = getSupportLoaderManager();
        if (ContactManager.getInstance().getCount() == 0 || !ContactManager.getInstance().isLoaded())
            loaderManager.initLoader(loaderId, null, this);
    }

    BroadcastReceiver contactsUpdateReceiver;
    BroadcastReceiver loginStatusReceiver;

    /**
     * Method to register for contact intent.
     */
    private void registerUpdateReceiver()
    {
        IntentFilter intentFilter = new IntentFilter("com.talktalk.action.update_contacts_list");
        LocalBroadcastManager.getInstance(this).registerReceiver(contactsUpdateReceiver, intentFilter);
    }

    /**
     * Method to register a receiver for the offline refresh broadcast.
     */
    private void registerOfflineReceiver()
    {
        offlineReceiver = new NoopReceiver(this);
        IntentFilter filter = new IntentFilter("com.huawei.rcs.contact.REFRESH_OFFLINE");
        LocalBroadcastManager.getInstance(this).registerReceiver(offlineReceiver, filter);
    }

    private void registerPhoneInfoReceiver()
    {
        phoneInfoReceiver = new PhoneChangeReceiver(this);
        IntentFilter infoFilter = new IntentFilter("com.huawei.rcs.contact.PHONEINFO_CHANGED");
        LocalBroadcastManager.getInstance(this).registerReceiver(phoneInfoReceiver, infoFilter);
    }

    /**
     * Method to check when the contacts have changed.
     */
    @SuppressLint("HandlerLeak")
    private void registerContactObserver()
    {
        // The Handler is created on the main thread, so observer callbacks are posted there;
        // passing true also reports changes to URIs below Contacts.CONTENT_URI.
        contactsObserver = new ContactsChangeObserver(this, new Handler());
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactsObserver);
    }

    /**
     * Method to refresh the UI with the latest contact, if any.
     */
    private void applyPendingChanges()
    {
        // Each entry overwrites RCS flag, status and photo on the contact ContactManager holds. The
        // list is then refreshed once for all entries and the map emptied. Ids with no summary in
        // ContactManager are dropped without effect.
        if (pendingChanges != null && pendingChanges.size() > 0)
        {
            List newList = ContactManager.getInstance().getContacts();
            for (Iterator iterator = pendingChanges.keySet().iterator(); iterator.hasNext();)
            {
                Long contactId = (Long) iterator.next();
                MyContactSummary contact = ContactManager.getInstance().getSummary(contactId);
                if (contact != null)
                {
                    int position = ContactManager.getInstance().indexOf(contact);
                    ContactExtras extras = (ContactExtras) pendingChanges.get(contactId);
                    contact.setRcsUser(extras.isRcsUser());
                    contact.setStatus(extras.getStatus());
                    contact.setPhoto(extras.getPhoto());
                    newList.set(position, contact);
                }
            }

            refreshList(newList);
            pendingChanges.clear();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.zaldatia.ui2.SwipeCallback#onSwipeRight(int, int)
     */
    @Override
    public void onSwipeRight(int x, int y)
    {
        try
        {
            int swippedPosition = listView.pointToPosition(x, y);
            Log.d("ContactScreen", (new StringBuilder()).append("Right=").append(swippedPosition).append(", Rprevious=")
                    .append(previousPosition).toString());
            if (swippedPosition != -1)
            {
                // Recorded even when the row is already open, in which case nothing else changes.
                selectedPosition = swippedPosition;
                if (!(Boolean) adapter.selectionFlags.get(swippedPosition))
                {
                    // Close the row that is currently open, if any.
                    int oldPosition = -1;
                    // Finds the first open row. With flags [false, true, false], a swipe on row 2
                    // closes row 1 (sliding it left if on screen), then flags row 2 and slides it
                    // right.
                    for (int i = 0; i < adapter.selectionFlags.size(); i++)
                    {
                        if ((Boolean) adapter.selectionFlags.get(i))
                        {
                            oldPosition = i;
                            break;
                        }
                    }

                    if (oldPosition >= 0)
                    {
                        // A row that is off screen has no view to animate, so only its flag is
                        // cleared.
                        if (oldPosition >= listView.getFirstVisiblePosition()
                                && oldPosition <= listView.getLastVisiblePosition())
                            animateSwipeLeft(getRowView(oldPosition), R.anim.slide_left);
                        adapter.selectionFlags.set(oldPosition, Boolean.FALSE);
                    }

                    adapter.selectionFlags.set(swippedPosition, Boolean.TRUE);
                    View swipeRightView = getRowView(swippedPosition);
                    animateSwipeRight(swipeRightView, R.anim.slide_right);
                }
            }

        } catch (IndexOutOfBoundsException e)
        {
            Log.i("ContactScreen-onSwipeRight", "AIOBE");
        }
    }

    public void hideSoftKeyboard(View view)
    {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view
                .getWindowToken(), 0);
    }

    public void onAddClicked(View view)
    {
        // Opens the system screen for inserting a new contact, with request code 3.
        Intent i = new Intent(Intent.ACTION_INSERT);
        i.setType(android.provider.ContactsContract.Contacts.CONTENT_TYPE);
        startActivityForResult(i, 3);
    }

    @Override
    public void onBackPressed()
    {
        // While searching, Back just leaves search, since onSearchClicked flips searchActive back
        // to false. Otherwise it calls ContactManager.close(false), and the activity's own Back
        // handling is never run.
        if (searchActive)
            onSearchClicked(null);
        else
            ContactManager.getInstance().close(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    /**
     * Initialize the contact screen.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        // Receivers are registered before bindViews, and the text watcher and touch listener are
        // attached after it, because searchField and listView only exist once bindViews has run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_book);
        title = getString(R.string.contacts_screen);
        Analytics.trackScreenView(title);
        // Initialize receivers.
        registerReceivers();

        // Bind views.
        bindViews();

        searchField.addTextChangedListener(new SearchTextWatcher(this));
        gestureDetector = new GestureDetector(new SwipeGestureListener(this));
        GestureTouchListener touchListener = new GestureTouchListener(this);
        listView.setOnTouchListener(touchListener);
        // This receiver is registered through the application context; onDestroy unregisters it
        // along with the others.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(loginStatusReceiver,
                new IntentFilter("com.huawei.rcs.login.STATUS_CHANGED"));
    }

    @Override
    public Loader onCreateLoader(int i, Bundle bundle)
    {
        // Only one loader id is used, so the id argument is not checked.
        return new ContactsLoader(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Each receiver and the observer registered during onCreate are released here so that they
        // do not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(contactsUpdateReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginStatusReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(offlineReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(phoneInfoReceiver);
        getContentResolver().unregisterContentObserver(contactsObserver);
    }

    public void onEchoCallClicked(View view)
    {
        CommonUtils.startCall("", this, "", 4, 255, true);
    }

    @Override
    public void onLoadFinished(Loader loader, Object obj)
    {
        // The loader result is cast to a List and passed on.
        onContactsLoaded(loader, (List) obj);

    }

    @Override
    public void onLoaderReset(Loader loader)
    {
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int j, int k)
    {
    }

    /**
     * Dismisses the keyboard when the user starts scrolling the list.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState)
    {
        // A value of 1 is SCROLL_STATE_TOUCH_SCROLL, so the keyboard hides when a finger drag
        // begins, not when a fling settles.
        if (scrollState == 1)
            toggleKeyboard(false);
    }

    public void onSearchClicked(View searchButton)
    {
        // Each call flips the search state, so the same handler both opens and closes search.
        searchActive = !searchActive;
        toggleSearch(searchActive);
    }

    /**
     * This will trigger the keyboard to be shown to the user.
     * 
     * @param view
     *            The {@link EditText} that will have focus.
     */
    public void showSoftKeyboard(View view)
    {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private class ContactsIntentReceiver extends BroadcastReceiver
    {

        private final ContactsScreen contactsScreen;

        public void onReceive(Context context, Intent intent)
        {
            // As an inner class it calls the enclosing activity directly; LocalBroadcastManager
            // delivers on the main thread, so the adapter is touched from the UI thread.
            handleContactsIntent(intent);
        }

        ContactsIntentReceiver(ContactsScreen contactsScreen)
        {
            this.contactsScreen = contactsScreen;
        }
    }

    private class ContactsStatusReceiver extends BroadcastReceiver
    {

        private final ContactsScreen contactsScreen;

        public void onReceive(Context context, Intent intent)
        {
            // A login status change retries the load, and loadContacts skips it when
            // ContactManager already holds a loaded list.
            contactsScreen.loadContacts();
        }

        ContactsStatusReceiver(ContactsScreen contactsScreen)
        {
            this.contactsScreen = contactsScreen;
        }
    }

    public void onContactsLoaded(Loader loader, List contacts)
    {
        // A null or empty result is ignored, so the list already shown stays in place.
        if (contacts != null && contacts.size() > 0)
        {
            Log.i("ContactsScreen", "onLoadFinished");
            // Stored even without an adapter, so bindViews can display it later through
            // ContactManager.
            ContactManager.getInstance().setContacts(contacts);
            if (adapter != null)
            {
                refreshList(contacts);
                // Runs after the refresh so that queued extras override the values that came with
                // the loaded list.
                applyPendingChanges();
            }
        }
    }
}
