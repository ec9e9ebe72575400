/*
 * Clickable tail of the error text that RoomRankHandler builds for message 3. A tap puts the
 * screen back into its loading state (list hidden, progress and loading text shown). It then
 * requests the room rank again for the activity's user and current rank time.
 */
package com.galmeto.meshow.main.rank;

import com.galmeto.meshow.R;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.LogUtil;

final class RankErrorSpan extends ClickableSpan {
	final RoomRankHandler handler;

    RankErrorSpan(RoomRankHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View widget) {
    	LogUtil.logInfo(handler.activity.TAG, "txt onClick");
    	handler.activity.mListView.setVisibility(View.GONE);
        handler.activity.mProgress.setVisibility(View.VISIBLE);
        handler.activity.mErrorTxt.setVisibility(View.VISIBLE);
        handler.activity.mErrorTxt.setText(R.string.loading);
        
        // This is the same request getList makes, but without its network check first; a null task
        // is simply not registered with taskManager.
        ServerTask task = HttpManager.getInstance().requestRoomRank(handler.activity.miUserId, handler.activity.mCurRankTime);
        if(null != task){
        	handler.activity.taskManager.addCallback(task);
        }
    }
}
