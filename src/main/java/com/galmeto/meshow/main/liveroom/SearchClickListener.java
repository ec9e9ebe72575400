/*
 * Search button handler that opens SearchActivity and replaces the default transition with the
 * search enter and keep animations.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.search.SearchActivity;
import com.galmeto.talk.R;

/**
 * 房间列表搜索按钮监听器
 */

final class SearchClickListener implements View.OnClickListener {
    private final HotRoomListFragment fragment;
    
    SearchClickListener (HotRoomListFragment f){
        fragment = f;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), SearchActivity.class);
        fragment.startActivity(intent);
        // overridePendingTransition has to come right after startActivity to apply to this launch;
        // the fragment must be attached for getActivity to return an activity.
        fragment.getActivity().overridePendingTransition(R.anim.kk_search_activity_in, R.anim.kk_search_activity_keep);
    }
}
