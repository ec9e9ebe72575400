/*
 * Handler that switches RankActivity's screen between loading and message states by msg.what. Code
 * 1 hides the rank and gift lists and starts the progress view's loading animation. Codes 2 and 3
 * hide both lists, show the string resource in arg1 on the progress view and attach a retry
 * listener that calls the activity's getData. Unknown codes are only logged.
 */
package com.galmeto.meshow.main.rank;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.util.LogUtil;

final class RankProgressHandler extends Handler {
    final RankActivity activity;

    RankProgressHandler(RankActivity context) {
        this.activity = context;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.mRankListView.setVisibility(View.GONE);
                activity.mGiftListView.setVisibility(View.GONE);
                activity.mProgress.startLoading();
                break;
            case 2:
                // Code 2 differs from code 3 only by making the progress view invisible before
                // showing the message.
                activity.mProgress.setVisibility(View.INVISIBLE);
                activity.mRankListView.setVisibility(View.GONE);
                activity.mGiftListView.setVisibility(View.GONE);
                activity.mProgress.showMessage(msg.arg1);
                activity.mProgress.setRetryClickListener(new RankRetryListener(this));
                break;
            case 3:
                activity.mRankListView.setVisibility(View.GONE);
                activity.mGiftListView.setVisibility(View.GONE);
                activity.mProgress.showMessage(msg.arg1);
                activity.mProgress.setRetryClickListener(new RankRetryClickListener(this));
                break;
            default:
                LogUtil.logError("RankActivity", "undefine msg type");
                break;
        }
    }
}
