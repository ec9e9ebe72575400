/*
 * Handler that applies RoomRankList's UI states by msg.what, with arg1 carrying a string resource.
 * 1 shows the progress bar with a loading text, 2 shows only a notice text and 3 shows an error
 * followed by a clickable retry tail. 4 rebuilds the today list from the static node list without
 * scrolling. Every state other than 4 hides the list.
 */
package com.galmeto.meshow.main.rank;

import com.galmeto.meshow.R;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

final class RoomRankHandler extends Handler {
    final RoomRankList activity;

    RoomRankHandler(final RoomRankList theActivity) {
        this.activity = theActivity;
    }
    
    @Override
	public final void dispatchMessage(Message msg) {
		switch(msg.what){
        case 1:
            activity.mListView.setVisibility(View.GONE);
            activity.mProgress.setVisibility(View.VISIBLE);
            activity.mErrorTxt.setVisibility(View.VISIBLE);
            activity.mErrorTxt.setText(msg.arg1);
            break;
        case 2:
            activity.mProgress.setVisibility(View.GONE);
            activity.mListView.setVisibility(View.GONE);
            activity.mErrorTxt.setVisibility(View.VISIBLE);
            activity.mErrorTxt.setText(msg.arg1);
            break;
        case 3:
        	activity.mListView.setVisibility(View.GONE);
            activity.mProgress.setVisibility(View.GONE);
            activity.mErrorTxt.setVisibility(View.VISIBLE);
            // The shown text is the error string followed by click_retry. The span runs from the
            // offset localizeOffset returns for the total length up to the end, and only that
            // range is clickable.
            String ss = activity.getString(R.string.click_retry);
            SpannableString sbs = new SpannableString(activity.getString(msg.arg1) + ss);
            int len = sbs.length();
            LogUtil.logInfo(activity.TAG, "length="+len);
            int bn = MeshowUtil.localizeOffset(sbs.length());
            
            sbs.setSpan(new RankErrorSpan(this), bn, sbs.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity.mErrorTxt.setText(sbs);
            // Without LinkMovementMethod a TextView does not deliver taps to the ClickableSpan, so
            // the retry would never fire.
            activity.mErrorTxt.setMovementMethod(LinkMovementMethod.getInstance());
            break;
        case 4:
        	// Sent by setRankList; false keeps the user's scroll position when fresh today data
        	// arrives.
        	activity.setSocketDate(false);
        	break;
		default:
            LogUtil.logError(activity.TAG, "undefine msg type");
            break;
        }
	}
}
