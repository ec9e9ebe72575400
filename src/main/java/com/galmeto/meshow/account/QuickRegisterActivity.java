/*
 * Shows a quick-registration prompt through SmsSender on creation, then drives the rest of the
 * flow from MessageBus messages received in onMsg. Message 10094 puts up a "sending" progress
 * dialog. Message 10095 reports the send result: on success it starts polling through mHandler
 * every 3000 ms, and on failure it offers a retry dialog. Message 40000009 carries each poll's
 * result: success opens RegisterSuccess with the returned rooms and closes this screen, known
 * error codes show their own dialog, and other errors schedule another poll until miSearchMsgCount
 * reaches its limit.
 */
package com.galmeto.meshow.account;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.CustomProgressDialog;

import java.util.ArrayList;

/**
 * 快速注册页面
 */
public class QuickRegisterActivity extends Activity implements MessageListener {

    /**
     * 注册悬浮窗
     */
    private SmsSender mQuickRegisterWindow;

    /**
     * Key returned by MessageBus.addListener; onDestroy needs it to remove this listener, and it
     * is nulled so the removal runs at most once.
     */
    private String mCallbackKey;
    private static final String TAG = QuickRegisterActivity.class.getSimpleName();
    private CustomProgressDialog mProgressDialog;

    /**
     * What mHandler is sent to ask for the next registration-result poll; it is package-visible so
     * SendMessageHandler can match it.
     */
    static final int REFRESH_MSG_MESSAGE = 1;

    /**
     * Delay in milliseconds before each poll is delivered.
     */
    private static final int REFRESH_REGIST_TIME_LONG = 3000;
    /**
     * Upper bound for miSearchMsgCount: with the count starting at 1, five polls are scheduled in
     * all, so the failure dialog appears after about 5 × 3000 ms of unresolved replies.
     */
    private static final int MESSAGE_RESPONSE_COUNT = 5;

    private Handler mHandler;

    /**
     * Polls scheduled so far; a send success sets it to 1 and a successful registration resets it to 0.
     */
    private int miSearchMsgCount;

    /**
     * Time value taken from the send-success message's HParam; only logged in this class, and left
     * package-visible.
     */
    String msSendMsgTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_register);

        // add MessageListener
        mCallbackKey = MessageBus.getInstance().addListener(this);
        // The "roomId" extra defaults to -1 when absent.
        mQuickRegisterWindow = new SmsSender(this, "talk.chatroom",
                getIntent().getLongExtra("roomId", -1));
        // The first argument is false here, while every retry or error dialog built in onMsg
        // passes true.
        mQuickRegisterWindow.setDialogMessage(false,
                getString(R.string.quick_register_prompt),
                getString(R.string.quick_register_send),
                getString(R.string.quick_register_cancel)
                );
        mQuickRegisterWindow.showDialog();
        // Created after the prompt is shown; onMsg relies on it being non-null when it schedules a
        // poll.
        mHandler = new SendMessageHandler(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the prompt's SMS receiver when the activity goes away, so the receiver does
        // not outlive it; onMsg may already have done this and nulled the field.
        if (mQuickRegisterWindow != null) {
            mQuickRegisterWindow.unregisterSmsReceiver();
            mQuickRegisterWindow = null;
        }
        if (mCallbackKey != null) {
            MessageBus.getInstance().removeListener(mCallbackKey);
            mCallbackKey = null;
        }
    }

    private void dismissProgressDialog() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMsg(AppMessage msg) {
        switch (msg.getMessageType()) {
            // Message 10094 only shows the sending progress dialog; its reference is kept so the
            // next dismissProgressDialog call can close it.
            case 10094: {
                mProgressDialog = MeshowUtil.showProgressDialog(this,
                        getString(R.string.quick_register_sending),
                        false);
                break;
            }
            // The prompt's receiver is released and the sending dialog closed before the result is
            // looked at, so a later message cannot dismiss the wrong dialog.
            case 10095: {
                if (mQuickRegisterWindow != null) {
                    mQuickRegisterWindow.unregisterSmsReceiver();
                    mQuickRegisterWindow = null;
                }
                dismissProgressDialog();
                if (msg.getRc() == -1) {
                    //发送快速注册消息成功，轮询接收快速注册结果
                    mProgressDialog = MeshowUtil.showProgressDialog(this,
                            getString(R.string.quick_register_waiting),
                            false);
                    // Counts the poll scheduled just below as the first one; the default branch of
                    // the result handling raises this toward MESSAGE_RESPONSE_COUNT.
                    miSearchMsgCount = 1;
                    msSendMsgTime = msg.getHParam();
                    LogUtil.logInfo(TAG, "send msg time=" + msSendMsgTime);
                    mHandler.sendEmptyMessageDelayed(REFRESH_MSG_MESSAGE,
                            REFRESH_REGIST_TIME_LONG);

                } else {
                    // A new SmsSender built with only the context backs the retry/later failure
                    // dialog; the original prompt was released above.
                    SmsSender qf = new SmsSender(this);
                    qf.setDialogMessage(true, getString(R.string.quick_register_failed),
                            getString(R.string.quick_register_retry),
                            getString(R.string.quick_register_later));
                    qf.showDialog();
                }
                break;
            }
            // Each poll result arrives here; rc 0 is success, and any other value either has its
            // own dialog or leads to another poll.
            case 40000009: {
                if (msg.getRc() == 0) {
                    // 获取消息返回结果：注册成功
                    miSearchMsgCount = 0;
                    dismissProgressDialog();
                    try {
                        Intent intent = new Intent(this,
                                Class.forName("com.galmeto.meshow.account.RegisterSuccess"));
                        // The room list is copied into a new ArrayList before being put in the
                        // intent, so the extra does not hold the message's own list object.
                        if (msg.getData() != null) {
                            ArrayList roomlist = (ArrayList) msg.getData();
                            ArrayList tmplist = new ArrayList(roomlist);
                            LogUtil.logInfo(TAG, "roomList->" + tmplist.size());
                            intent.putExtra("rooms", tmplist);
                        }
                        // RegisterSuccess reads the HParam back under the same
                        // "RegisterSuccess.udpd" key when it saves the phone account.
                        intent.putExtra("canInvite", msg.getILParam());
                        intent.putExtra("RegisterSuccess.udpd", msg.getHParam());
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even when the Intent cannot be built or started, because the exception
                    // is only printed.
                    finish();
                } else {
                    LogUtil.logInfo(TAG, "msg.getRc()==" + msg.getRc());
                    String msg1 = getString(R.string.quick_register_failed);
                    // Codes 1280103 to 1280106 end polling with their own message: 1280103 offers
                    // retry/later, the other three show only an OK button.
                    switch (msg.getRc()) {
                        case 1280103: {
                            dismissProgressDialog();
                            msg1 = getString(R.string.quick_register_error_1280103);
                            SmsSender qf = new SmsSender(this);
                            qf.setDialogMessage(true, msg1,
                                    getString(R.string.quick_register_retry),
                                    getString(R.string.quick_register_later));
                            qf.showDialog();
                            break;
                        }
                        case 1280104: {
                            dismissProgressDialog();
                            msg1 = getString(R.string.quick_register_error_1280104);
                            SmsSender qf = new SmsSender(this);
                            qf.setDialogMessage(true, msg1,
                                    getString(R.string.dialog_ok), null);
                            qf.showDialog();
                            break;
                        }
                        case 1280105: {
                            dismissProgressDialog();
                            msg1 = getString(R.string.quick_register_error_1280105);
                            SmsSender qf = new SmsSender(this);
                            qf.setDialogMessage(true, msg1,
                                    getString(R.string.dialog_ok), null);
                            qf.showDialog();
                            break;
                        }
                        case 1280106: {
                            dismissProgressDialog();
                            msg1 = getString(R.string.quick_register_error_1280106);
                            SmsSender qf = new SmsSender(this);
                            qf.setDialogMessage(true, msg1,
                                    getString(R.string.dialog_ok), null);
                            qf.showDialog();
                            break;
                        }
                        default: {
                            // Example: count 1 → 2 and a poll after 3 s; at count 5 the next
                            // unmatched reply stops polling and shows the generic failure dialog
                            // with retry/later.
                            if (miSearchMsgCount < MESSAGE_RESPONSE_COUNT) {
                                miSearchMsgCount++;
                                mHandler.sendEmptyMessageDelayed(REFRESH_MSG_MESSAGE,
                                        REFRESH_REGIST_TIME_LONG);
                            } else {
                                dismissProgressDialog();
                                SmsSender qf = new SmsSender(this);
                                qf.setDialogMessage(true, msg1,
                                        getString(R.string.quick_register_retry),
                                        getString(R.string.quick_register_later));
                                qf.showDialog();

                            }
                            break;
                        }
                    }
                }
            }
        }
    }
}
