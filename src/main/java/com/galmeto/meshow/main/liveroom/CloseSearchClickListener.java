/*
 * Click handler that hides the search field's soft keyboard before finishing the RoomSearch
 * activity, so the keyboard is not left open while the screen closes.
 */
package com.galmeto.meshow.main.liveroom;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class CloseSearchClickListener implements View.OnClickListener {
    final RoomSearch mSearch;

    CloseSearchClickListener(RoomSearch search) {
        mSearch = search;
    }

    @Override
    public final void onClick(View v) {
        MeshowUtil.hideKeyboard(mSearch, mSearch.mEtSearch);
        mSearch.finish();
    }
}
