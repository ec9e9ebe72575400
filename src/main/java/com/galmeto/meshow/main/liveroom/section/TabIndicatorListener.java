/*
 * Marker interface: a ViewPager page-change listener with no added methods.
 */
package com.galmeto.meshow.main.liveroom.section;

import android.support.v4.view.ViewPager;

public interface TabIndicatorListener extends ViewPager.OnPageChangeListener {

}
