/*
 * Sends the registration SMS and shows the dialogs around it. sendVerifySms needs a positive user
 * id. It registers a SendReceiver for the sent-status broadcast and sends a text built from a
 * prefix, the send time and the user id. If sending fails, it shows a register-or-exit dialog from
 * a new sender instead. showDialog builds its dialog from the values stored by setDialogMessage.
 * The receiver stays registered until unregisterSmsReceiver is called.
 */
package com.galmeto.meshow.account;

import com.galmeto.meshow.R;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.main.SendReceiver;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.widget.MessageDialogBuilder;

public class SmsSender
{
  private static final String TAG = SmsSender.class.getSimpleName();
  /**
   * Used for dialogs, receiver registration and starting activities. Listeners cast it to Activity
   * to finish it.
   */
  Context context;
  /**
   * Null until showDialog runs; dismissDialog closes it.
   */
  MessageDialogBuilder dialog;
  /**
   * Stays -1 unless the three-argument constructor sets it. It is passed to the register screen as
   * the roomId extra.
   */
  long roomId = -1L;
  private SendReceiver receiver;
  private boolean showCancel;
  private String title;
  private String message;
  private String positiveText;
  /**
   * Null unless given; it is passed to the register screen as the backClass extra.
   */
  String backClass;

  public SmsSender(Context context)
  {
    this.context = context;
  }

  public SmsSender(Context context, String backClass, long roomId)
  {
    this.context = context;
    this.backClass = backClass;
    this.roomId = roomId;
  }

  /**
   * Call this before showDialog. showCancel true gives the register-titled dialog whose positive
   * button opens the register screen; false gives the retry-titled dialog whose positive button
   * sends the SMS again.
   */
  public final void setDialogMessage(boolean showCancel, String title, String message, String positiveText)
  {
    this.showCancel = showCancel;
    this.title = title;
    this.message = message;
    this.positiveText = positiveText;
  }

  public final void showDialog()
  {
    if (TextUtils.isEmpty(this.title) || TextUtils.isEmpty(this.message))
      new Throwable(new NullPointerException("please call setDialogMessage method first"));
    this.dialog = new MessageDialogBuilder(this.context);
    // The stored title is shown as the dialog body, and the stored message labels the negative
    // button. showSendFailDialog, for example, passes the failure text and the exit label in those
    // two places.
    this.dialog.setMessage(this.title);
    this.dialog.setOnCancelListener(new FinishOnCancelListener(this));
    if (showCancel)
    {
      this.dialog.setTitle(R.string.registerDialogTitle);
      this.dialog.setPositiveButton(this.positiveText, new RegisterRedirectListener(this));
    }
    else
    {
      this.dialog.setTitle(R.string.retryDialogTitle);
      this.dialog.setPositiveButton(this.positiveText, new RetrySmsClickListener(this));
    }
    this.dialog.setNegativeButton(this.message, new ExitDialogListener(this));
    this.dialog.setCancelable(Boolean.valueOf(false));
    this.dialog.create().show();
  }

  public final void sendVerifySms() {
    // With no positive user id, no SMS is sent. A guest user is requested from the server and the
    // failure dialog is shown instead.
    if (UserManager.getInstance().getUserId() <= 0L) {
      LogUtil.logError(TAG, "get kk userid <=0 and get userid");
      HttpManager.getInstance().requestGuestUser();
      showSendFailDialog();
      return;
    }
    // The receiver is registered before sending so that the sent-status broadcast for this message
    // is received.
    this.receiver = new SendReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction("meshow.action.send.sms");
    this.context.registerReceiver(this.receiver, filter);
    // The same millisecond timestamp goes into both the SMS text and the broadcast extra, so the
    // broadcast carries the time that appears in the text.
    String time = String.valueOf(System.currentTimeMillis());
    // Registration SMS: fixed prefix, send time and the current user id
    String sendMessage = "kk#2" + time + UserManager.getInstance().getUserId();
    LogUtil.logInfo(TAG, "sendMessage=" + sendMessage);
    Intent intent = new Intent();
    intent.setAction("meshow.action.send.sms");
    intent.putExtra("com.galmeto.meshow.main.SendReceiver.time", time);
    PendingIntent sentPI = PendingIntent.getBroadcast(this.context, 0, intent, 134217728);
    SmsManager sms = SmsManager.getDefault();
    try {
      // An IllegalArgumentException, thrown for an empty destination or text, ends in the failure
      // dialog. Other exceptions propagate to the caller.
      sms.sendTextMessage("10655010633351329", null, sendMessage, sentPI, null);
    } catch (IllegalArgumentException e) {
      showSendFailDialog();
      return;
    }
    // Message 10094 is posted as soon as the send call returns. The actual send status comes later
    // through the pending broadcast.
    MessageBus.getInstance().sendMessage(new AppMessage(10094, 0, 0, null, null, null));
    dismissDialog();
  }

  /**
   * Closes this sender's dialog and shows a new one from a fresh SmsSender with the same context,
   * backClass and roomId. The failure text is the body, exit labels the negative button and
   * register labels the positive one.
   */
  private void showSendFailDialog()
  {
    dismissDialog();
    SmsSender sender = new SmsSender(context, backClass, roomId);
    sender.setDialogMessage(true, context.getString(R.string.smsSendFailedMessage), context.getString(R.string.exitButtonText), context.getString(R.string.registerButtonText));
    sender.showDialog();
  }

  final void dismissDialog()
  {
    if (this.dialog != null)
      this.dialog.dismiss();
  }

  /**
   * Does nothing when no receiver is held. Clearing the field makes a second call a no-op.
   */
  public final void unregisterSmsReceiver()
  {
    if (this.receiver != null)
    {
      this.context.unregisterReceiver(this.receiver);
      this.receiver = null;
    }
  }
}
