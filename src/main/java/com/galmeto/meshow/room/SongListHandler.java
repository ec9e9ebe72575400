/*
 * Updates ChoiceSong's song list screen from messages: what 1 refreshes the song data, what 2
 * swaps the list for an error text, and any other what is logged as an error.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.util.LogUtil;

final class SongListHandler extends Handler {
    final ChoiceSong choiceSong;

    SongListHandler(ChoiceSong choiceSong) {
        this.choiceSong = choiceSong;
    }

    /**
     * Overriding dispatchMessage means every message is routed by what alone, including any that
     * carries a Runnable.
     */
    @Override
    public final void dispatchMessage(Message message) {
        int eventId = message.what;

        switch (eventId) {
            case 1:
                LogUtil.logInfo(ChoiceSong.TAG, "UI_UPDATE_LIST" + "setSongsData");
                this.choiceSong.setSongsData();
                break;
            case 2:
                // The error view is shown only when mProgress exists; otherwise what 2 has no
                // effect.
                if (this.choiceSong.mProgress != null) {
                    this.choiceSong.mProgress.setVisibility(View.GONE);
                    this.choiceSong.mListView.setVisibility(View.GONE);
                    this.choiceSong.mErrorTxt.setVisibility(View.VISIBLE);
                    // arg1 is used as a string resource id, because TextView.setText(int) loads
                    // text from resources.
                    this.choiceSong.mErrorTxt.setText(message.arg1);
                }
                break;

            default:
                LogUtil.logError(ChoiceSong.TAG, "undefine msg type");
                break;
        }
    }
}
