/*
 * Shows the conversation list and lets the user select and delete conversations. The loader's
 * result fills two lists in onDataLoaded: SDK Conversation objects in `conversations` and
 * ConversationItem rows for the adapter. Each later change, whether an incoming message, a return
 * from a chat or a delete, edits both lists at the same index, so index i in one matches row i in
 * the other. The login receiver lives from onCreate to onDestroy; the message, phone-info and
 * offline receivers live from onResume to onPause, and onResume also replays messages held in
 * MessageCache.
 */
package com.zaldatia.im.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.rcs.contact.Contact;
import com.huawei.rcs.contact.ContactApi;
import com.huawei.rcs.contact.Phone;
import com.huawei.rcs.message.Conversation;
import com.huawei.rcs.message.Message;
import com.huawei.rcs.message.MessageConversation;
import com.talktalk.R;
import com.zaldatia.data.HistoryStore;
import com.zaldatia.im.cache.MessageCache;
import com.zaldatia.im.image.ContactImageLoader;
import com.zaldatia.im.list.ConversationListAdapter;
import com.zaldatia.im.loader.ConversationListLoader;
import com.zaldatia.im.model.ConversationItem;
import com.zaldatia.receivers.CompletionListener;
import com.zaldatia.receivers.MessageListener;
import com.zaldatia.receivers.ResultListener;
import com.zaldatia.ui.TalktalkMain;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.widget.CustomDialog;
import com.zaldatia.widget.ListDividerDecoration;
import com.zaldatia.widget.MyCustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The listener callbacks arrive as plain Objects: onNewMessage casts to Message, onResult to an
 * Integer row position, and onCompleted to an Integer selected count.
 */
public class MessageHistoryScreen extends FragmentActivity implements LoaderManager.LoaderCallbacks,MessageListener,ResultListener,CompletionListener{

	/**
	 * The adapter keeps its own copy of this list, so setConversations and deleteAll hand it over
	 * through setItems.
	 */
	private  List items = new ArrayList();
	
	/**
	 * Conversation objects in the same order as the adapter rows; deleteSelected and
	 * updateConversation index this list with adapter positions.
	 */
	private  List conversations = new ArrayList();
	private RecyclerView conversationList = null;
	private MyCustomTextView loadingText = null;
	ConversationListAdapter  adapter = null;
	BroadcastReceiver loginStatusReceiver = new LoginStatusReceiver(this);
	/**
	 * Five-thread pool for the contact image loads that setConversations starts; it is created in
	 * setupViews and shut down in onDestroy.
	 */
	private ExecutorService executor;
	/**
	 * A new instance is created on each resume, so onPause always unregisters the instance
	 * registered last.
	 */
	private BroadcastReceiver offlineRefreshReceiver;

	/**
	 * True while select-all is on. The delete dialog passes this to performDelete, so true deletes
	 * every conversation while every row is still selected.
	 */
	boolean selectMode = false;

	// Key id of the last incoming message handled, to skip duplicate broadcasts
	static long lastMessageKeyId = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_message_history_screen);
		setupViews();
		
		// Registered here rather than in onResume, so status changes refresh rows while paused.
		// getInstance returns one app-wide manager for any context, so onDestroy's unregister with
		// `this` reaches this registration.
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
				loginStatusReceiver,
				new IntentFilter("com.huawei.rcs.login.STATUS_CHANGED"));
	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				loginStatusReceiver);
		// shutdownNow interrupts running image loads and drops queued ones.
		executor.shutdownNow();
	}

	private void setupViews() {
		conversationList = (RecyclerView) findViewById(R.id.recentListView);
		
		LinearLayoutManager layoutManager = new LinearLayoutManager(
				MessageHistoryScreen.this);
		conversationList.setLayoutManager(layoutManager);
		conversationList.setItemAnimator(new DefaultItemAnimator());
		conversationList.addItemDecoration(
				new ListDividerDecoration(MessageHistoryScreen.this));

		loadingText = (MyCustomTextView) findViewById(R.id.loadingText);
		loadingText.setVisibility(View.VISIBLE);
		
		// onCreateLoader only returns this field, so the field must be set before startLoader
		// runs.
		loader = new ConversationListLoader(this);
		adapter = new ConversationListAdapter(this,items, R.layout.layout_item_message_history, MessageHistoryScreen.this, this);
		conversationList.setAdapter(adapter);
		
		// Must exist before startLoader, because setConversations submits image loads to it when
		// the data arrives.
		executor = Executors.newFixedThreadPool(5);
		startLoader();
	}

	private void registerReceivers() {
		registerOfflineReceiver();
		LocalBroadcastManager.getInstance(getApplicationContext())
				.registerReceiver(
						incomingMessageReceiver,
						new IntentFilter("com.huawei.rcs.message.EVENT_MESSAGE_INCOMING"));

		IntentFilter phoneInfoFilter = new IntentFilter(
				"com.huawei.rcs.contact.PHONEINFO_CHANGED");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				phoneInfoReceiver, phoneInfoFilter);
	}

	/**
	 * Syncs the row of the chat last opened. If that conversation now has no last message, its
	 * entry is removed from both lists at the same index; otherwise updateConversation refreshes
	 * it and moves it to the top. The stored number and flag are then cleared, so this runs once
	 * per return.
	 */
	private void handlePendingConversation() {
		Conversation pendingConvo = MessageConversation
				.getConversationByNumber(HistoryStore.lastChatNumber);

		if (pendingConvo.getLastMsg() == null) {
			for (int i = 0; i < this.conversations.size(); i++) {
				Conversation con = (Conversation) this.conversations.get(i);
				if (CommonUtils.isSameNumber(con.getNumber(),
						pendingConvo.getNumber())) {
					this.conversations.remove(con);
					this.adapter.removeAt(i);
					break;
				}
			}
			updateEmptyView();
		} else {
			updateConversation(HistoryStore.lastChatNumber);
		}

		HistoryStore.lastChatNumber = "";
		HistoryStore.needsRefresh = false;
	}

	/**
	 * Walks the rows from the end, so removing row i does not shift rows still to visit. With rows
	 * 0 to 4 and rows 1 and 3 selected, row 3 goes first and index 1 still names the same row. For
	 * each removed row, the notification whose id is the key id narrowed to int is cancelled, and
	 * the conversation is removed through the SDK.
	 */
	private void deleteSelected() {
		List conversationItems = adapter.getItems();
		NotificationManager notificationManager = (NotificationManager) 
                getSystemService(NOTIFICATION_SERVICE);

		
		if (conversationItems != null && conversationItems.size() > 0) {
			{
				for (int i = adapter.getItemCount() - 1; i >= 0; i--) {
					if (adapter.isSelected(i)) {
						Conversation conv = (Conversation) this.conversations.remove(i);
						notificationManager.cancel((int)conv.getKeyId());
						conv.remove();
						adapter.removeAt(i);
						Log.d("MessageHistoryScreen", "Deleting-Index" + i);

					}
				
				}
			}
		
			updateEmptyView();
		}
	}

	/**
	 * Removes every conversation through the SDK, then clears both lists, the adapter's rows and
	 * the selected count, and leaves select mode.
	 */
	private void deleteAll() {
		items.clear();
		selectMode = false;
		for (int i = 0; i < conversations.size(); i++) {
			Conversation conv = (Conversation) conversations.get(i);
			conv.remove();
		}
		conversations.clear();
		adapter.setItems(items);
		adapter.setSelectedCount(0);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Zero adapter rows shows emptyView in place of the list; any rows show the list.
	 */
	private void updateEmptyView() {
		if (adapter.getItems().size() <= 0) {
			conversationList.setVisibility(View.GONE);
			findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
		} else {
			conversationList.setVisibility(View.VISIBLE);
			findViewById(R.id.emptyView).setVisibility(View.GONE);
		}
	}

	/**
	 * Moves the conversation for peerNumber to the top of both lists. Without an existing row, a
	 * new item is built and added on top. With one, the row gets the latest message's body and
	 * time, its count goes up by one, and it moves up.
	 */
	private void updateConversation(String peerNumber) {

		Integer position = adapter.findPosition(peerNumber);
		Conversation con = MessageConversation
				.getConversationByNumber(peerNumber);

		// findPosition gives an Integer, and both null and -1 mean that no row has this number.
		if (position == null || position == -1) {
			this.conversations.add(0, con);
			ConversationItem item = buildItem(peerNumber, 
					con.getLastMsg(), con);
			adapter.addToTop(item);
		} else {
			this.conversations.remove(position.intValue());
			this.conversations.add(0, con);
			Message msg = con.getLastMsg();
			
			ConversationItem chatConversation = adapter.getItem(position);

			if (chatConversation != null) {
				
				chatConversation.setEnabled(false);
				chatConversation.setSubtitle(msg.getBody());
				chatConversation.setLastMessageTime(msg.getDateTime());
				chatConversation.setUnreadCount(msg.getType());
				chatConversation.setDisplayName(CommonUtils.getMessagePreview(this, msg.getType(), 8));
				
				// One more per call, so three updates raise a count of 2 to 5.
				chatConversation.setMessageCount(chatConversation.getMessageCount()+1);
				chatConversation.setHidden(false);
				
				// A row already at 0 is only redrawn in place. Any other row moves up: from
				// position 4, rows 0 to 3 shift to 1 to 4.
				if(position!=0)
				adapter.moveToTop(position.intValue(), chatConversation);
				else
					adapter.replaceAt(position.intValue(), chatConversation);
				
				
			}

		}
		// The changed conversation is now first, so scrolling to 0 keeps it in view.
		conversationList.scrollToPosition(0);
		updateEmptyView();
	}

	@Override
	public void onNewMessage(Object message) {
		onMessageReceived((Message) message);
	}

	/**
	 * Replays each cached message through onMessageReceived, then empties the cache, so no message
	 * is applied twice on a later resume.
	 */
	private void processQueuedMessages() {	
		for(Message msg:(List<Message>) MessageCache.getInstance().getMessages()){
			onMessageReceived( msg);
		}
		MessageCache.getInstance().clearMessages();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Receivers are registered before the cache is drained.
		registerReceivers();
		processQueuedMessages();
		

		if (HistoryStore.needsRefresh && HistoryStore.lastChatNumber != "") {
			handlePendingConversation();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceivers();
	}

	/**
	 * Builds a row for number in international form. The Phone and Contact come from the
	 * TalktalkMain maps, and a miss is fetched from ContactApi and stored. The contact is looked
	 * up only when a phone exists, because its id comes from the phone. Without a phone, the name
	 * stays "", status -1 and the RCS flag false. The row is new only for a received message (not
	 * isSender) whose status is 0.
	 */
	private ConversationItem buildItem(String number, Message msg, Conversation con) {
		String area = number;
		if(!CommonUtils.isInternationalNumber(number)){
			area = CommonUtils.toInternationalNumber(number);
		}
		
		Phone phone = (Phone)TalktalkMain.phoneByNumber.get(area);
		if (phone == null) {
			phone = ContactApi.getPhone(area);
			TalktalkMain.phoneByNumber.put(area, phone);
		}
		Contact contact = (Contact)TalktalkMain.pendingNumbers.get(area);
		if (contact == null && phone != null) {
			contact = ContactApi.getContact(phone.getContactId());
			TalktalkMain.pendingNumbers.put(area, contact);
		}
		
		
		String name = "";
		boolean isRcsUser = false;
		int status = -1;
		
		int msgCount = con.getUnreadMessageCount();
		boolean isNew = false;
		if (msg.getStatus() == 0 && !msg.isSender()) {
			isNew = true;
		}
		
		if (phone != null) {
			isRcsUser = phone.isRcsUser();
			name = CommonUtils.resolveDisplayName(contact, area);
			status = phone.getStatus();
		}
		
		ConversationItem chatConvoItem = new ConversationItem(con.getKeyId(), status,
				isRcsUser, false, area,
				msg.getBody(), msg.getDateTime(), name, null,
				msgCount, isNew,msg.isSender());
		
		chatConvoItem.setUnreadCount(msg.getType());
		chatConvoItem.setDisplayName(CommonUtils.getMessagePreview(this, msg.getType(), 8));
		
		return chatConvoItem;
		
	}
	
	/**
	 * Rebuilds both lists from the loaded conversations and starts one contact image load per
	 * number. A null or empty list leaves the current rows unchanged.
	 */
	private void setConversations(List conversations) {
		if(conversations!=null && conversations.size()>0){
			this.conversations.clear();
			this.items.clear();
			this.conversations.addAll(conversations);
			
			for (int index = 0; index < conversations.size(); index++) {
				Conversation con = (Conversation) conversations.get(index);
				
				String number = con.getNumber();
				
				ContactImageLoader contactImageLoader = new ContactImageLoader("", number, this, false, true);
				contactImageLoader.setReady(true);
				// The pool runs at most five loads at once; the rest wait in its queue.
				executor.execute(contactImageLoader);
				
				ConversationItem chatConvoItem = buildItem(number, con.getLastMsg(), con);
				items.add(chatConvoItem);
			}
			
			if(adapter!=null) {
				adapter.setItems(items);
				adapter.notifyDataSetChanged();
			}
			
		}
	}

	private BroadcastReceiver phoneInfoReceiver = new PhoneInfoReceiver(this);
	private BroadcastReceiver incomingMessageReceiver = new IncomingMessageReceiver(this);
	private Loader loader = null;

	private  void unregisterReceivers() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				incomingMessageReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				phoneInfoReceiver);
		
		LocalBroadcastManager.getInstance(MessageHistoryScreen.this).unregisterReceiver(
				this.offlineRefreshReceiver);
	}

	/**
	 * Creates the receiver anew on each call and registers it with the app-wide
	 * LocalBroadcastManager.
	 */
	private void registerOfflineReceiver() {		
		offlineRefreshReceiver = new OfflineRefreshReceiver(this);
		IntentFilter filter = new IntentFilter(
				"com.huawei.rcs.contact.REFRESH_OFFLINE");
		LocalBroadcastManager.getInstance(MessageHistoryScreen.this).registerReceiver(
				offlineRefreshReceiver, filter);
	}
	

	/**
	 * The loading text is hidden and the empty view updated even for null or empty data, so zero
	 * conversations shows emptyView.
	 */
	public  void onDataLoaded(Loader arg0, List data) {
		
		if(data!=null && data.size()>0) {
			setConversations(data);
			
		}
			
			loadingText.setVisibility(View.GONE);
			updateEmptyView();
		}



	@Override
	public void onLoadFinished(Loader arg0, Object arg1) {
		onDataLoaded(arg0, (List) arg1);
	}

	@Override
	public void onLoaderReset(Loader arg0) {
	}

	/**
	 * The id and arguments are ignored; startLoader asks for id 1 and gets the loader built in
	 * setupViews.
	 */
	@Override
	public Loader onCreateLoader(int id, Bundle flags) {
		return loader;
	}

	private void startLoader() {
		// initLoader reuses a loader that already exists with id 1 instead of creating a new one.
		getSupportLoaderManager().initLoader(1, null, this);
	}

	/**
	 * Sets every row's enabled flag to selected. The adapter's selected count becomes the row
	 * count or 0, e.g. 6 rows selected gives a count of 6.
	 */
	public void setAllSelected(boolean selected) {
		List conversations = adapter.getItems();
		int callCount = conversations.size();
		for (int i = 0; i < callCount; i++) {
			ConversationItem info = (ConversationItem) conversations
					.get(i);
			info.setEnabled(selected);
		}
		if (selected) {
			adapter.setSelectedCount(conversations.size());
		} else {
			adapter.setSelectedCount(0);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * A positive count shows the footer and hides select-all. Zero hides the footer and restores
	 * select-all with its default label.
	 */
	public void updateSelectionUi(Integer obj) {

		if (obj > 0) {
			findViewById(R.id.footer_panel).setVisibility(View.VISIBLE);
			TextView deleteButton = (TextView) findViewById(R.id.btn_deselect);
			deleteButton.setText(R.string.lbl_cancel);
			
			findViewById(R.id.btn_selectall).setVisibility(View.GONE);
		
		} else {
			findViewById(R.id.footer_panel).setVisibility(View.GONE);
			TextView deleteButton = (TextView) findViewById(R.id.btn_deselect);
			deleteButton.setText(R.string.lbl_cancel);
			
			TextView selectAllButton = (TextView) findViewById(R.id.btn_selectall);
			selectAllButton.setText(R.string.lbl_selectall);
			selectAllButton.setVisibility(View.VISIBLE);
			
		}

	
	}

	@Override
	public void onCompleted(Object obj) {
		updateSelectionUi((Integer) obj);
	}

	/**
	 * deleteAll runs only with the flag on and every row selected. With 5 rows, selectMode true
	 * and count 5, every conversation goes. If one row was deselected, the count is 4 and
	 * deleteSelected removes those 4.
	 */
	public void performDelete(boolean deleteAll) {
		if (deleteAll && adapter.getSelectedCount() == adapter.getItemCount()) {

			deleteAll();

		} else {
			deleteSelected();
			selectMode = false;

		}

		// Both paths end by refreshing the empty view and the footer from the selected count that
		// remains.
		updateEmptyView();
		updateSelectionUi(adapter.getSelectedCount());
	}

	/**
	 * A visible footer means a selection is in progress, so Back first cancels it; only a second
	 * Back leaves the screen.
	 */
	@Override
	public void onBackPressed() {
		if (findViewById(R.id.footer_panel).getVisibility() == View.VISIBLE) {
			// onCancelClicked never reads its view argument, so null is passed.
			onCancelClicked(null);
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * view must be a TextView, because of the cast. The first click selects every row and relabels
	 * the button to delete-selected; the next click clears the selection and restores select-all.
	 */
	public void onSelectClicked(View view) {
		selectMode = !selectMode;
		setAllSelected(selectMode);
		findViewById(R.id.footer_panel).setVisibility(selectMode ? View.VISIBLE : View.GONE);
		if(selectMode)
			((TextView)view).setText(R.string.lbl_deleteselect);
		else
			((TextView)view).setText(R.string.lbl_selectall);

	}

	/**
	 * Leaves select mode: every row is deselected, select-all is shown with its default label, and
	 * the footer is hidden.
	 */
	public void onCancelClicked(View view) {
		selectMode = false;
		setAllSelected(selectMode);
		((TextView)findViewById(R.id.btn_selectall)).setText(R.string.lbl_selectall);
		findViewById(R.id.btn_selectall).setVisibility(View.VISIBLE);
		
		findViewById(R.id.footer_panel).setVisibility(View.GONE);

		
	}

	@Override
	public void onResult(Object obj) {
		refreshAfterSelection((Integer)obj);

	}

	/**
	 * obj is the tapped row's position. Each selected row is found again by address and redrawn
	 * unselected, the adapter's selection and MessageCache are cleared, and a chat opens with that
	 * row's address.
	 */
	public void refreshAfterSelection(Integer obj) {
		updateEmptyView();
		updateSelectionUi(0);
		MessageCache.getInstance().clearMessages();
		
		List<ConversationItem> list = (List<ConversationItem>) adapter.getSelectedItems();

		for(ConversationItem callInfo: list)
		{
			int pos = adapter.findPosition(callInfo.getAddress());
			ConversationItem info = adapter.getItem(pos);
			
			callInfo.setEnabled(false);
			adapter.replaceAt(pos, info);
		}
	
		adapter.clearSelection();
		
		CommonUtils.startChat(adapter.getItem(obj).getAddress(), this);
		
	}

	/**
	 * The peer number is brought to international form, the same form buildItem stores as a row's
	 * address, so findPosition can match the existing row.
	 */
	public void onMessageReceived(Message message) {

		String phoneNumber = message.getPeer().getNumber();

		if(!CommonUtils.isInternationalNumber(phoneNumber))
		{
			phoneNumber = CommonUtils.toInternationalNumber(phoneNumber);
		}
		
		updateConversation(phoneNumber);
	}

	public void onCreateChatClicked(View view) {
		Intent intent = new Intent(MessageHistoryScreen.this, ContactSelectionScreen.class);
		// With CLEAR_TOP and SINGLE_TOP, an existing ContactSelectionScreen in the task is brought
		// forward and receives the intent, and activities above it are cleared.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		
	}
	
	
	/**
	 * The confirm button passes the current select mode to performDelete, so with select-all on
	 * and every row still selected, every conversation is removed.
	 */
	public void onDeleteClicked(View view) {
		// Deleting the message History
		
		LayoutInflater inflator = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View dialogView = inflator
				.inflate(R.layout.dialog_message, null);
		TextView header = (TextView) dialogView
				.findViewById(R.id.message_view);
		CustomDialog dialog = new CustomDialog(MessageHistoryScreen.this);
		
		header.setText(getString(R.string.lbl_dlg_confirm_message_history));
		
		header.setGravity(Gravity.LEFT);
		dialog.setCancelable(true);
		
		dialog.setTitleText(getString(R.string.lbl_dlg_confirm_title_message_history));
		dialog.refreshHeader();
		dialog.addCustomView(dialogView);
		// Delete is the right button and cancel the left; each listener dismisses this dialog
		// itself and calls removeDialog(1).
		dialog.setRightButton(getString(R.string.lbl_dlg_confirm_delete),
				new MessageHistoryDeleteListener(this, dialog));
		dialog.setLeftButton(getString(R.string.cancel),
				new MessageHistoryCancelListener(this, dialog));
		dialog.show();
		
	}

}
