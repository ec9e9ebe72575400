/*
 * Switches the star rank screen between loading, list and error states on the activity's views,
 * driven by each message's what code. Loading and error messages carry a string resource id in
 * arg1. The error state appends a reload text made clickable with RankRefreshSpan.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

final class StarRankHandler extends Handler {
    final RoomStarRankActivity activity;

    StarRankHandler(RoomStarRankActivity context) {
        super();
        this.activity = context;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        switch (msg.what) {
            case RoomStarRankActivity.UI_LOADING:
                activity.mLoadingView.setVisibility(View.VISIBLE);
                activity.mProgress.setVisibility(View.VISIBLE);
                activity.mLoadingTxtv.setVisibility(View.VISIBLE);
                // arg1 is passed as a string resource id, not shown as a number.
                activity.mLoadingTxtv.setText(msg.arg1);

                break;
            case RoomStarRankActivity.UI_SHOW_LIST:

                activity.mLoadingView.setVisibility(View.GONE);
                activity.mListView.setVisibility(View.VISIBLE);

                break;
            case RoomStarRankActivity.UI_SHOW_ERROR:
                activity.mListView.setVisibility(View.GONE);

                activity.mLoadingView.setVisibility(View.VISIBLE);
                activity.mProgress.setVisibility(View.GONE);
                activity.mLoadingTxtv.setVisibility(View.VISIBLE);
                String reloadString = activity.getString(R.string.reload);
                SpannableString ss = new SpannableString(activity.getString(msg.arg1) + reloadString);
                int len = ss.length();
                LogUtil.logInfo(RoomStarRankActivity.TAG, "length=" + len);
                // The span ends at the text's end and starts at the offset
                // MeshowUtil.localizeOffset returns for the full length.
                ss.setSpan(new RankRefreshSpan(StarRankHandler.this), MeshowUtil.localizeOffset(ss.length()), ss.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                activity.mLoadingTxtv.setText(ss);
                // LinkMovementMethod lets the text view deliver taps to the clickable span.
                activity.mLoadingTxtv.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            default:
                LogUtil.logError(RoomStarRankActivity.TAG, "undefine msg type->" + msg.what);
                break;
        }
    }
}
