/*
 * Drives the overlay UI of the HD video room: top bar, control panel with clock, network and
 * battery icons, a side panel with three mode buttons, the gift layout, queued badge tips and
 * bottom popups. Touches on the video surface go to a GestureDetector, whose tap and fling
 * callbacks show or hide these views. Most show and hide requests are posted as numbered messages
 * to Handler subclasses, and a delayed 5 s hide message is re-armed after each interaction. The
 * constructor registers with MessageBus and, for a ChatRoom context, a broadcast receiver;
 * release() unregisters both and clears queued messages.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.json.SenderMessageParser;
import com.galmeto.meshow.net.socket.ChatSender;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.mode.HDVideoGiftLayout;
import com.galmeto.meshow.widget.CountDownLabelTimer;
import com.galmeto.meshow.room.mode.RoomVideoChatLayout;
import com.galmeto.meshow.room.poplayout.GiftSendListener;
import com.galmeto.meshow.room.videoplayer.VideoStreamer;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.image.BaseImageLoader;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.widget.CustomDialogBuilder;
import com.galmeto.meshow.widget.RoomPopView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Acts as gesture listener, as the surface view's touch listener (which only forwards to the
 * detector) and as a MessageBus listener.
 */
public final class RoomHdTopBarManager implements GestureDetector.OnGestureListener, View.OnTouchListener, MessageListener {
    private static final String TAG = "RoomHDTopBarManager";
    /**
     * The context passed in; many methods cast it to ChatRoom or Activity, so those paths assume
     * it is one.
     */
    Context context;
    /**
     * The control panel's own context, taken in the constructor; used for animations, toasts,
     * badge views and network checks.
     */
    Context panelContext;
    RoomVideoChatLayout videoChatLayout;
    private ImageCache imageCache;
    private BaseImageLoader imageLoader;
    protected VideoStreamer videoPlayer;

    private GestureDetector gestureDetector;

    private SurfaceView surfaceView;
    String roomName;
    long roomId;
    boolean hdActive;
    RoomPopView roomPopView;
    TextView titleView;
    TextView clockView;
    TextView statusText;
    TextView viewerCount;
    private TextView balanceView;
    private ImageView networkIcon;
    ImageView batteryIcon;
    ImageView signalIcon;
    View controlPanel;
    View sidePanel;
    View topControls;
    LinearLayout topBar;
    RelativeLayout clickLayout;
    EditText chatInput;
    private ImageView shareButton;
    private ImageView closeButton;
    private View followButton;
    HDVideoGiftLayout giftLayout;
    /**
     * Key returned by MessageBus.addListener; release() passes it back to removeListener and then
     * nulls it.
     */
    private String registrationKey;

    private BroadcastReceiver batteryReceiver;
    private IntentFilter receiverFilter;

    PopupWindow subscribePopup;
    ChatSender roomInfoListener;

    private View rootView;

    ImageView topLeftIcon;
    ImageView topRightIcon;
    View modeButtonLeft;
    View modeButtonMiddle;
    View modeButtonRight;
    ImageView followIcon;
    TextView followLabel;

    /**
     * 1 or 2 selects what handlePendingAction replays; any other value does nothing, and the field
     * is reset to 0 after each call.
     */
    int pendingAction;

    /**
     * Starts at 0, so the first click is always accepted because now minus 0 is far above the 2 s
     * window.
     */
    long lastClickTime = 0;
    CountDownLabelTimer hdPanel;

    PopupWindow bottomPopup;

    /**
     * The payment screen opens only when ChatRoom.showStopLiveDlg returns false. The activity
     * class is looked up by name, and if that lookup fails the stack trace is printed and nothing
     * starts. The room id from updateRoomInfo goes along as an extra.
     */
    void openPaymentPage() {
        if (!((ChatRoom) context).showStopLiveDlg(new PaymentFlowListener(this))) {
            Intent intent;
            try {
                intent = new Intent(context, Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            intent.putExtra("PaymentMethods.roomid", roomId);
            context.startActivity(intent);
        }
    }

    // Clicks within two seconds of the last accepted one count as repeats.
    boolean isRepeatClick() {
        long now = System.currentTimeMillis();
        LogUtil.logInfo("hdTime", "" + (now - lastClickTime));
        boolean repeated;
        // Only accepted clicks move lastClickTime, so repeats don't extend the window. Example:
        // accepted at 10,000 ms, a click at 11,500 gives 1,500 < 2,000 and counts as a repeat. A
        // click at 12,100 gives 2,100 and is accepted.
        if (now - lastClickTime < 2000L) {
            repeated = true;
        } else {
            lastClickTime = now;
            repeated = false;
        }
        return repeated;
    }

    void toggleSidePanel() {
        // The pending hide is cancelled first. If the panel check below fails, nothing reposts it.
        controlHandler.removeMessages(MSG_HIDE_PANELS);
        // Acts only while the control panel is visible and neither panel is mid-animation, so a
        // quick second tap can't start a conflicting animation.
        if (controlPanel.getVisibility() == View.VISIBLE
                && (controlPanel.getAnimation() == null || controlPanel.getAnimation().hasEnded())
                && (sidePanel.getAnimation() == null || sidePanel.getAnimation().hasEnded())) {
            if (!sidePanel.isShown()) {
                Animation animation = AnimationUtils.loadAnimation(panelContext, R.anim.side_panel_in);
                animation.setAnimationListener(new SidePanelAnimationListener(this));
                int mode;
                // The mode is the screen mode on 2G and the landscape mode otherwise. Only 1, 4
                // and 5 map to an icon and a selected button; any other value leaves them as they
                // were.
                if (MeshowUtil.is2GNetwork(panelContext)) {
                    mode = UserManager.getInstance().getScreenMode();
                } else {
                    mode = UserManager.getInstance().getLandscapeMode();
                }
                topLeftIcon.setImageResource(R.drawable.top_left_icon_open);
                if (mode == 4) {
                    topRightIcon.setImageResource(R.drawable.mode_middle_icon);
                    modeButtonMiddle.setBackgroundResource(R.drawable.mode_button_selected);
                    modeButtonLeft.setBackgroundResource(R.drawable.mode_button_normal);
                    modeButtonRight.setBackgroundResource(R.drawable.mode_button_normal);
                } else if (mode == 1) {
                    topRightIcon.setImageResource(R.drawable.mode_left_icon);
                    modeButtonLeft.setBackgroundResource(R.drawable.mode_button_selected);
                    modeButtonMiddle.setBackgroundResource(R.drawable.mode_button_normal);
                    modeButtonRight.setBackgroundResource(R.drawable.mode_button_normal);
                } else if (mode == 5) {
                    topRightIcon.setImageResource(R.drawable.mode_right_icon);
                    modeButtonRight.setBackgroundResource(R.drawable.mode_button_selected);
                    modeButtonMiddle.setBackgroundResource(R.drawable.mode_button_normal);
                    modeButtonLeft.setBackgroundResource(R.drawable.mode_button_normal);
                }
                // The panel is made visible before its slide-in animation starts;
                // SidePanelAnimationListener receives the animation's callbacks.
                sidePanel.setVisibility(View.VISIBLE);
                sidePanel.startAnimation(animation);
            } else {
                // Closing path: the side panel becomes INVISIBLE, and the top controls get back
                // their background and closed icon. The right icon is resynced to the stored mode.
                hidePanels();
                topControls.setBackgroundResource(R.drawable.top_controls_background);
                topLeftIcon.setImageResource(R.drawable.top_left_icon_closed);
                int mode;
                if (MeshowUtil.is2GNetwork(panelContext)) {
                    mode = UserManager.getInstance().getScreenMode();
                } else {
                    mode = UserManager.getInstance().getLandscapeMode();
                }
                if (mode == 4) {
                    topRightIcon.setImageResource(R.drawable.mode_middle_icon);
                } else if (mode == 1) {
                    topRightIcon.setImageResource(R.drawable.mode_left_icon);
                } else if (mode == 5) {
                    topRightIcon.setImageResource(R.drawable.mode_right_icon);
                }
            }
            // Both branches end by arming the hide message 5 s out.
            Message message = controlHandler.obtainMessage(MSG_HIDE_PANELS);
            message.arg1 = 0;
            controlHandler.sendMessageDelayed(message, 5000L);
        }
    }

    void showHdTip() {
        // A type-2 tip is not type 3, so showBadge pins its image top-right.
        if (UserManager.getInstance().isHdTipEnabled()) {
            TipItem tipItem = new TipItem(this, (byte) 0);
            tipItem.imageRes = R.drawable.hd_tip;
            tipItem.type = 2;
            showBadge(tipItem);
        } else {
            MeshowUtil.showToast(panelContext, R.string.hd_tip_unavailable);
        }
    }

    void showConfirmDialog() {
        CustomDialogBuilder builder = new CustomDialogBuilder(panelContext);
        builder.setMessage(R.string.confirm_dialog_message);
        builder.setPositiveButton(R.string.dialog_confirm, new DialogConfirmListener(this));
        builder.setNegativeButton(R.string.dialog_cancel, new DialogCancelListener(this));
        // Not cancelable, so the dialog closes only through its confirm or cancel button.
        builder.setCancelable(Boolean.valueOf(false));
        builder.create().show();
    }

    void restartHideTimer() {
        // Removing first keeps an earlier queued hide from firing before the new 5 s deadline.
        controlHandler.removeMessages(MSG_HIDE_PANELS);
        Message message = controlHandler.obtainMessage(MSG_HIDE_PANELS);
        message.arg1 = 0;
        controlHandler.sendMessageDelayed(message, 5000L);
    }

    /**
     * Order matters here. controlPanel must be found before panelContext is read from it, and
     * panelContext must be set before updateNetworkIcon runs. roomName is still unset at this
     * point; updateRoomInfo stores it later and posts MSG_SHOW_ALL.
     */
    public RoomHdTopBarManager(View rootView, Context context, RoomVideoChatLayout videoChatLayout) {
        this.context = context;
        this.videoChatLayout = videoChatLayout;
        this.rootView = rootView;

        surfaceView = (SurfaceView) rootView.findViewById(R.id.surface_view);
        // With false, the video surface is not placed in the media-overlay layer.
        surfaceView.setZOrderMediaOverlay(false);

        topBar = (LinearLayout) rootView.findViewById(R.id.top_bar);
        clickLayout = (RelativeLayout) rootView.findViewById(R.id.click_layout);
        closeButton = (ImageView) rootView.findViewById(R.id.close_button);
        shareButton = (ImageView) rootView.findViewById(R.id.share_button);
        chatInput = (EditText) rootView.findViewById(R.id.chat_input);
        // Stops the keyboard from opening its full-screen extract editor in landscape.
        chatInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        viewerCount = (TextView) rootView.findViewById(R.id.viewer_count);

        // Initialize image loader
        imageCache = new ImageCache("picture");
        // The cache gets its backing store from the factory, and the loader's cache is started
        // before any image is requested.
        imageCache.cache = ImageCacheFactory.create(this.context);
        imageLoader = new ImageLoader(this.context, 0, 0);
        imageLoader.setDisplayer(new ImageDisplayer(this.context,imageCache));
        imageLoader.getCache().start();
        imageLoader.setPlaceholder(R.color.transparent);
        // Gift and interaction layout
        giftLayout = (HDVideoGiftLayout) rootView.findViewById(R.id.gift_layout);
        giftLayout.setListener(this);
        giftLayout.setClickListener(giftClickListener);

        // Gesture detector for touch events
        gestureDetector = new GestureDetector(this.context, this);
        // All touches on the video surface reach onTouch, which feeds them to the gesture
        // detector.
        surfaceView.setOnTouchListener(this);

        // Share/login popup when triggered from chat window
        if (this.context != null && this.context instanceof ChatRoom) {
            ChatRoom chatRoom = (ChatRoom) this.context;
            View shareLayout = ((Activity) this.context).getLayoutInflater().inflate(R.layout.hd_share_popup, null);
            ((Button) shareLayout.findViewById(R.id.popup_share_button)).setOnClickListener(new ShareRoomClickListener(this));

            Button loginBtn = (Button) shareLayout.findViewById(R.id.popup_login_button);
            MeshowUtil.isAccountFeatureSupported();
            loginBtn.setText(this.context.getString(R.string.login));
            loginBtn.setOnClickListener(new LoginLaunchClickListener(this));

            // The focusable popup, together with outside-touchable and a
            // background drawable, lets a touch outside the popup dismiss it.
            subscribePopup = new PopupWindow(shareLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            subscribePopup.setAnimationStyle(R.style.popup_animation);
            subscribePopup.setOutsideTouchable(true);
            subscribePopup.setBackgroundDrawable(this.context.getResources().getDrawable(R.color.transparent));
            subscribePopup.setOnDismissListener(new SubscribePopupDismissListener(this));

            chatRoom.initHDFollowView();
            chatRoom.initHDSubscriptionView(chatRoom.getFlagState() == FriendAddStatus.HASADD);
        }

        // Control panel views
        controlPanel = rootView.findViewById(R.id.control_panel);
        sidePanel = rootView.findViewById(R.id.side_panel);

        panelContext = controlPanel.getContext();
        titleView = (TextView) rootView.findViewById(R.id.title_text);
        titleView.setText(roomName);

        if (UserManager.getInstance().isSessionActive()) {
            // Message 5 goes straight to controlHandler; BottomPanelHandler decides what it does.
            controlHandler.sendEmptyMessage(5);
        }

        topControls = controlPanel.findViewById(R.id.top_controls);
        topLeftIcon = (ImageView) topControls.findViewById(R.id.top_left_icon);
        topRightIcon = (ImageView) topControls.findViewById(R.id.top_right_icon);

        modeButtonLeft = sidePanel.findViewById(R.id.mode_button_left);
        modeButtonMiddle = sidePanel.findViewById(R.id.mode_button_middle);
        modeButtonRight = sidePanel.findViewById(R.id.mode_button_right);

        clockView = (TextView) controlPanel.findViewById(R.id.clock_text);
        Date now = new Date(System.currentTimeMillis());
        // The clock starts at the current time in the 24-hour HH:mm format of timeFormat, for
        // example 21:05.
        String time = timeFormat.format(now);
        clockView.setText(time);

        networkIcon = (ImageView) controlPanel.findViewById(R.id.network_icon);
        updateNetworkIcon();

        statusText = (TextView) controlPanel.findViewById(R.id.status_text);

        batteryIcon = (ImageView) controlPanel.findViewById(R.id.battery_icon);
        signalIcon = (ImageView) controlPanel.findViewById(R.id.signal_icon);

        // The right mode button starts out selected whatever the stored mode is; toggleSidePanel
        // resyncs from UserManager each time it opens.
        topRightIcon.setImageResource(R.drawable.mode_right_icon);
        modeButtonRight.setBackgroundResource(R.drawable.mode_button_selected);
        modeButtonMiddle.setBackgroundResource(R.drawable.mode_button_default);
        modeButtonLeft.setBackgroundResource(R.drawable.mode_button_default);

        balanceView = (TextView) rootView.findViewById(R.id.balance_text);
        followButton = rootView.findViewById(R.id.follow_button);
        followButton.setOnClickListener(new FollowButtonClickListener(this));

        topControls.setOnClickListener(new ToggleStateClickListener(this));
        modeButtonRight.setOnClickListener(new SwitchLikeClickListener(this));
        modeButtonLeft.setOnClickListener(new Mode1ClickListener(this));
        modeButtonMiddle.setOnClickListener(new Mode4ClickListener(this));

        // If the panel is already on screen, pending show requests are dropped and the auto-hide
        // is armed 5 s out.
        if (controlPanel.isShown()) {
            controlHandler.removeMessages(MSG_SHOW_PANELS);
            Message msg = controlHandler.obtainMessage(MSG_HIDE_PANELS);
            msg.arg1 = 0;
            controlHandler.sendMessageDelayed(msg, 5000L);
        }

        controlPanel.setOnClickListener(new RefreshClickListener(this));
        ImageView backButton = (ImageView) rootView.findViewById(R.id.back_button);
        backButton.setOnClickListener(new ImageCloseListener(this));

        // Subscribe / favorite button
        RelativeLayout favoriteButton = (RelativeLayout) rootView.findViewById(R.id.favorite_button);
        followIcon = (ImageView) rootView.findViewById(R.id.favorite_icon);
        followLabel = (TextView) rootView.findViewById(R.id.favorite_label);
        followIcon.setImageResource(R.drawable.favorite_icon);
        followLabel.setText(R.string.favorite);

        favoriteButton.setOnClickListener(new RoomToggleClickListener(this));
        closeButton.setOnClickListener(new RoomActionClickListener(this));
        shareButton.setOnClickListener(new ChatSendClickListener(this));

        // Register for app-wide messages
        registrationKey = MessageBus.getInstance().addListener(this);

        // Battery / network receiver for status bar
        batteryReceiver = new StatusBarReceiver(this);
        receiverFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        receiverFilter.addAction(Intent.ACTION_TIME_TICK);
        receiverFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // Registered under the same ChatRoom check as the popup setup above.
        if (this.context != null && this.context instanceof ChatRoom) {
            ((Activity) this.context).registerReceiver(batteryReceiver, receiverFilter);
        }

        clickLayout.setOnClickListener(new RoomEventOpenListener(this));
    }
    @SuppressLint("HandlerLeak")
    private Handler topBarHandler = new InputMethodHandler(this);
    /**
     * Does nothing when the top bar is not visible; otherwise the hide is sent at once, with no
     * delay.
     */
    final void scheduleTopBarHide() {
        LogUtil.logDebug(TAG, "----------RoomHDTopBarManager\u9690\u85cf\u5f00\u59cbstart");
        if (topBar.getVisibility() == View.VISIBLE) {
            topBarHandler.removeMessages(1);
            Message hideMsg = topBarHandler.obtainMessage(2);
            hideMsg.arg1 = 0;
            topBarHandler.sendMessage(hideMsg);
        }
    }

    /**
     * Content is inflated fresh on each call. The share button carries the level as its tag so its
     * click listener can read it. The popup object is built once, and later calls only swap its
     * content.
     */
    private void showPopupWindow(int level) {
        View innerLayout = ((Activity) this.context).getLayoutInflater().inflate(R.layout.hd_share_popup, null);
        Button close = (Button) innerLayout.findViewById(R.id.popup_share_button);
        close.setTag(level);
        close.setOnClickListener(new TaggedLoginClickListener(this));

        Button login = (Button) innerLayout.findViewById(R.id.popup_login_button);
        MeshowUtil.isAccountFeatureSupported();
        login.setText(this.context.getString(R.string.login));
        login.setOnClickListener(new PopupCloseListener(this));

        if (bottomPopup == null) {
            bottomPopup = new PopupWindow(innerLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            bottomPopup.setAnimationStyle(R.style.popup_animation);
            bottomPopup.setOutsideTouchable(true);
            bottomPopup.setBackgroundDrawable(this.context.getResources().getDrawable(R.color.transparent));
            bottomPopup.setOnDismissListener(new BottomPopupDismissListener(this));
        } else {
            bottomPopup.setContentView(innerLayout);
        }

        // Skipped while already showing, so the dim view is not added a second time.
        if (bottomPopup != null && !bottomPopup.isShowing()) {
            // Gravity 80 is Gravity.BOTTOM, so the popup sits at the bottom edge of the surface's
            // window. The ChatRoom's dim view is added to its root layout each time the popup is
            // shown.
            bottomPopup.showAtLocation(surfaceView, 80, 0, 0);
            if (this.context != null && this.context instanceof ChatRoom) {
                ChatRoom chatRoom = (ChatRoom) this.context;
                chatRoom.getRootViewLayout().addView(chatRoom.getBackgroundDimView());
            }
        }
    }

    public final void showPopupOne() {
        showPopupWindow(1);
    }

    public final void showPopupTwo() {
        showPopupWindow(2);
    }

    /**
     * For type 10010300 the JSON is parsed on the calling thread, and the parser is handed to
     * roomMessageHandler so view work runs on that handler's looper. Every path returns false.
     */
    public final boolean handleRoomMessage(int type, JSONObject json) {
        switch (type) {
            case 10010300:
                SenderMessageParser parser = new SenderMessageParser(json);
                parser.parse();
                Message senderMsg = new Message();
                senderMsg.what = 10010300;
                senderMsg.obj = parser;
                roomMessageHandler.sendMessage(senderMsg);
                return false;
        }
        return false;
    }

    public final void sendDanmaku(String text, long userId, String nickname, ChannelType channel) {
        // Forwarded to the ChatRoom only for the SOCKET channel; other channels send nothing from
        // here.
        if (channel == ChannelType.SOCKET && this.context != null && this.context instanceof ChatRoom) {
            ChatRoom chatRoom = (ChatRoom) this.context;
            chatRoom.sendDanMaMessage(userId, nickname, text);
        }
        int landscapeMode = com.galmeto.meshow.util.MeshowUtil.is2GNetwork(this.context) ? UserManager.getInstance().getScreenMode() : UserManager.getInstance().getLandscapeMode();
        if (landscapeMode != 5) {
        }
    }

    public final void postRoomUpdate(long delayMs) {
        // Sent at once; the delay travels as the message's Long object for the handler to read.
        controlHandler.obtainMessage(MSG_UPDATE_ROOM_INFO, Long.valueOf(delayMs)).sendToTarget();
    }

    @SuppressLint("HandlerLeak")
    Handler roomMessageHandler = new BottomBatteryHandler(this);

    @SuppressLint("HandlerLeak")
    Handler controlHandler = new BottomPanelHandler(this);

    /**
     * Null-safe and touches only the side panel; the control panel is left alone.
     */
    final void hidePanels() {
        if (sidePanel != null) {
            // The side panel keeps its layout space.
            sidePanel.setVisibility(View.INVISIBLE);
        }
    }

    final void showControlPanel() {
        // Any queued hide is cancelled. The show is posted with zero delay only when the panel is
        // not already on screen.
        controlHandler.removeMessages(MSG_HIDE_PANELS);
        if (!controlPanel.isShown()) {
            Message msgShow = controlHandler.obtainMessage(MSG_SHOW_PANELS);
            controlHandler.sendMessageDelayed(msgShow, 0);
        }
    }

    final void showGiftPanel() {
        // Same pattern as showControlPanel, for the gift layout.
        controlHandler.removeMessages(MSG_SHOW_GIFT);
        if (!giftLayout.isShown()) {
            Message msgGift = controlHandler.obtainMessage(MSG_SHOW_GIFT);
            controlHandler.sendMessageDelayed(msgGift, 0);
        }
    }

    /**
     * The side panel is hidden directly, while the control panel's hide goes through the handler
     * with no delay.
     */
    final void hideSidePanel() {
        if (sidePanel.isShown()) {
            sidePanel.setVisibility(View.INVISIBLE);
        }
        if (controlPanel.isShown()) {
            controlHandler.removeMessages(MSG_SHOW_PANELS);
            Message msgHide = controlHandler.obtainMessage(MSG_HIDE_PANELS);
            msgHide.arg1 = 0;
            controlHandler.sendMessageDelayed(msgHide, 0);
        }
    }

    final void hideGiftLayoutIfShown() {
        // Pending show and clean messages are removed first, so exactly one clean request is
        // queued from here.
        if (giftLayout.isShown()) {
            controlHandler.removeMessages(MSG_SHOW_GIFT);
            controlHandler.removeMessages(MSG_CLEAN_GIFT);
            Message msgClean = controlHandler.obtainMessage(MSG_CLEAN_GIFT);
            msgClean.arg1 = 0;
            controlHandler.sendMessageDelayed(msgClean, 0);
        }
    }

    private static final int MSG_REFRESH = 8;

    public final void sendRefreshMessage() {
        // Both args carry 8 along with the what code 8.
        controlHandler.obtainMessage(MSG_REFRESH, 8, 8).sendToTarget();
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent event) {
    }

    /**
     * Checked in priority order. A visible gift layout is hidden first; then a visible top bar
     * (with the panels); then a shown control panel. Otherwise the control panel is shown with a 5
     * s auto-hide.
     */
    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        LogUtil.logDebug("surface", "============onclicksurface!!!!!");
        if (giftLayout != null && giftLayout.getVisibility() == View.VISIBLE) {
            hideGiftLayoutIfShown();
        } else if (topBar.getVisibility() == View.VISIBLE) {
            scheduleTopBarHide();
            hideSidePanel();
        } else if (controlPanel.isShown()) {
            hideSidePanel();
        } else {
            showControlPanel();
            controlHandler.removeMessages(MSG_HIDE_PANELS);
            Message msgHide = controlHandler.obtainMessage(MSG_HIDE_PANELS);
            msgHide.arg1 = 0;
            controlHandler.sendMessageDelayed(msgHide, 5000L);
        }
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
    }

    /**
     * Each direction needs more than 200 px along its axis and under 300 px across it, and
     * branches are tried left, right, up, down. Example: x 500→250 with y drift 40 gives leftSwipe
     * 250 > 200 and |upSwipe| 40 < 300, so the gift panel opens. An upward fling matches but does
     * nothing.
     */
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float leftSwipe = e1.getX() - e2.getX();
        float rightSwipe = e2.getX() - e1.getX();
        float upSwipe = e1.getY() - e2.getY();
        float downSwipe = e2.getY() - e1.getY();
        LogUtil.logInfo("", "GestureDetector zxd onFling " + leftSwipe + "," + rightSwipe + "," + upSwipe + "," + downSwipe + "," + velocityX + "," + velocityY);
        int thresholdPx = 200;
        if (leftSwipe > (float) thresholdPx && Math.abs(upSwipe) < 300.0F && Math.abs(velocityX) > 0.0F) {
            hideOverlays();
            showGiftPanel();
        } else if (rightSwipe > (float) thresholdPx && Math.abs(downSwipe) < 300.0F && Math.abs(velocityX) > 0.0F) {
            hideOverlays();
            ((ChatRoom) context).onHdGiftBtnClick(null);
        } else if (upSwipe > (float) thresholdPx && Math.abs(leftSwipe) < 300.0F && Math.abs(velocityY) > 0.0F) {
        } else if (downSwipe > (float) thresholdPx && Math.abs(rightSwipe) < 300.0F && Math.abs(velocityY) > 0.0F) {
            hideOverlays();
            // Guests get a toast and the top bar stays hidden.
            if (UserManager.getInstance().isGuest()) {
                MeshowUtil.showToast(context, R.string.guest_not_allowed);
            } else {
                topBarHandler.removeMessages(2);
                Message showMsg = topBarHandler.obtainMessage(1);
                showMsg.arg1 = 0;
                topBarHandler.sendMessage(showMsg);
            }
        }
        return false;
    }

    /**
     * The top bar is hidden immediately but the control panel only after 5 s. The gift layout is
     * cleaned, and a ChatRoom also dismisses its room pop.
     */
    private void hideOverlays() {
        controlHandler.removeMessages(MSG_SHOW_PANELS);
        Message hideCtrl = controlHandler.obtainMessage(MSG_HIDE_PANELS);
        hideCtrl.arg1 = 0;
        controlHandler.sendMessageDelayed(hideCtrl, 5000L);

        topBarHandler.removeMessages(1);
        Message hideTop = topBarHandler.obtainMessage(2);
        hideTop.arg1 = 0;
        topBarHandler.sendMessage(hideTop);

        hideGiftLayoutIfShown();
        if (context instanceof ChatRoom) {
            ((ChatRoom) context).disMissRoomPop();
        }
    }

    static final int MSG_CLEAN_GIFT = 7;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The detector's result becomes this listener's return value for every touch.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Tips wait here in arrival order; showBadge draws only the tip that makes the queue size 1.
     */
    ArrayList<TipItem> badgeQueue = new ArrayList<>();
    RelativeLayout badgeLayout;
    int currentIndex = 0;

    private View.OnClickListener giftClickListener = new GiftClickListener(this);

    public final void dismissGiftLayout() {
        if (giftLayout != null) {
            giftLayout.hide();
        }
    }

    public final void onGiftSent(GiftSendListener sendListener) {
        if (giftLayout != null) {
            giftLayout.onGiftSent(sendListener);
        }
    }

    public final void showGiftLayout() {
        if (giftLayout != null) {
            giftLayout.show();
        }
    }

    public final void showChatMessage(RoomMember msg) {
        if (giftLayout != null) {
            giftLayout.showMessage(msg);
        }
    }

    public static void reserved() {
    }


    /** The tip was acted on: the badge area goes away. */
    static void clearBadgeState(RoomHdTopBarManager panel) {
        // Only visibility changes; badgeQueue and currentIndex keep their contents.
        if (panel.badgeLayout != null) {
            panel.badgeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the full-size overlay lazily and attaches it to the ChatRoom's HD video view unless
     * indexOfChild already finds it there. Example: the first tip makes the size 1 and is drawn; a
     * second tip makes it 2 and is only queued.
     */
    void showBadge(TipItem tipItem) {
        if (badgeLayout == null) {
            badgeLayout = new RelativeLayout(panelContext);
            badgeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            badgeLayout.setBackgroundResource(R.color.tip_background);
        }

        if (context != null && context instanceof ChatRoom) {
            ChatRoom chatRoom = (ChatRoom) context;
            ViewGroup hdVideoLayout = (ViewGroup) chatRoom.getHdVideoView();
            if (hdVideoLayout.indexOfChild(badgeLayout) < 0) {
                hdVideoLayout.addView(badgeLayout);
            }
        }

        badgeQueue.add(tipItem);
        if (badgeQueue.size() == 1) {
            currentIndex = 0;
            badgeLayout.setVisibility(View.VISIBLE);
            badgeLayout.removeAllViews();
            ImageView badgeImage = new ImageView(panelContext);
            badgeLayout.addView(badgeImage);

            // Type 3 is centered with no padding. Other types sit top-right with 8 dp top and 5 dp
            // right padding; at density 2.0 that is 16 px and 10 px.
            if (badgeQueue.get(currentIndex).type == 3) {
                badgeLayout.setGravity(Gravity.CENTER);
                badgeImage.setPadding(0, 0, 0, 0);
            } else {
                badgeLayout.setGravity(Gravity.RIGHT | Gravity.TOP);
                badgeImage.setPadding(0, (int) (8.0f * AppPaths.density), (int) (5.0f * AppPaths.density), 0);
            }

            badgeImage.setImageResource(badgeQueue.get(currentIndex).imageRes);
            badgeLayout.setOnClickListener(new GiftTipClickListener(this));
        }
    }

    private final int gravity = Gravity.CENTER;

    @SuppressLint("HandlerLeak")
    private Handler hideTimerHandler = new HideTimerHandler(this);
    /**
     * controlHandler what codes: 1 show panels, 2 hide panels, 3 show gift, 6 show all, 7 clean
     * gift, 8 refresh, 9 room update.
     */
    static final int MSG_UPDATE_ROOM_INFO = 9;
    static final int MSG_SHOW_ALL = 6;
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    static final int MSG_SHOW_PANELS = 1;
    static final int MSG_HIDE_PANELS = 2;
    static final int MSG_SHOW_GIFT = 3;


    public final void setRoomInfoListener(ChatSender sender) {
        roomInfoListener = sender;
    }

    @Override
    public final void onMsg(AppMessage message) {
        // Uses the same 2G rule as toggleSidePanel. Every bus message is ignored unless that mode
        // is 5.
        int screenMode = MeshowUtil.is2GNetwork(panelContext) ? UserManager.getInstance().getScreenMode() : UserManager.getInstance().getLandscapeMode();
        if (screenMode != 5) {
            return;
        }

        switch (message.getMessageType()) {
            default:
                break;

            case 10003001: {
                // rc 0 shows a success toast and sets the followed icon and label; any other rc is
                // turned into a string resource by ErrorCodeMapper and toasted. The locals shadow
                // the fields and come from different view ids.
                int followRc = message.getRc();
                LogUtil.logDebug("RoomHD", "========followHTTP_FOLLOW_FRIEND" + this + "---followRc" + followRc);
                if (followRc != 0) {
                    int errorTip = ErrorCodeMapper.resolveErrorRes(followRc);
                    MeshowUtil.showToast(context, context.getString(errorTip));
                } else {
                    MeshowUtil.showToast(context, R.string.follow_success);
                    ImageView followIcon = (ImageView) rootView.findViewById(R.id.follow_icon);
                    TextView followLabel = (TextView) rootView.findViewById(R.id.follow_label);
                    followIcon.setImageResource(R.drawable.followed_icon);
                    followLabel.setText(R.string.followed);
                }
            }
            break;

            case 10003002: {
                // rc 0 puts back the unfollowed icon and label; a nonzero rc is toasted the same
                // way as above.
                int cancelRc = message.getRc();
                LogUtil.logDebug("RoomHD", "========followHTTP_CANCEL_FOLLOW" + this + "---cancelFollowRc" + cancelRc);
                if (cancelRc != 0) {
                    int errorTip = ErrorCodeMapper.resolveErrorRes(cancelRc);
                    MeshowUtil.showToast(context, context.getString(errorTip));
                } else {
                    MeshowUtil.showToast(context, R.string.followed);
                    ImageView followIcon = (ImageView) rootView.findViewById(R.id.follow_icon);
                    TextView followLabel = (TextView) rootView.findViewById(R.id.follow_label);
                    followIcon.setImageResource(R.drawable.follow_icon);
                    followLabel.setText(R.string.follow);
                }
            }


        }
    }

    /**
     * Undoes the constructor's registrations, stops the image cache and drops everything queued on
     * roomMessageHandler and controlHandler.
     */
    public final void release() {
        context.unregisterReceiver(batteryReceiver);
        MessageBus.getInstance().removeListener(registrationKey);
        registrationKey = null;

        if (imageLoader != null) {
            imageLoader.getCache().stop();
            imageLoader = null;
        }
        if (roomMessageHandler != null) {
            roomMessageHandler.removeCallbacksAndMessages(null);
        }
        if (controlHandler != null) {
            controlHandler.removeCallbacksAndMessages(null);
        }
    }

    boolean hdEnabled;

    /** After the top toggle changed: the panels stay 5 s from now. */
    final void updateHdState() {
        restartHideTimer();
    }

    final void updateNetworkIcon() {
        // TYPE_WIFI gets the wifi icon and value 2 the mobile icon; any other type hides the icon
        // with GONE, freeing its space.
        if (MeshowUtil.getNetworkType(panelContext) == ConnectivityManager.TYPE_WIFI) {
            networkIcon.setImageResource(R.drawable.network_wifi);
            networkIcon.setVisibility(View.VISIBLE);
        } else if (MeshowUtil.getNetworkType(panelContext) == 2) {
            networkIcon.setImageResource(R.drawable.network_mobile);
            networkIcon.setVisibility(View.VISIBLE);
        } else {
            networkIcon.setVisibility(View.GONE);
        }
    }

    public final void updateRoomInfo(SessionInfo info) {
        // The stored room id is what openPaymentPage later passes on.
        roomName = info.getName();
        roomId = info.getRoomId();
        controlHandler.sendEmptyMessage(MSG_SHOW_ALL);
    }

    public final void refreshMoney() {
        setBalance(String.valueOf(UserManager.getInstance().getMoney()));
    }

    public final void refreshGifts() {
        if (giftLayout != null) {
            giftLayout.refresh();
        }
    }

    public final void setViewerCount(String count) {
        if (viewerCount != null) {
            viewerCount.setText(count);
        }
    }

    public final void setBalance(String coins) {
        // Null or empty input shows "0".
        if (TextUtils.isEmpty(coins)) {
            balanceView.setText("0");
        } else {
            balanceView.setText(coins);
        }
    }


    public final void handlePendingAction() {
        // Action 1 replays a right fling and action 2 a left fling.
        if (pendingAction == 1) {
            hideOverlays();
            ((ChatRoom) context).onHdGiftBtnClick(null);
        } else if (pendingAction == 2) {
            hideOverlays();
            showGiftPanel();
        }
        pendingAction = 0;
    }

    public final void clearPendingAction() {
        pendingAction = 0;
    }
}
