package com.galmeto.meshow.share;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * WeiboShareActivity's handler: message 1 shows the share pop at its default place (nothing
 * shows until a layout is set on the controller).
 */
final class ShareHandler extends Handler {
    final WeiboShareActivity activity;

    ShareHandler(WeiboShareActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == WeiboShareActivity.MSG_SHOW_SHARE_VIEW && activity.mSharePoper != null) {
            activity.mSharePoper.showAtDefault();
        }
    }
}
