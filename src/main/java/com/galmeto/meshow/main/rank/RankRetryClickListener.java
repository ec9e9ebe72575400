/*
 * Retry click listener set by RankProgressHandler for code 3; each tap calls the activity's
 * getData again through the handler's activity reference.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

final class RankRetryClickListener implements View.OnClickListener {
    final RankProgressHandler progressHandler;

    RankRetryClickListener(RankProgressHandler progressHandler) {
        this.progressHandler = progressHandler;
    }

    @Override
    public final void onClick(View v) {
        progressHandler.activity.getData();
    }
}
