/*
 * Click handler that starts ForeshowActivity from the host fragment, then reports a statistics
 * event for the click.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.ForeshowActivity;
import com.galmeto.meshow.util.StatHelper;

/**
 * 预告点击监听器
 */

final class ForeshowClickListener implements View.OnClickListener {
    private final HotRoomListFragment fragment;
    
    ForeshowClickListener (HotRoomListFragment f){
        fragment = f;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ForeshowActivity.class);
        fragment.startActivity(intent);
        fragment.getActivity();
        // The event is reported once per click, after the launch request has been made.
        StatHelper.reportEvent(StatHelper.STAT_CODE_2, StatHelper.STAT_CODE_2205);
    }
}
