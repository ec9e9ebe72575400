/*
 * Search button handler for the RoomSearch screen. When the field holds a new non-empty key, it
 * stores the key, puts the screen into its searching state, hides the keyboard and sends the
 * search.
 */
package com.galmeto.meshow.main.liveroom;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

final class RoomSearchClickListener implements View.OnClickListener {
    final RoomSearch mSearch;

    RoomSearchClickListener(RoomSearch search) {
        mSearch = search;
    }

    @Override
    public final void onClick(View v) {
        if (mSearch.mEtSearch.getText().length() > 0) {
            String newKey = mSearch.mEtSearch.getText().toString();
            if(! TextUtils.isEmpty(newKey)){
                // Repeating the current key does nothing, so pressing twice sends one request. The
                // key is stored before the request, so the retry link reuses it.
                if(!newKey.equals(mSearch.searchKey)){
                    mSearch.searchKey = newKey;
                    mSearch.mListView.setVisibility (View.GONE);
                    mSearch.line.setVisibility(View.GONE);
                    // The title is the search_title text followed by the key in curly quotes; for
                    // key abc, the text is followed by “abc”.
                    mSearch.mTitle.setText(mSearch.getString(R.string.search_title)
                                           + "“" + mSearch.searchKey + "”");
                    mSearch.mProgress.setVisibility(View.VISIBLE);
                    mSearch.mErrorTxt.setVisibility(View.VISIBLE);
                    mSearch.mErrorTxt.setText(R.string.searching);
                    
                    MeshowUtil.hideKeyboard(mSearch, mSearch.mEtSearch);
                    
                    ServerTask task = HttpManager.getInstance().requestSearch(mSearch.searchKey);
                    if (task != null) mSearch.mTaskManager.addCallback(task);
                }
            }
        }
    }
}
