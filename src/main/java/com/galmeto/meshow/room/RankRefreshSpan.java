/*
 * Makes the reload part of the error text clickable; a click asks the rank activity, reached
 * through the handler, to fetch the list again.
 */
package com.galmeto.meshow.room;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.meshow.util.LogUtil;

final class RankRefreshSpan extends ClickableSpan {
    final StarRankHandler handler;

    RankRefreshSpan(StarRankHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public final void onClick(View widget) {
        LogUtil.logInfo(RoomStarRankActivity.TAG, "txt onClick");
        handler.activity.getRankList();
    }
}
