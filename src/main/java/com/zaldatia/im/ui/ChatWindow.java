/*
 * An Android chat screen for one phone number: it loads that conversation's history through a
 * loader into a RecyclerView adapter, then lets the user send text, a location, a contact vCard, a
 * picked image or video, or record audio while holding a button. onCreate registers the local
 * broadcast receivers, reads the number and flags from the launching intent, and builds the views,
 * in that order. The input stays locked until onLoadFinished hands the history to displayMessages.
 * filePath, chooserType, scrollPosition and viewActionReady survive recreation through the
 * saved-state bundle. Four receivers live from onCreate to onDestroy, while the incoming-message
 * receiver and the MessageCache key live only from onResume to onPause.
 */
package com.zaldatia.im.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.rcs.contact.Contact;
import com.huawei.rcs.contact.ContactApi;
import com.huawei.rcs.contact.Phone;
import com.huawei.rcs.message.ImageMessage;
import com.huawei.rcs.message.Message;
import com.huawei.rcs.message.VideoMessage;
import com.huawei.rcs.message.VoiceMessage;
import com.huawei.rcs.sip.SipApiCb;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ChosenVideo;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.kbeanie.imagechooser.api.VideoChooserListener;
import com.kbeanie.imagechooser.api.VideoChooserManager;
import com.talktalk.R;
import com.todddavies.components.progressbar.ProgressWheel;
import com.zaldatia.data.HistoryStore;
import com.zaldatia.im.cache.MessageCache;
import com.zaldatia.im.loader.MessageListLoader;
import com.zaldatia.receivers.MessageListener;
import com.zaldatia.receivers.ResultListener;
import com.zaldatia.ui.TalktalkMain;
import com.zaldatia.util.AppLog;
import com.zaldatia.util.CommonUtils;
import com.zaldatia.util.MediaUtil;
import com.zaldatia.util.NumberFormatter;
import com.zaldatia.widget.ChatAdapter;
import com.zaldatia.widget.CustomDialog;
import com.zaldatia.widget.MyCustomTextView;

import github.ankushsachdeva.emojicon.EmojiconEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChatWindow extends FragmentActivity implements LoaderManager.LoaderCallbacks, View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, ImageChooserListener, VideoChooserListener, MessageListener, ResultListener {

    public static int windowCounter = 0;
    /**
     * Passed as the tag argument to both the image and video chooser managers.
     */
    public static String appTag = "talktalk";
    EmojiconEditText messageInput;
    RecyclerView messageList;
    TextView olderMessageText;
    public ChatAdapter messageAdapter;
    LinearLayoutManager layoutManager;
    private Uri videoUri;
    ExecutorService executor;
    LinearLayout attachmentsFooter;
    private LinearLayout contactSharingView;
    private LinearLayout audioSharingView;
    private RelativeLayout textSendArea;
    TextView sendButton = null;
    private MyCustomTextView imageText = null;
    private MyCustomTextView loadingText = null;

    private boolean recordingActive = false;
    /**
     * Gate for opening attachments in an external viewer: openAttachment clears it before
     * launching, and onResume or a successful request 7 result sets it again, so a second tap
     * cannot start another viewer meanwhile. It is saved under the key "viewActionCleared".
     */
    private boolean viewActionReady = true;

    private ImageView attachFileButton = null;
    github.ankushsachdeva.emojicon.EmojiconsPopup emojiPopup = null;

    /**
     * Read from the intent's "isRcsUser" extra; it decides whether input, attach and send are
     * enabled and whether the emoji popup is built at all.
     */
    private boolean isRcsUser = false;
    private boolean fromNotification = false;
    private boolean pendingAttachment = false;
    private boolean sharingInProgress = false;

    private ImageView backButton = null;

    ImageView emoticonButton = null;

    private RelativeLayout audioPushLayout = null;

    private NotificationManager notificationManager;

    long lastMessageId = -1;
    /**
     * onBackPressed compares it with the adapter size, and only a positive value can set
     * HistoryStore.needsRefresh.
     */
    private int loadedCount = -1;
    int pendingCount = 0;

    /**
     * Request code of the last chooser started (291 or 294 for images, 292 or 295 for video). It
     * is saved in the bundle so recreateImageChooser can rebuild the right image chooser after
     * recreation.
     */
    private int chooserType = 0;
    /**
     * Adapter position of the attachment last opened by openAttachment, or -1 before any; kept in
     * the saved-state bundle.
     */
    int scrollPosition = -1;
    /**
     * Path returned by the chooser while picking. onImageChosen then overwrites it with the
     * compressed copy's path, and uploadAttachment runs only when it is non-null.
     */
    String filePath;
    private String originalPath;

    private ImageView callButton = null;
    private ImageView settingsButton = null;
    ProgressWheel audioProgress = null;

    String phoneNumber = "";
    String displayName = "";
    String chatSessionId = "";

    private View mainLayout = null;
    /**
     * A fresh Timer is built for each recording in onLongClick and discarded in stopRecording,
     * since a cancelled Timer cannot schedule again.
     */
    private Timer recordTimer = null;
    private TimerTask recordTask = null;

    /**
     * Static, so the status from the last startCall in any chat window persists until the next
     * successful lookup.
     */
    public static int contactStatus;
    Phone phone;

    private ImageChooserManager imageChooser;
    private VideoChooserManager videoChooser;

    /**
     * Built in initViews before initLoader, and onCreateLoader hands back this same instance
     * whatever id is asked for.
     */
    private Loader chatLoader = null;

    /**
     * Added to the message list in initViews for RCS users and again each time onFileSharing opens
     * the attachment footer.
     */
    View.OnLayoutChangeListener layoutChangeListener = new ChatWindowLayoutListener(this);

    private TextWatcher textWatcher = new InputTextWatcher(this);

    /**
     * onVideoChosen posts message codes 4 and 6 here when a picked video is outside the allowed
     * size range.
     */
    Handler uiHandler = new MediaLimitHandler(this);

    private BroadcastReceiver composingReceiver = new ComposingStatusReceiver(this);

    private BroadcastReceiver progressReceiver = new IncomingMessageReceiver2(this);

    BroadcastReceiver statusReceiver = new MessageReceiver(this);

    private BroadcastReceiver incomingReceiver = new MediaMessageReceiver(this);
    private BroadcastReceiver phoneInfoReceiver = new PhoneUpdateReceiver(this);

    /**
     * Installed with SipApiCb only when startCall finds contactStatus equal to 0.
     */
    private SipApiCb.Callback sipCallback = new SipHeaderCallback(this);
    TextView composingStatus;
    TextView typingStatus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_screen);
        // Receivers are registered before anything else. loadIntentExtras must run before
        // initViews because initViews reads phoneNumber, displayName and isRcsUser.
        registerReceivers();
        loadIntentExtras();
        initViews();
    }

    private void loadIntentExtras() {
        // Without an intent or extras, phoneNumber and displayName keep their empty-string
        // defaults and isRcsUser stays false.
        Intent intent = getIntent();

        if (intent != null && intent.getExtras() != null) {
            phoneNumber = intent.getStringExtra("phone_number");
            MessageCache.getInstance().setCurrentKey(phoneNumber);
            isRcsUser = intent.getBooleanExtra("isRcsUser", false);
            fromNotification = intent.getBooleanExtra("isFromNotification", false);

            // The Phone is cached in TalktalkMain.phoneByNumber by number. On a miss, ContactApi
            // is asked and the result is stored even if it is null, so a null entry is looked up
            // again next time.
            phone = (Phone) TalktalkMain.phoneByNumber.get(phoneNumber);
            if (phone == null) {
                phone = ContactApi.getPhone(phoneNumber);
                TalktalkMain.phoneByNumber.put(phoneNumber, phone);
            }

            // The Contact is fetched by the phone's contact id only when a Phone was found. With
            // no Phone, ct stays null and resolveDisplayName gets only the null contact and the
            // number.
            Contact ct = (Contact) TalktalkMain.pendingNumbers.get(phoneNumber);
            if (ct == null && phone != null) {
                ct = ContactApi.getContact(phone.getContactId());
                TalktalkMain.pendingNumbers.put(phoneNumber, ct);
            }

            displayName = CommonUtils.resolveDisplayName(ct, phoneNumber);
        }
    }

    /**
     * Builds a cancelable CustomDialog around the dialog_message layout. The delete button gets a
     * ConfirmDeleteListener carrying the dialog and the selected position; cancel gets a listener
     * that dismisses the dialog.
     */
    private void confirmDeleteHistory(final int messagePosition) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_message, null);
        TextView messageText = (TextView) layout.findViewById(R.id.message_view);
        final CustomDialog dialog = new CustomDialog(this);
        messageText.setText(getString(R.string.lbl_dlg_confirm_message_history));
        messageText.setGravity(Gravity.LEFT);
        dialog.setCancelable(true);
        dialog.setTitleText(getString(R.string.lbl_dlg_confirm_title_message_history));
        dialog.refreshHeader();
        dialog.addCustomView(layout);
        dialog.setRightButton(getString(R.string.lbl_dlg_confirm_delete), new ConfirmDeleteListener(this, dialog, messagePosition));
        dialog.setLeftButton(getString(R.string.cancel), new DismissDialogListener(this, dialog));
        dialog.show();
    }

    private void deleteMessage(int selectedPosition) {
    }

    void setIconResource(ImageView button,int id){
        button.setImageResource(id);
    }

    void scanMediaFile(String filePath) {
        // Broadcasts a media-scanner request for the file so the system media store picks it up.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(filePath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the keys written by onSaveInstanceState; an absent int key yields 0, which
        // recreateImageChooser treats as the gallery chooser.
        filePath = savedInstanceState.getString("filePath");
        chooserType = savedInstanceState.getInt("chooserType");
        viewActionReady = savedInstanceState.getBoolean("viewActionCleared");
        scrollPosition = savedInstanceState.getInt("scrollPosition");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("filePath", filePath);
        outState.putInt("chooserType", chooserType);
        outState.putInt("scrollPosition", scrollPosition);
        outState.putBoolean("viewActionCleared", viewActionReady);
        super.onSaveInstanceState(outState);
    }

    public void onClickSend(View view) {
        // Whitespace is trimmed first, so a message of only spaces counts as empty: a toast is
        // shown and the input text is kept.
        String body = messageInput.getText().toString().trim();
        if (body == null || body.length() == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.lbl_enterMessage), Toast.LENGTH_SHORT).show();
            return;
        }

        // The field is cleared before the network check, and a message is created and appended
        // only when a network is available.
        messageInput.setText("");
        if (CommonUtils.checkNetworkAvailable(this, true)) {
            // The second argument selects the message kind: 0 for plain text here, 4 for the vCard
            // built in onActivityResult.
            Message message = HistoryStore.createMessage(body, 0);
            if (message != null) {
                addMessageToList(message);
            }
        }
    }

    private void initViews() {
        // Two worker threads; the pool is shut down in onDestroy.
        executor = Executors.newFixedThreadPool(2);
        notificationManager = (NotificationManager) getSystemService(
                NOTIFICATION_SERVICE);
        messageInput = (EmojiconEditText) findViewById(R.id.your_message);
        messageList = (RecyclerView) findViewById(R.id.recyclerView);
        olderMessageText = (TextView) findViewById(R.id.older_message_text);
        composingStatus = (TextView) findViewById(R.id.composing_status);
        typingStatus = (TextView) findViewById(R.id.typing_status);
        imageText = (MyCustomTextView) findViewById(R.id.image);
        callButton = (ImageView) findViewById(R.id.imgCall);
        settingsButton = (ImageView) findViewById(R.id.imgSettings);
        attachmentsFooter = (LinearLayout) findViewById(R.id.footer_for_attachments);
        contactSharingView = (LinearLayout) attachmentsFooter.findViewById(R.id.locContactSharingView);
        audioSharingView = (LinearLayout) attachmentsFooter.findViewById(R.id.aVImageSharingView);
        textSendArea = (RelativeLayout) findViewById(R.id.text_send_area);
        audioPushLayout = (RelativeLayout) attachmentsFooter.findViewById(R.id.audioPushTTLayout);
        audioProgress = (ProgressWheel) attachmentsFooter.findViewById(R.id.audioProgressbar);
        loadingText = (MyCustomTextView) findViewById(R.id.loadingText);
        audioProgress.setVisibility(View.GONE);
        audioPushLayout.setOnTouchListener(this);

        imageText.setText(displayName);
        // Tags are read back in onClick: 1 starts a call
        callButton.setTag(Integer.valueOf(1));
        settingsButton.setTag(Integer.valueOf(2));

        callButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);

        // Must run before getConversation, because the loader is created from the conversation for
        // this number.
        HistoryStore.setPhoneNumber(phoneNumber);

        chatLoader = new MessageListLoader(this, HistoryStore.getConversation());

        initMessageLoader();

        // The adapter starts empty; displayMessages fills it once the loader finishes.
        messageAdapter = new ChatAdapter(new ArrayList<Message>(), this, ChatWindow.this, phoneNumber);
        layoutManager = new LinearLayoutManager(this);
        messageList.setLayoutManager(layoutManager);

        messageList.setAdapter(messageAdapter);
        registerForContextMenu(messageList);
        // The scroll listener receives this activity so it can react to list scrolling.
        messageList.setOnScrollListener(new ChatWindowScrollListener(this));

        sendButton = (TextView) findViewById(R.id.send_buton);
        attachFileButton = (ImageView) findViewById(R.id.attach_file);
        // Attach and send are enabled only for RCS users.
        attachFileButton.setEnabled(isRcsUser);
        sendButton.setEnabled(isRcsUser);
        backButton = (ImageView) findViewById(R.id.imgBack);
        backButton.setOnClickListener(new BackClickListener(this));
        emoticonButton = (ImageView) findViewById(R.id.attached_emoticons);

        // Only RCS users get the text watcher, focus listener, emoji popup and the layout-change
        // listener. Non-RCS users see the send area faded to 20% opacity and disabled.
        if (isRcsUser) {
            attachFileButton.setClickable(true);
            textSendArea.setAlpha(1.0f);
            messageInput.setFocusable(true);
            messageInput.setEnabled(true);
            messageInput.addTextChangedListener(textWatcher);

            messageInput.setOnFocusChangeListener(new InputFocusListener(this));

            mainLayout = findViewById(R.id.main_layout);
            mainLayout.setScrollContainer(true);

            // The popup is anchored to the main layout and sized against the soft keyboard;
            // emojiPopup stays null for non-RCS users.
            emojiPopup = new github.ankushsachdeva.emojicon.EmojiconsPopup(mainLayout, this);
            emojiPopup.setSizeForSoftKeyboard();

            setupEmojiListeners();
            messageList.addOnLayoutChangeListener(layoutChangeListener);

        } else {
            attachFileButton.setClickable(false);
            textSendArea.setAlpha(0.2f);
            textSendArea.setEnabled(false);
        }
        // Input stays disabled until the message history has loaded
        messageInput.setFocusable(false);
        messageInput.setFocusableInTouchMode(false);
        messageInput.setEnabled(false);
        sendButton.setAlpha(0.2f);
        toggleSoftKeyboard(false);
    }

    private void initMessageLoader() {
        // Loader id 1 with no arguments. The manager calls onCreateLoader, which returns the
        // prebuilt chatLoader, and later onLoadFinished.
        getSupportLoaderManager().initLoader(1, null, this);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        // The position comes from the adapter's current selection, not from the menu item.
        final int selectedPos = messageAdapter.getSelectedPosition();
        // Item ids 1, 2 and 3 map to delete, copy and delete history; any other id returns false
        // so the menu keeps dispatching the selection.
        if (item.getItemId() == 1) {
            deleteMessage(selectedPos);
        } else if (item.getItemId() == 2) {
            copyMessage(selectedPos);
        } else if (item.getItemId() == 3) {
            confirmDeleteHistory(selectedPos);
        } else {
            result = false;
        }
        return result;
    }

    @SuppressLint("NewApi")
    private void copyMessage(int messagePosition) {
        List<Message> messageList = messageAdapter.getMessages();
        // Positions outside 0 to size-1, including the -1 a missing selection might give, do
        // nothing.
        if (messageList != null && messagePosition >= 0 && messagePosition < messageList.size()) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            Message message = messageList.get(messagePosition);
            // The copied text is the trimmed body, placed on the clipboard as a plain-text clip
            // labelled "Copy message".
            ClipData clip = ClipData.newPlainText("Copy message", message.getBody().trim());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, getString(R.string.lbl_message_copied), Toast.LENGTH_SHORT).show();
        }
    }

    void addMessageToList(Message message) {
        // Null is ignored. Otherwise the message goes to the end of the adapter and the list
        // scrolls down after a short delay.
        if (message != null) {
            messageAdapter.appendMessage(message);
            scrollToBottom();
        }
    }

    public void onContactShareClicked(View v) {
        // Starts the contact picker with filter type 1 and asks for the result back. Request code
        // 3 is handled in onActivityResult, which builds a vCard from the returned "contact" id.
        Intent intent = new Intent(this, ContactSelectionScreen.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt("contact_filter_type", 1);
        mBundle.putBoolean("shoudSendResultBack", true);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 3);
    }

    public void onLocationSharingClicked(View v) {
        Intent intent = new Intent(this, MapActivity.class);
        // Request code 2 is handled in onActivityResult, which reads the coordinates and titles
        // back.
        startActivityForResult(intent, 2);
    }

    public void onPictureSharing(View view) {
        chooseImage(291);
    }

    public void onAudioSharingClicked(View v) {
        showAudioRecordLayout();
    }

    public void onCameraSelected(View view) {
        chooseImage(294);
    }

    public void onLoadEarlierMsges(View view) {
        // The "older messages" prompt is hidden before the adapter loads more history, so it is
        // offered only once per tap.
        olderMessageText.setVisibility(View.GONE);
        messageAdapter.loadHistory();
    }

    private void setupEmojiListeners() {
        // Only called for RCS users, the only case in which emojiPopup exists.
        emojiPopup.setOnEmojiconClickedListener(new EmojiSelectListener(this));
        emojiPopup.setOnEmojiconBackspaceClickedListener(new EmojiBackspaceListener(this));

        emojiPopup.setOnDismissListener(new SmileyPopupDismissListener(this));
        emojiPopup.setOnSoftKeyboardOpenCloseListener(new ChatEmojiKeyboardListener(this));

        messageInput.setOnClickListener(new ChatEmojiToggleListener(this));
        emoticonButton.setOnClickListener(new ChatInputClickListener(this));
    }

    private void updateMessage(Message message) {
        // Looks the message up by its key id cast to int. A negative or out-of-range position
        // means the message is not shown, and nothing changes.
        int pos = messageAdapter.findPositionByKeyId((int) message.getKeyId());
        if (pos >= 0 && pos < messageAdapter.getMessageCount()) {
            messageAdapter.replaceMessage(pos, message);
        }
    }

    /**
     * filePath is kept from choose(), and chooserType stored, so both survive recreation. The
     * footer is hidden only if choose() does not throw.
     */
    private void chooseImage(int chooserType) {
        // The chooser keeps this activity as its listener, so onImageChosen receives the result.
        imageChooser = new ImageChooserManager(this, chooserType, appTag, true);
        imageChooser.setImageChooserListener(this);
        this.chooserType = chooserType;
        try {
            filePath = imageChooser.choose();
            attachmentsFooter.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerReceivers() {
        // Status, composing, progress and phone-info broadcasts are local to the app. The
        // incoming-message receiver is handled separately in onResume and onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, new IntentFilter("com.huawei.rcs.message.EVENT_MESSAGE_STATUS_CHANGED"));
        LocalBroadcastManager.getInstance(this).registerReceiver(composingReceiver, new IntentFilter("com.huawei.rcs.message.COMPOSING"));
        LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, new IntentFilter("com.huawei.rcs.message.EVENT_MESSAGE_PROGRESS_CHANGED"));
        IntentFilter intentFilter = new IntentFilter("com.huawei.rcs.contact.PHONEINFO_CHANGED");
        LocalBroadcastManager.getInstance(this).registerReceiver(phoneInfoReceiver, intentFilter);
    }

    private void chooseVideo(int chooserType) {
        // The video chooser is built with false as its last argument, unlike the image chooser's
        // true.
        videoChooser = new VideoChooserManager(this, chooserType, appTag, false);
        videoChooser.setVideoChooserListener(this);
        this.chooserType = chooserType;
        // Only codes 292 and 295 get extras; any other code gets an empty bundle.
        Bundle extras = new Bundle();
        // Videos are limited to 8 MB
        if (chooserType == 292) {
            // 8388608 bytes is 8 × 1024 × 1024. Code 292 also asks for video quality 0, the
            // low-quality setting in MediaStore, while 295 adds only the size cap and portrait
            // orientation.
            extras.putLong(MediaStore.EXTRA_SIZE_LIMIT, 8388608L);

            extras.putInt(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            extras.putInt("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (chooserType == 295) {
            extras.putLong(MediaStore.EXTRA_SIZE_LIMIT, 8388608L);
            extras.putInt("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        videoChooser.setExtras(extras);
        try {
            filePath = videoChooser.choose();
            attachmentsFooter.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImageChosen(final ChosenImage image) {
        // filePath is reset first, so a null image leaves it null and nothing is uploaded.
        System.gc();
        filePath = null;
        if (image != null) {
            try {
                filePath = image.getFilePathOriginal();
                // originalPath keeps the uncompressed file while filePath moves to the compressed
                // copy; kind 1 marks the upload as an image.
                originalPath = image.getFilePathOriginal();
                filePath = CommonUtils.compressImage(filePath);
                uploadAttachment(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader arg0) {
    }

    @Override
    public void onVideoChosen(final ChosenVideo video) {
        System.gc();
        // videoUri is cleared first, so it is set only for a video that passes the size checks.
        videoUri = null;
        if (video != null) {
            try {
                filePath = video.getVideoFilePath();
                originalPath = video.getVideoFilePath();
                // A missing file has length 0 and so falls into the too-small branch.
                File file = new File(filePath);
                // Accept videos between 10 KB and 8 MB
                if (file.length() > 8388608L) {
                    android.os.Message message = new android.os.Message();
                    message.what = 4;
                    uiHandler.sendMessage(message);
                } else if (file.length() < 10240L) {
                    android.os.Message message = new android.os.Message();
                    message.what = 6;
                    uiHandler.sendMessage(message);
                } else {
                    videoUri = Uri.fromFile(new File(filePath));
                    uploadAttachment(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Loader onCreateLoader(int arg0, Bundle arg1) {
        // The loading text stays visible until displayMessages hides it.
        loadingText.setVisibility(View.VISIBLE);
        return chatLoader;
    }

    public void onFileSharing(View view) {

        // Nothing happens without a network. With one, the tap toggles panels in priority order:
        // an open recording panel closes first, then an open footer, and only when both are hidden
        // is the footer shown.
        if (CommonUtils.checkNetworkAvailable(this, true)) {
            pendingAttachment = false;
            if (audioPushLayout != null && audioPushLayout.getVisibility() == View.VISIBLE) {
                resetRecordingLayout();
            } else if (attachmentsFooter.getVisibility() == View.VISIBLE) {
                attachmentsFooter.setVisibility(View.GONE);
            } else {
                // Before the footer opens, the emoji popup and the soft keyboard are closed so
                // they do not compete for the bottom of the screen.
                if (emojiPopup != null && emojiPopup.isShowing()) {
                    emojiPopup.dismiss();
                }
                toggleSoftKeyboard(false);
                attachmentsFooter.setVisibility(View.VISIBLE);
                messageList.addOnLayoutChangeListener(layoutChangeListener);
            }
        }
    }

    void toggleSoftKeyboard(boolean shouldOpen) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (shouldOpen) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it; hiding uses the input's
            // window token.
            imm.showSoftInput(messageInput, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
        }
    }

    /**
     * Undoes showAudioRecordLayout. Clearing the long-click listener means a long press on the
     * hidden panel can no longer start a recording.
     */
    private void resetRecordingLayout() {
        audioProgress.setVisibility(View.GONE);
        audioPushLayout.setVisibility(View.GONE);
        audioPushLayout.setOnLongClickListener(null);
        contactSharingView.setVisibility(View.VISIBLE);
        audioSharingView.setVisibility(View.VISIBLE);
    }

    public void onVideoSharingClicked(View view) {
        // Only code 295 is used to start a video chooser in this class.
        chooseVideo(295);
    }

    @Override
    public void onBackPressed() {
        pendingAttachment = false;

        // Any voice message playing is stopped before leaving or closing panels.
        if (VoiceMessage.isCurrentPlaying()) {
            VoiceMessage.stopCurrentVoice();
        }

        if (audioPushLayout != null && audioPushLayout.getVisibility() == View.VISIBLE) {
            resetRecordingLayout();
            audioProgress.setVisibility(View.GONE);
        }

        // When the attachment footer is open, back only closes it and the activity stays.
        if (attachmentsFooter != null && attachmentsFooter.getVisibility() == View.VISIBLE) {
            attachmentsFooter.setVisibility(View.GONE);
        } else {
            // If more messages are shown than were loaded, HistoryStore is flagged for a refresh,
            // and the main screen is sent back to its first tab.
            if (loadedCount > 0 && messageAdapter.getMessageCount() > loadedCount) {
                HistoryStore.needsRefresh = true;
            }

            TalktalkMain.currentTabIndex = 0;

            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Index 0 is the current task. For example, a chat opened from a notification with
            // nothing beneath it has ChatWindow as both base and top activity, so the main screen
            // is started with a fade before this one finishes.
            List<ActivityManager.RunningTaskInfo> runningTask = am.getRunningTasks(1024);

            // Reopen the main screen when this chat is the only activity in the task
            if (runningTask != null && runningTask.size() > 0 && runningTask.get(0).baseActivity.getClassName().equals(runningTask.get(0).topActivity.getClassName())) {
                startActivity(new Intent(this, TalktalkMain.class));
                this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            super.onBackPressed();
        }
    }

    final void toggleEmojiPanel() {
        // With the popup hidden and the keyboard open, the popup shows at once. With the keyboard
        // closed, the input is made focusable and focused, the popup is asked to show once the
        // keyboard is up, and the keyboard is opened. Both branches switch the emoticon button to
        // the keyboard icon.
        if (!emojiPopup.isShowing()) {
            if (emojiPopup.isKeyBoardOpen()) {

                if (attachmentsFooter.getVisibility() == View.VISIBLE) {
                    attachmentsFooter.setVisibility(View.GONE);
                }
                emojiPopup.showAtBottom();
                setIconResource(emoticonButton, R.drawable.icon_input_keyboard);
            } else {

                if (attachmentsFooter.getVisibility() == View.VISIBLE) {
                    attachmentsFooter.setVisibility(View.GONE);
                }
                messageInput.setFocusableInTouchMode(true);
                messageInput.requestFocus();
                emojiPopup.showAtBottomPending();
                toggleSoftKeyboard(true);
                setIconResource(emoticonButton, R.drawable.icon_input_keyboard);
            }
        } else {
            emojiPopup.dismiss();
        }
    }

    private void uploadAttachment(final int chooserType) {
        // Runs LoadMessageTask on a new thread instead of the executor; kind 1 is an image and
        // kind 2 a video. Nothing runs when filePath is null.
        if (filePath != null) {
            new Thread(new LoadMessageTask(this, chooserType)).start();
        }
    }

    void showMessageOnUiThread(final Message message) {
        if (message != null) {
            // Lets background work such as LoadMessageTask hand a message back for handling on the
            // UI thread.
            runOnUiThread(new ResendMessageTask(this,message));
        }
    }

    final void scrollToBottom() {
        // The 50 ms delay gives the RecyclerView time to lay out newly added items before the
        // scroll runs.
        messageList.postDelayed(new ChatWindowScrollRunnable(this), 50);
    }

    private void unregisterReceivers() {
        // Removes the same four receivers that registerReceivers added.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(composingReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(phoneInfoReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 291: picture from gallery, 294: picture from camera
        if (resultCode == RESULT_OK && (requestCode == 291 || requestCode == 294)) {
            // imageChooser is null when the activity was recreated while the picker or camera was
            // open. It is rebuilt from the restored chooserType and filePath.
            if (imageChooser == null) {
                recreateImageChooser();
            }
            try {
                // For camera results on devices the chooser reports as Samsung or Sony, the path
                // is taken from the last captured image and passed to submit. An empty or null
                // path shows an invalid-image toast instead.
                if ((imageChooser.isSamsung() || imageChooser.isSony()) && requestCode == 294) {
                    AppLog.debug("Its Samsung");
                    filePath = MediaUtil.getLastCapturedImagePath(this);
                    if (filePath != null && filePath.length() > 0) {
                        imageChooser.submit(requestCode, data, filePath);
                    } else {
                        AppLog.info("Invalid File Path::" + filePath);
                        Toast.makeText(getApplicationContext(), R.string.invalid_image, Toast.LENGTH_LONG).show();
                    }
                } else {
                    imageChooser.submit(requestCode, data);
                }
            } catch (Exception e) {
                AppLog.info("Invalid File Path::" + filePath);
                Toast.makeText(getApplicationContext(), getString(R.string.lbl_invalidImage), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        } else if (resultCode == RESULT_OK && (requestCode == 295 || requestCode == 292)) {
            try {
                // Any exception from submit ends in the invalid-video toast.
                videoChooser.submit(requestCode, data);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), getString(R.string.lbl_invalidVideo), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // Missing coordinates default to 0.0; the title and sub-title may be null.
            double latitude = data.getExtras().getDouble("latitude", 0);
            double longitude = data.getExtras().getDouble("longitude", 0);
            String title = data.getExtras().getString("title");
            String subTitle = data.getExtras().getString("sub_title");
            addMessageToList(HistoryStore.createLocationMessage(latitude, longitude, title, subTitle));
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                // The vCard is built from the contact id in the "contact" extra and sent as kind
                // 4.
                addMessageToList(HistoryStore.createMessage(ContactApi.makeVcard(extras.getLong("contact")), 4));
            }
        } else if (resultCode == RESULT_OK && requestCode == 7) {
            // Returning from the viewer opened by openAttachment re-enables it; onResume also does
            // this whatever the result.
            viewActionReady = true;
        }
    }

    private void recreateImageChooser() {
        // Any saved type other than 294, including the default 0, falls back to the gallery
        // chooser 291.
        if (chooserType == 294) {
            imageChooser = new ImageChooserManager(this, 294, appTag, true);
            chooserType = 294;
        } else {
            imageChooser = new ImageChooserManager(this, 291, appTag, true);
            chooserType = 291;
        }

        imageChooser.setImageChooserListener(this);
        // Hands the saved filePath back so the chooser can process the pending result.
        imageChooser.reinitialize(filePath);
    }

    final void stopRecording() {
        // Called only while recordingActive is true, and onLongClick creates recordTimer in the
        // same step, so the timer is non-null here. The flag is cleared first so repeated touch-up
        // events do not stop twice.
        recordingActive = false;
        audioProgress.clearAnimation();
        audioProgress.setProgress(0);
        recordTimer.cancel();
        recordTimer.purge();
        recordTimer = null;
        recordTask = null;

        // The layout is reset 2000 ms later by RecordingFinishTask.
        scheduleRecordingReset();
    }

    @Override
    public void onClick(View v) {
        // The tag is unboxed as an Integer, so any view routed here needs an Integer tag.
        switch ((Integer) v.getTag()) {
            case 1:
                startCall();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press during an active recording does nothing more.
        if (!recordingActive) {
            recordingActive = true;
            audioProgress.setVisibility(View.VISIBLE);
            // The progress wheel blinks between full and half opacity every 300 ms, reversing
            // forever, until stopRecording clears the animation.
            AlphaAnimation blink = new AlphaAnimation(1.0f, 0.5f);
            blink.setDuration(300);
            blink.setInterpolator(new LinearInterpolator());
            blink.setRepeatCount(Animation.INFINITE);
            blink.setRepeatMode(Animation.REVERSE);
            audioProgress.setAnimation(blink);
            // Timer recreation is done after each recording is done. This is done to avoid IllegalStateException: Timer was canceled
            recordTimer = new Timer();
            recordTask = new ProgressTimerTask(this);
            // The session id is captured when recording starts.
            chatSessionId = HistoryStore.getSessionId();
            // No initial delay, then one ProgressTimerTask tick every 1000 ms.
            recordTimer.scheduleAtFixedRate(recordTask, 0, 1000);
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // The event is passed to the view first so the view's own long-press detection still
        // triggers onLongClick.
        v.onTouchEvent(motionEvent);
        boolean result = false;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            // Lifting the finger or a cancelled gesture ends an active recording; only these two
            // actions report the event as consumed.
            case MotionEvent.ACTION_UP:
                if (recordingActive) {
                    stopRecording();
                }
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // Unchecked cast: the loader's result is assumed to be a list of Message.
        displayMessages(loader, (List<Message>) data);
    }

    private void startCall() {
        // The number is cleaned and formatted before the lookup. If no Phone is found, the static
        // contactStatus keeps its previous value.
        Phone contactPhone = ContactApi.getPhone(NumberFormatter.formatNumber(this, CommonUtils.cleanPhoneNumber(phoneNumber)));

        if (contactPhone != null) {
            contactStatus = contactPhone.getStatus();
        }

        if (contactStatus == 0) {
            SipApiCb.setCallback(sipCallback);
        }
        // Status 0 gets the SIP callback installed before the call starts.
        CommonUtils.startCall(phoneNumber, this, displayName, 1, contactStatus, isRcsUser);
    }

    private void showAudioRecordLayout() {
        // The two option rows are hidden only when both exist; the push-to-record panel is then
        // shown and long presses on it start recording.
        if (audioSharingView != null && contactSharingView != null) {
            audioSharingView.setVisibility(View.GONE);
            contactSharingView.setVisibility(View.GONE);
        }
        audioPushLayout.setVisibility(View.VISIBLE);
        audioPushLayout.setOnLongClickListener(this);
    }

    private void scheduleRecordingReset() {
        // The Handler is bound to the calling thread's looper; stopRecording runs from onTouch on
        // the UI thread.
        new Handler().postDelayed(new RecordingFinishTask(this), 2000);
    }

    @Override
    public void onError(String s) {

    }

    public void displayMessages(Loader loader, List<Message> messages) {
        loadingText.setVisibility(View.GONE);
        // Clearing before appending makes a reload replace the list rather than duplicate it.
        messageAdapter.clearMessages();
        messageAdapter.appendMessages(messages);
        // The input is unlocked only for RCS users, completing the lock set at the end of
        // initViews.
        messageInput.setFocusable(isRcsUser);
        messageInput.setFocusableInTouchMode(isRcsUser);
        messageInput.setEnabled(isRcsUser);
        scrollToBottom();
        if (attachmentsFooter != null) {
            attachmentsFooter.setVisibility(View.GONE);
        }
        // The loaded list is also handed to HistoryStore.
        HistoryStore.storeMessages(messages);
    }

    public void handleMessageUpdate(Message message) {
        if (message != null) {
            updateMessage(message);
        }
    }

    public void openAttachment(Integer pos) {
        // pos comes from onResult and toggles the keyboard off before opening. The intent is
        // started only for a video (7) or an image (5), and only while viewActionReady is set.
        Message message = messageAdapter.getMessageAt(pos);
        toggleSoftKeyboard(false);
        // Type 7 is a video, type 5 an image
        if (message != null && (message.getType() == 7) && viewActionReady) {
            viewActionReady = false;
            scrollPosition = pos;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            VideoMessage vm = (VideoMessage) message;
            String fileName = vm.getFileName();
            Uri uri = Uri.parse(fileName.startsWith("file:") ? fileName : "file://" + fileName);
            intent.setDataAndType(uri, getString(R.string.video_mime));
            // Request 7 returns through onActivityResult, which re-enables viewActionReady.
            startActivityForResult(intent, 7);
        } else if (message != null && (message.getType() == 5) && viewActionReady) {
            viewActionReady = false;
            scrollPosition = pos;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            ImageMessage vm = (ImageMessage) message;
            String fileName = vm.getFileName();
            Uri uri = Uri.parse(fileName.startsWith("file:") ? fileName : "file://" + fileName);
            intent.setDataAndType(uri, getString(R.string.image_mime));
            startActivityForResult(intent, 7);
        }
    }

    @Override
    public void onNewMessage(final Object msg) {
        // Incoming updates replace an existing item by key id instead of appending a new one.
        handleMessageUpdate((Message) msg);
    }

    @Override
    public void onResult(final Object msg) {
        openAttachment((Integer) msg);
    }

    public void markAsRead(Message message) {
        // Only messages whose peer number matches this chat's number are marked read and appended;
        // the numbers are compared with isSameNumber rather than equals.
        String peer = message.getPeer().getNumber();
        if (peer != null && phoneNumber != null && CommonUtils.isSameNumber(phoneNumber, peer)) {
            message.read();
            addMessageToList(message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the cache key, removes the four receivers added in onCreate, and stops the worker
        // pool.
        MessageCache.getInstance().resetCurrentKey();
        unregisterReceivers();
        executor.shutdown();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Incoming messages are received only while the screen is in the foreground; the cache key
        // is cleared along with it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(incomingReceiver);
        MessageCache.getInstance().resetCurrentKey();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any pending viewer gate is released, the cache key is set again, the conversation is
        // marked read, and this conversation's notification is cancelled.
        viewActionReady = true;
        MessageCache.getInstance().setCurrentKey(phoneNumber);

        HistoryStore.getConversation().read();

        if (notificationManager != null) {
            notificationManager.cancel(HistoryStore.getNotificationId());
        }

        // Re-registered on every resume to match the unregister in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(incomingReceiver, new IntentFilter("com.huawei.rcs.message.EVENT_MESSAGE_INCOMING"));
    }

}
