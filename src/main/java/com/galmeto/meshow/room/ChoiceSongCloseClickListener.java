/*
 * Finishes the ChoiceSong activity when the attached view is clicked.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class ChoiceSongCloseClickListener implements View.OnClickListener {
    final ChoiceSong choiceSong;

    ChoiceSongCloseClickListener(ChoiceSong choiceSong) {
        this.choiceSong = choiceSong;
    }

    @Override
    public final void onClick(View v) {
        this.choiceSong.finish();
    }
}
