package com.galmeto.meshow.room;

import android.view.ViewTreeObserver;

/**
 * On each pre-draw pass, copies the info text view's measured height into
 * ChoiceSong.setInfoTextHeight; it returns true so the frame still draws.
 */
final class InfoTextPreDrawListener implements android.view.ViewTreeObserver.OnPreDrawListener {
    final ChoiceSong choiceSong;

    InfoTextPreDrawListener(ChoiceSong choiceSong) {
        this.choiceSong = choiceSong;
    }

    @Override
    public boolean onPreDraw() {
        int measuredHeight = this.choiceSong.mInfoTextView.getMeasuredHeight();
        this.choiceSong.setInfoTextHeight(measuredHeight);
        return true;
    }

}
