/*
 * Handler for ShareActivity that reacts only to message code 1 while the add type is 2, starting
 * Weibo authorization with a WeiboAuthCallback around a new WeiboShareAccount.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.os.Handler;
import android.os.Message;

final class ShareHandler extends Handler {

  ShareHandler(ShareActivity shareActivity) {
    activity = shareActivity;
  }

  @Override
  public final void dispatchMessage(Message msg) {
    switch (msg.what) {
      case 1:
        switch (activity.miAddType) {
          case 2:
            if (activity.mWeiboUtil != null) {
              // The two-argument callback leaves finishOnSuccess false, and the room id fills the
              // account's token argument.
              activity.mWeiboUtil.authorize(new WeiboAuthCallback(activity,
                  new WeiboShareAccount(true, activity.mShare.getUserId(),
                      String.valueOf(activity.mShare.getRoomId()), activity.mWeiboUtil)));
            }
            break;
        }
        break;
    }
  }

  final ShareActivity activity;
}
