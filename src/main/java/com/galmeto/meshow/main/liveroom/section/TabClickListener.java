/*
 * Switches the indicator's ViewPager to the tapped tab's index and compares it with the page shown
 * before the tap to detect a reselection.
 */
package com.galmeto.meshow.main.liveroom.section;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final TabPageIndicator indicator;

    TabClickListener(TabPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void onClick(View view) {
        int oldSelected;
        int selected;
        // Any view other than a TabView attached to this listener throws ClassCastException here.
        TabView tabView = (TabView) view;
        oldSelected = indicator.viewPager.getCurrentItem();
        selected = tabView.getTabIndex();
        indicator.viewPager.setCurrentItem(selected);
        if (oldSelected==selected){
            if (indicator.pagerHelper!=null){
                // No action is taken when the current tab is selected again.
                TabReselectListener reselectListener=indicator.pagerHelper;
            }
        }
    }
}
