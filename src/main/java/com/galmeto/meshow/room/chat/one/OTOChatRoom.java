/*
 * Runs the one-to-one video chat room for both sides of a call: the actor (isActor) and a viewer,
 * whose user id differs from mRoomId. Server pushes arrive through onMsg and isMsgHandled. These
 * update prepareStage and the temporary stream fields, then post UI work and delayed closes to an
 * OTOChatRoomHandler created in onCreate. prepareStage drives the PrepareInfoView note that a
 * viewer sees until audio arrives. willClose makes isFinishing report true once a close is
 * scheduled. Leaving goes through onExitRoom or showIncome; for an actor whose live has started,
 * these first request and show the income before the room finishes.
 */
package com.galmeto.meshow.room.chat.one;

import com.galmeto.meshow.R;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.call.model.CallApplyMessage;
import com.galmeto.meshow.call.model.CallHangupMessage;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.json.LeftTimeParser;
import com.galmeto.meshow.json.LiveTypeParser;
import com.galmeto.meshow.json.OtoUserParser;
import com.galmeto.meshow.json.ResultCodeParser;
import com.galmeto.meshow.json.RoomOwnerParser;
import com.galmeto.meshow.model.RankedItem;
import com.galmeto.meshow.room.ChatBarController;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.RoomEventListener;
import com.galmeto.meshow.room.chat.NameClickListener;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.room.mode.VideoChatPanel;
import com.galmeto.meshow.room.poplayout.MemberMenuActionListener;
import com.galmeto.meshow.shop.Car;
import com.galmeto.meshow.roomchat.RoomChatState;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.DateUtils;
import com.galmeto.meshow.util.DialogUtils;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.MessageDialogBuilder;

import org.json.JSONObject;

public class OTOChatRoom extends ChatRoom {

    final String TAG = OTOChatRoom.class.getSimpleName();
    public static final String KEY_ACTION = "talk" + ".otochatroom";
    /**
     * Intent extra that holds the apply id; onCreate reads it with a default of 0.
     */
    public static final String KEY_APPLYID = "oto_applyid";
    /**
     * Compared with incoming apply-agree and refuse messages, and sent with the cancel, end and
     * income requests.
     */
    private int applyId;

    private Handler mHandler;
    private TextView countTimeTextView;
    /**
     * Income dialog currently on screen; the handler dismisses it before showing a new one.
     */
    Dialog popDialog;
    PrepareInfoView mPrepareInfoView;
    /**
     * What codes for OTOChatRoomHandler. Together with the HANDLER_ codes, CLOSE_ROOM and
     * MSG_LIVE_TYPE_CHANGED they must stay distinct, because the handler switches on all of them.
     */
    static final int MSG_START_USER_CAMERA = 1;
    static final int MSG_TOAST = 3;
    static final int MSG_UPDATE_LINK_TIME = 4;
    static final int MSG_START_TIMER = 5;
    static final int MSG_FINISH = 6;
    static final int MSG_LIVE_END = 7;
    static final int MSG_ON_ROOM_INFO = 8;
    static final int MSG_SHOW_INCOME = 9;

    public static final int HANDLER_SHOW_TOAST = 10;
    public static final int HANDLER_HIDE_TOAST = 11;
    TextView toastText;

    /**
     * Posted CLOSE_DELAY_TIME (2000 ms) after a refusal or a pass, so the updated stage note stays
     * on screen for 2 seconds before the room finishes.
     */
    static final int CLOSE_ROOM = 2457;
    private static final int CLOSE_DELAY_TIME = 2000;

    /**
     * Stage shown by PrepareInfoView. It is 2 on create and on a new intent, 4 when this apply is
     * agreed, 1 when it is refused, 3 on a pass and 5 once audio arrives. onDestroy and
     * isMsgHandled also read it.
     */
    private int prepareStage = 2;

    /**
     * Only a viewer gets the prepare view here; the actor skips it. applyId falls back to 0 when
     * the intent carries none.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRoomModeChooseListener(null);
        prepareStage = 2;
        if (mRoomId != UserManager.getInstance().getUserId()) {
            showPrepare();
        }
        Intent intent = getIntent();
        applyId = intent.getIntExtra(KEY_APPLYID, 0);
        initHandler();
        initViews();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity restarts the prepare flow at stage 2.
        prepareStage = 2;
    }

    /**
     * The timer label is pushed down by half of the screen's short side; the cast requires its
     * parent to be a RelativeLayout. The left-time toast text starts hidden.
     */
    private void initViews() {
        initEndBtn();

        countTimeTextView = (TextView) findViewById(R.id.count_time);
        countTimeTextView.setBackgroundResource(R.drawable.count_time_bg);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) countTimeTextView
                .getLayoutParams();
        lp.topMargin = AppPaths.screenShortSide / 2;
        countTimeTextView.setLayoutParams(lp);

        toastText = (TextView) findViewById(R.id.toast_text);
        toastText.setVisibility(View.GONE);
    }

    /**
     * Always 2, so the mode check in onRoomCreated always passes.
     */
    @Override
    public int getRoomMode() {
        return 2;
    }

    private void initHandler() {
        mHandler = new OTOChatRoomHandler(this);
    }

    /**
     * Reached through MSG_START_USER_CAMERA for a viewer. It starts streaming with the live type
     * converted from this user's own room type, then queues the timer start.
     */
    final void userStartLive() {
        doUserStartLive(ChatMessageUtil.toLiveType(RoomChatState.getInstance().getSelfRoomType()));
        mHandler.sendEmptyMessage(MSG_START_TIMER);
    }

    /**
     * Resets the link start to now and triggers the first tick; updateLinkTime then reschedules
     * itself.
     */
    final void startTimer() {
        countTimeTextView.setVisibility(View.VISIBLE);
        lastLinkTime = System.currentTimeMillis();
        mHandler.sendEmptyMessage(MSG_UPDATE_LINK_TIME);
    }

    /**
     * Hides the label and drops any pending tick, which ends the once-per-second loop.
     */
    final void stopTimer() {
        countTimeTextView.setVisibility(View.GONE);
        mHandler.removeMessages(MSG_UPDATE_LINK_TIME);
    }

    private long lastLinkTime = 0;

    /**
     * Shows the time since lastLinkTime. The next tick is scheduled 1000 ms later only while
     * isUserStarted is true; otherwise the label keeps its last value.
     */
    final void updateLinkTime() {
        long time = System.currentTimeMillis() - lastLinkTime;
        countTimeTextView.setText(getDifference(time));
        if (isUserStarted) {
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_LINK_TIME, 1000);
        }
    }

    // Formats the elapsed time as [h:]mm:ss
    private static String getDifference(long millis) {
        StringBuffer buffer = new StringBuffer();
        // Years, months and days are subtracted before hours is computed but are never printed, so
        // only hours, minutes and seconds appear.
        int years = DateUtils.getYears(millis);
        int months = DateUtils.getMonths(millis - years * DateUtils.yearMillis());
        DateUtils.getDays(millis);
        int days = DateUtils.getDays(millis - years * DateUtils.yearMillis() - months * DateUtils.monthMillis());
        int hours = DateUtils.getHours(millis - years * DateUtils.yearMillis() - months * DateUtils.monthMillis()
                - days * DateUtils.dayMillis());
        int minutes = DateUtils.getMinutes(millis - years * DateUtils.yearMillis() - months * DateUtils.monthMillis()
                - days * DateUtils.dayMillis() - hours * DateUtils.hourMillis());
        int seconds = DateUtils.getSeconds(millis - years * DateUtils.yearMillis() - months * DateUtils.monthMillis()
                - days * DateUtils.dayMillis() - hours * DateUtils.hourMillis() - minutes * DateUtils.minuteMillis());
        // Hours appear only when positive, and minutes and seconds are padded to two digits. For
        // example, hours 1, minutes 2, seconds 5 gives "1:02:05", and hours 0, minutes 12, seconds
        // 0 gives "12:00".
        if (hours > 0) {
            buffer.append(hours).append(":");
        }
        if (minutes == 0) {
            buffer.append("00");
        } else if (minutes > 0 && minutes < 10) {
            buffer.append("0").append(minutes);
        } else {
            buffer.append(minutes);
        }
        buffer.append(":");
        if (seconds == 0) {
            buffer.append("00");
        } else if (seconds > 0 && seconds < 10) {
            buffer.append("0").append(seconds);
        } else {
            buffer.append(seconds);
        }
        return buffer.toString();
    }

    /**
     * Does nothing without roomVideoChatLayout. The prepare view must sit directly before
     * button_box; with button_box at index 3 and the view at 2, nothing changes. Otherwise the
     * view is created if needed, detached, and inserted at button_box's index. That index is read
     * after the removal, so a detached view that sat before button_box does not shift the target.
     * The current stage is then applied and the view shown.
     */
    private void showPrepare() {
        LogUtil.logDebug(TAG, "overSee showPrepare");
        if (roomVideoChatLayout != null) {
            View buttonBox = roomVideoChatLayout.findViewById(R.id.button_box);
            if (mPrepareInfoView == null
                    || mPrepareInfoView.getParent() == null
                    || (roomVideoChatLayout.indexOfChild(buttonBox) - 1 != roomVideoChatLayout
                    .indexOfChild(mPrepareInfoView))) {
                if (mPrepareInfoView == null) {
                    mPrepareInfoView = new PrepareInfoView(this);
                }
                if (mPrepareInfoView.getParent() != null) {
                    roomVideoChatLayout.removeView(mPrepareInfoView);
                }
                LogUtil.logDebug(TAG, "overSee added");
                roomVideoChatLayout.addView(mPrepareInfoView, roomVideoChatLayout.indexOfChild(buttonBox));
                reflashPrepareNote();
                mPrepareInfoView.show();
            }
        }
    }

    private void hidePrepare() {
        // Before the prepare view exists, nothing happens.
        if (mPrepareInfoView != null) {
            mPrepareInfoView.hide();
        }
    }

    @Override
    public void onMsg(AppMessage msg) {
        // Handles call-flow events; any unmatched type falls through to the superclass.
        switch (msg.getMessageType()) {
            case 7050: // apply agreed
                CallApplyMessage message = (CallApplyMessage) msg.getData();
                // Only an agree for this room's applyId counts; others are ignored.
                if (message.getApplyId() == applyId) {
                    LogUtil.logDebug(TAG, "otodebug MESSAGE_OTO_NOTIFY_APPLY_AGREE");
                    prepareStage = 4;
                    reflashPrepareNote();
                }
                break;
            case 7051: // apply refused
                LogUtil.logDebug(TAG, "otodebug MESSAGE_OTO_NOTIFY_APPLY_REFUSE");

                CallHangupMessage hangup = (CallHangupMessage) msg.getData();
                // On a matching refusal: show stage 1, set willClose so isFinishing reports true
                // at once, and finish after 2 seconds.
                if (hangup.getApplyId() == applyId) {
                    prepareStage = 1;
                    reflashPrepareNote();
                    willClose = true;
                    mHandler.sendEmptyMessageDelayed(CLOSE_ROOM, CLOSE_DELAY_TIME);
                }
                break;
            case 7052: // passed
                LogUtil.logDebug(TAG, "otodebug MESSAGE_OTO_NOTIFY_PASS");

                // Unlike agree and refuse, a pass is not checked against applyId.
                prepareStage = 3;
                reflashPrepareNote();
                willClose = true;
                mHandler.sendEmptyMessageDelayed(CLOSE_ROOM, CLOSE_DELAY_TIME);
                break;
            case 7054: // the other side cancelled
                // The toast is queued on the handler while the room finishes straight away.
                Message msgm = Message.obtain(mHandler,
                        MSG_TOAST);
                msgm.obj = "对方取消";
                msgm.sendToTarget();
                finish();
                break;
            case 40008013: // income query result
                // Closes the wait dialog opened by requestOtoMoney. With rc 0 the data goes to the
                // handler, which reads it as OtoIncomeInfo; any other rc closes the room.
                hideWaitDialog();
                if (msg.getRc() == 0) {
                    Message msgb = Message.obtain(mHandler,
                            MSG_SHOW_INCOME);
                    msgb.obj = msg.getData();
                    msgb.sendToTarget();
                } else {
                    mHandler.sendEmptyMessage(CLOSE_ROOM);
                }
                break;
            default:
                // Live start stashes a user id and stream type. The first 7006 message replays
                // them as MSG_LIVE_TYPE_CHANGED and clears them, so each stash is replayed once.
                // The message still reaches the superclass.
                if (msg.getMessageType() == 7006 && tempUserId > 0) {
                    LogUtil.logDebug(TAG, "seeAudio default tempStreamType > " + tempStreamType + " tempUserId > " + tempUserId);
                    Message msgAudio = mHandler.obtainMessage(MSG_LIVE_TYPE_CHANGED);
                    msgAudio.obj = tempUserId;
                    msgAudio.arg1 = tempStreamType;
                    mHandler.sendMessage(msgAudio);
                    tempUserId = 0;
                    tempStreamType = 0;
                }
                super.onMsg(msg);
                break;
        }

    }

    private void showRetryGetMoneyDlg() {
        String message = getResources().getString(R.string.retry_get_income);
        DialogUtils.showConfirmDialog(this,
                new MoneyRetryCallback(this), message);
    }

    /**
     * Push tags checked in isMsgHandled; MSG_LIVE_TYPE_CHANGED also serves as a handler what code.
     */
    private static final int MSG_LIVE_START = 10010252;
    static final int MSG_LIVE_TYPE_CHANGED = 10010359;
    private static final int MSG_LIVE_LEFT_TIME_TIP = 10010360;

    @Override
    public boolean isMsgHandled(int msgTag, JSONObject jsonMessage) {
        // Stays true for every tag handled here; only the last branch takes its answer from the
        // superclass.
        boolean msgHandled = true;
        // Counts only for the actor. It marks the live as started, starts the timer, records the
        // peer's room type, stashes the peer's level and id for the next 7006 message, and plays
        // the peer's video.
        if (msgTag == MSG_LIVE_START && isActor()) {
            isUserStarted = true;
            mHandler.sendEmptyMessage(MSG_START_TIMER);
            OtoUserParser parser = new OtoUserParser(jsonMessage);
            parser.parse();
            RankedItem user = parser.getUser();
            RoomChatState.getInstance().putUserRoomType(user.getUserId(), 10010313);
            tempStreamType = user.getLevel();
            tempUserId = user.getUserId();
            LogUtil.logDebug(TAG, "seeAudio tempStreamType > " + tempStreamType + " tempUserId > " + tempUserId);
            playUserVideo(parser.getUser());
        } else if (msgTag == 10010357) {
            // This tag ends the live through the handler, which shows the overlay, handles income
            // and closes the room.
            mHandler.sendEmptyMessage(MSG_LIVE_END);
        } else if (msgTag == 30000004) {
            ResultCodeParser parser = new ResultCodeParser(jsonMessage);
            parser.parse();
            // Any result code other than 8 is shown in a toast with its number and leads to
            // showIncome(0). That either fetches the actor's income or finishes at once.
            if (parser.getCode() != 8) {
                Message msg = Message.obtain(mHandler, MSG_TOAST);
                msg.obj = "服务端错误，错误码：" + parser.getCode() ;
                msg.sendToTarget();
                showIncome(0);
            }
        } else if (msgTag == AUDIO_COMING) {
            // Audio arriving ends the prepare phase; stage 5 stops later messages from showing the
            // prepare view again. A viewer whose own stream has not started is told to start its
            // camera.
            prepareStage = 5;
            hidePrepare();
            if (!isUserStarted && mRoomId != UserManager.getInstance().getUserId()) {
                mHandler.sendEmptyMessage(MSG_START_USER_CAMERA);
            }
        } else if (msgTag == MSG_LIVE_LEFT_TIME_TIP) {
            LeftTimeParser parser = new LeftTimeParser(jsonMessage);
            parser.parse();
            showLeftTimeTip(R.string.left_time_tip, parser.getLeftTime());
        } else {
            // The user id is boxed as a long, which OTOChatRoomHandler's cast requires, and the
            // message still goes on to the superclass.
            if (msgTag == MSG_LIVE_TYPE_CHANGED) {
                LiveTypeParser parser = new LiveTypeParser(jsonMessage);
                parser.parse();
                Message msgm = mHandler.obtainMessage(MSG_LIVE_TYPE_CHANGED);
                msgm.obj = (long) parser.getUserId();
                msgm.arg1 = ChatMessageUtil.convertLiveType(parser.getLiveType());
                mHandler.sendMessage(msgm);
            }
            msgHandled = super.isMsgHandled(msgTag, jsonMessage);
            LogUtil.logDebug(TAG, "overSee isMsgHandled tag " + msgTag + " > mRoomId " + mRoomId +
                    " > userId " + UserManager.getInstance().getUserId() + " > prepareStage " + prepareStage);
            // Any other message shows the prepare view again for a viewer still before stage 5;
            // showPrepare only re-inserts it when it is missing or out of place.
            if (mRoomId != UserManager.getInstance().getUserId() && prepareStage != 5) {
                showPrepare();
            }
        }
        return msgHandled;
    }

    @Override
    public void onError(Exception e) {
        // Stops the link timer unless the room is finishing or willClose is set (see isFinishing).
        super.onError(e);
        if (!isFinishing())
            stopTimer();

    }

    @Override
    public void onError(int reason, int functionId) {
        super.onError(reason, functionId);
        if (!isFinishing()) {
            stopTimer();
        }
    }

    @Override
    public void onRoomInfo(RoomOwnerParser parser) {
        // Room info is applied only before the live starts; later updates are dropped. The actor
        // begins its live here, and the handler then passes the room holder to the prepare view.
        if (!isUserStarted) {
            super.onRoomInfo(parser);
            if (isActor()) {
                // actor发起直播
                doActorStartLive();
            }
            mHandler.sendEmptyMessage(MSG_ON_ROOM_INFO);
        }
    }

    @Override
    protected void onResume() {
        // The bottom bar, and for a viewer the prepare view, are applied again on every resume.
        super.onResume();
        closeFollowAnimation();
        initBottomView();
        if (mRoomId != UserManager.getInstance().getUserId()) {
            showPrepare();
        }
    }

    @Override
    protected void onPause() {
        // A viewer leaves the room as soon as it is paused; the actor stays.
        super.onPause();
        if (!isActor()) {
            finish();
        }
    }

    private void initEndBtn() {
        // The hang-up button is shown only to a viewer, but the exit listener is attached in both
        // cases.
        ImageView ivHangUp = (ImageView) findViewById(R.id.hang_up);
        if (isActor()) {
            ivHangUp.setVisibility(View.GONE);
        } else {
            ivHangUp.setVisibility(View.VISIBLE);
        }
        ivHangUp.setOnClickListener(new ExitClickListener(this));
    }

    protected void initBottomView() {
        // Returns early when there is no bottom bar. Otherwise it sets mode 1 and hides the
        // message bar and default toolbar; the one-to-one toolbar is shown only to a viewer.
        ChatBarController crbv = getRoomBottomView();
        if (crbv == null) {
            return;
        }
        crbv.setMode(1);
        showMsgBar(false);
        crbv.getDefaultToolbar().setVisibility(View.GONE);
        if (mRoomId != UserManager.getInstance().getUserId())
            crbv.getOtoToolbar().setVisibility(View.VISIBLE);
    }

    @Override
    public int getApplyId() {
        return applyId;
    }

    /**
     * Filled on the actor's live start and consumed by the first later 7006 message; a tempUserId
     * of 0 means nothing is pending.
     */
    private int tempStreamType = 0;
    private long tempUserId = 0;

    final void onAudioChanged(int streamType, long userId) {
        // Acts only while the current mode is a VideoChatPanel. The change applies to the panel's
        // current user, and the stored room type and panel mode are updated only when they differ
        // from streamType.
        RoomEventListener l = roomVideoChatLayout.getCurrentMode();
        if (l != null && l instanceof VideoChatPanel) {
            VideoChatPanel panel = (VideoChatPanel) roomVideoChatLayout
                    .getCurrentMode();
            long curUserId = panel.getCurrentUserId();
            if (RoomChatState.getInstance().getUserRoomType(curUserId) != streamType) {
                RoomChatState.getInstance().putUserRoomType(curUserId, streamType);
                panel.setRoomMode(streamType);
            }

        }
    }

    @Override
    public boolean canUpdateHistory() {
        return false;
    }

    /**
     * Last end-live dialog built; checked so that a second exit while it is showing does not open
     * another.
     */
    private MessageDialogBuilder endStreamDlg = null;

    private void showEndLiveDlg() {
        // The dialog is modal: neither back nor an outside touch dismisses it. Confirm dismisses
        // it and finishes the room; cancel only dismisses it.
        if (endStreamDlg == null || !endStreamDlg.isShowing()) {
            endStreamDlg = new MessageDialogBuilder(this);
            endStreamDlg.setCancelable(false);
            endStreamDlg.setTextColor(getResources().getColor(R.color.end_live_dialog_color));
            endStreamDlg.setMessage(R.string.end_live_tip);
            endStreamDlg.setPositiveButton(R.string.end_live_confirm,
                    new ExitConfirmListener(this));
            endStreamDlg.setNegativeButton(R.string.cancel,
                    new DismissDialogListener(this));
            endStreamDlg.setTouchOutsideCancelable(Boolean.valueOf(false));
            endStreamDlg.create().show();
        }
    }

    final void onExitRoom() {
        // Once the live has started, leaving needs confirmation; before that, the room finishes at
        // once.
        if (isUserStarted) {
            showEndLiveDlg();
        } else {
            finish();
        }
    }

    @Override
    public void onUserIn(RoomMember member, boolean isWatcher, Car car, int onLine, int real_online_num, int nMysteriousman) {
    }

    @Override
    public void onUserOut(RoomMember member, int nRank, int nViewerCount) {
    }

    private void showLeftTimeTip(int stringId, int seconds) {
        // Viewers only. The handler receives the seconds in arg1 and the string id in arg2, and
        // formats them into the toast text.
        if (mHandler != null && !isActor()) {
            mHandler.obtainMessage(HANDLER_SHOW_TOAST,
                    seconds, stringId).sendToTarget();
        }
    }

    @Override
    protected NameClickListener getChatNameClickListener(MemberMenuActionListener listener){
        return new ChatNameClickListener(this);
    }

    /**
     * Set when a close is scheduled (refusal, pass or live end) and never cleared in this class.
     */
    boolean willClose = false;

    @Override
    public boolean isFinishing() {
        // Reports true once willClose is set, before the activity actually finishes; onError
        // relies on this to skip stopping the timer.
        return willClose ? willClose : super.isFinishing();
    }

    final void requestOtoMoney() {
        // Opens a wait dialog, which the income result (40008013) closes in onMsg.
        showWaitDialog("");
        HttpManager.getInstance().requestOtoIncome(applyId);
    }

    public void showIncome(int delay) {
        // For an actor whose live has started, this clears isUserStarted and requests the income,
        // so a second call takes the other branch. Otherwise the room finishes after delay ms; 0
        // means on the handler's next turn.
        if (isActor() && isUserStarted) {
            isUserStarted = false;
            requestOtoMoney();
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, delay);
        }
    }

    @Override
    protected void hideEditText() {
        // Expects a bottom bar; onBackPressed calls this only after checking that one exists.
        ChatBarController crbv = getRoomBottomView();
        MeshowUtil.hideKeyboard(this, crbv.getEditText());
        crbv.hideEditPanel();
    }

    @Override
    protected void backToFromPage() {
        // Stops the timer, then either fetches the actor's income or finishes right away.
        stopTimer();
        showIncome(0);
    }

    @Override
    public void onBackPressed() {
        ChatBarController chatBarController = getRoomBottomView();
        // An open edit panel is closed first. Otherwise a viewer exits through onExitRoom, and the
        // actor uses the default back handling.
        if (chatBarController != null && chatBarController.hideEditPanel()) {
            hideEditText();
        } else if (!isActor()) {
            onExitRoom();
        } else {
            super.onBackPressed();
        }
    }

    public int getPrepareStage() {
        return prepareStage;
    }

    private void reflashPrepareNote() {
        // A stage set before the view exists is applied later, when showPrepare calls this again.
        if (mPrepareInfoView != null) {
            LogUtil.logDebug(TAG, "otodebug reflashNote = " + prepareStage);
            mPrepareInfoView.setStage(prepareStage);
        }
    }

    @Override
    public void onRoomCreated() {
        // The actor goes straight to streaming in preview mode 1 before the superclass runs.
        if (getRoomMode() == 2) {
            if (isActor()) {
                setPreviewMode(1);
                directStartStream();
            }
        }
        super.onRoomCreated();
    }

    @Override
    protected void onDestroy() {
        // If the live never started, the apply is cancelled. The actor cancels by room id; a
        // viewer cancels by its own id unless the stage is 1 or 3, which are set on refusal and
        // pass. endOtoApply is sent in every case, and pending timer ticks are removed after
        // super.onDestroy.
        if (!isUserStarted) {
            if (isActor()) {
                HttpManager.getInstance().actorCancelApply(mRoomId, applyId);
            } else {
                if (getPrepareStage() != 1
                        && getPrepareStage() != 3) {
                    HttpManager.getInstance().userCancelApply(UserManager.getInstance().getUserId(),
                            applyId);
                }
            }
        }
        HttpManager.getInstance().endOtoApply(applyId);
        super.onDestroy();
        mHandler.removeMessages(MSG_UPDATE_LINK_TIME);
    }
}
