/*
 * When the rank popup closes, turns the title arrow back from -180 to 0 degrees and removes
 * imageView from parentListView only when its child index is above 0.
 */
package com.galmeto.meshow.main.rank;

import android.widget.PopupWindow;

final class RankPopupDismissListener implements PopupWindow.OnDismissListener {
    final RankActivity activity;

    RankPopupDismissListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        this.activity.imageRotateAnimation(-180.0F, 0.0F, false);
        if(this.activity.parentListView.indexOfChild(this.activity.imageView) > 0) {
            this.activity.parentListView.removeView(this.activity.imageView);
        }

    }
}
