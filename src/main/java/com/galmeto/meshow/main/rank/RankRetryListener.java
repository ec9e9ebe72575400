/*
 * Retry click listener set by RankProgressHandler for code 2; each tap reloads by calling the
 * activity's getData through the handler.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

final class RankRetryListener implements View.OnClickListener {

    final RankProgressHandler progressHandler;

    RankRetryListener(RankProgressHandler progressHandler) {
        this.progressHandler = progressHandler;
    }

    @Override
    public final void onClick(View v) {
        progressHandler.activity.getData();
    }

}
