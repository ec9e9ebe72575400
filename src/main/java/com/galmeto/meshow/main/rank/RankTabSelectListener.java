/*
 * Handles a choice from the rank tab popup. Each of indexes 0 to 3 sets the title text and clears
 * the activity's current rank time. It then calls onStarTop, onRichTop, onWeekGiftStar or
 * onWeekGiftRich with the anchor view and marks the same title as selected in the panel. After the
 * switch, the activity's popup is dismissed for every index, including unknown ones, which change
 * nothing else.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;
import android.widget.TextView;

import com.galmeto.talk.R;

final class RankTabSelectListener implements com.galmeto.meshow.room.poplayout.ItemSelectListener {
    final TextView titleView;
    final View anchorView;
    final com.galmeto.meshow.room.poplayout.ListPanel popup;
    final RankActivity activity;

    RankTabSelectListener(RankActivity activity, TextView titleView, View anchorView, com.galmeto.meshow.room.poplayout.ListPanel popup) {
        this.activity = activity;
        this.titleView = titleView;
        this.anchorView = anchorView;
        this.popup = popup;
    }

    @Override
    public final void onSelect(int index) {
        switch (index) {
            case 0:
                this.titleView.setText(R.string.tab_title_startop);
                this.activity.clearCurRTime();
                this.activity.onStarTop(this.anchorView);
                this.popup.setSelectedName(this.activity.getString(R.string.tab_title_startop));
                break;
            case 1:
                this.titleView.setText(R.string.tab_title_richtop);
                this.activity.clearCurRTime();
                this.activity.onRichTop(this.anchorView);
                this.popup.setSelectedName(this.activity.getString(R.string.tab_title_richtop));
                break;
            case 2:
                this.titleView.setText(R.string.tab_title_weekstar);
                this.activity.clearCurRTime();
                this.activity.onWeekGiftStar(this.anchorView);
                this.popup.setSelectedName(this.activity.getString(R.string.tab_title_weekstar));
                break;
            case 3:
                this.titleView.setText(R.string.tab_title_weekrich);
                this.activity.clearCurRTime();
                this.activity.onWeekGiftRich(this.anchorView);
                this.popup.setSelectedName(this.activity.getString(R.string.tab_title_weekrich));
        }

        // Closes through the activity's mRoomRankPoper field rather than the popup reference held
        // here.
        this.activity.mRoomRankPoper.dismiss();
    }
}
