/*
 * Moves the highlighted dot in the emoticon page indicator as the pager changes page, and keeps
 * the emo view's current page up to date.
 */
package com.galmeto.meshow.room;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.galmeto.meshow.R;

final class EmoPageChangeListener implements ViewPager.OnPageChangeListener {
    final RoomEmoView emoView;

    EmoPageChangeListener(RoomEmoView emoview) {
        emoView = emoview;
    }

    public final void onPageScrollStateChanged(int state) {
    }

    public final void onPageScrolled(int position, float percent, int pixels) {
    }

    public final void onPageSelected(int position) {
        // Runs only when a dot exists at the new position. The new dot is highlighted first, then
        // the dot at the old current page is reset.
        if (emoView.indicatorLayout.getChildCount() > position) {
            ((ImageView) emoView.indicatorLayout.getChildAt(position)).setImageResource(R.drawable.emo_indicator_selected);
            ((ImageView) emoView.indicatorLayout.getChildAt(emoView.currentPage)).setImageResource(R.drawable.emo_indicator_normal);
        }

        // Updated even when there is no dot, so it always holds the last selected page.
        emoView.currentPage = position;
    }
}
