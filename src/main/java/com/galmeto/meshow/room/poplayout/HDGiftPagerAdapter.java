/*
 * Supplies the ViewPager with gift grid pages. Each page is a GridView with its own
 * HDGiftGridAdapter for that position, and it is kept in pages for reuse.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.R;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.galmeto.meshow.util.LogUtil;

import java.util.ArrayList;

/**
 * Pager of three-column gift grids, one HDGiftGridAdapter per page. The page count comes only from
 * setCount.
 */
final class HDGiftPagerAdapter extends PagerAdapter {
    private int count;
    final HDGiftScroller scroller;
    private final String tag = "GiftPagerAdapter";
    public ArrayList pages = new ArrayList();


    HDGiftPagerAdapter(HDGiftScroller owner) {
        scroller = owner;
    }

    public final void setCount(int c) {
        count = c;
    }

    public final int getCount() {
        return count;
    }

    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public final Object instantiateItem(View container, int position) {
        LogUtil.logVerbose(tag, "instantiateItem:" + position);
        Object obj;
        // A position past the cache gets a new grid appended, so list index and position match
        // only while pages are first created in ascending order. A cached grid is returned without
        // being added to the pager again.
        if (pages == null || position >= pages.size()) {
            GridView gridView = (GridView) LayoutInflater.from(scroller.context).inflate(
                            R.layout.gift_grid, null);
            obj = gridView;
            gridView.setNumColumns(3);
            gridView.setAdapter(new HDGiftGridAdapter(scroller, position));
            ((ViewPager) container).addView(gridView);
            pages.add(obj);
        } else {
            obj = pages.get(position);
        }
        return obj;
    }

    /**
     * Only logs. Grids stay attached to the pager and in pages, which is what lets instantiateItem
     * return a cached one.
     */
    public final void destroyItem(View container, int position, Object obj) {
        LogUtil.logVerbose(tag, "destroyItem:" + position);
    }
}
