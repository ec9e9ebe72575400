/*
 * Handler for QuickRegisterActivity. On REFRESH_MSG_MESSAGE it requests a quick register from the
 * server, passing the activity's msSendMsgTime.
 */
package com.galmeto.meshow.account;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.http.HttpManager;

final class SendMessageHandler extends Handler
{
  final QuickRegisterActivity activity;

  SendMessageHandler(QuickRegisterActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void dispatchMessage(Message message)
  {
    // Any other code returns here. REFRESH_MSG_MESSAGE falls out of the switch to the request
    // below.
    switch (message.what)
    {
    default:
      return;
    case QuickRegisterActivity.REFRESH_MSG_MESSAGE:
    }
    HttpManager.getInstance().requestQuickRegister(activity.msSendMsgTime);
  }
}
