/*
 * Serves the gift pager's pages as grid views, each backed by a GiftGridAdapter for its page
 * index. Every grid created is kept so it can be handed back later. The page count is whatever the
 * caller last passed to setCount, not the number of grids built. release destroys each grid
 * adapter and empties the list, after which pages are rebuilt on demand.
 */
package com.galmeto.meshow.room.poplayout;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.LogUtil;

import java.util.ArrayList;

final class GiftPagerAdapter extends PagerAdapter
{
  private final String TAG = "GiftPagerAdapter";
  private GiftScroller scroller;
  private ArrayList<GridView> pages;
  private int count;

  GiftPagerAdapter(GiftScroller scroller)
  {
    this.scroller = scroller;
    this.pages = new ArrayList<GridView>();
  }

  public final void release()
  {
    if (this.pages != null)
    {
      for (GridView gridView : this.pages)
      {
        if (gridView.getAdapter() != null)
          ((GiftGridAdapter)gridView.getAdapter()).destroy();
      }
      this.pages.clear();
    }
    this.count = 0;
  }

  public final void setCount(int count)
  {
    this.count = count;
  }

  @Override
  public final void destroyItem(View container, int position, Object object)
  {
    // This only logs, so pages stay attached to the pager and in the list. That is why a reused
    // grid is not added to the container again.
    LogUtil.logVerbose("GiftPagerAdapter", "destroyItem:" + position);
  }

  @Override
  public final boolean isViewFromObject(View container, Object object)
  {
    // instantiateItem returns the grid view itself as the key object.
    return container == object;
  }

  @Override
  public final int getCount()
  {
    return this.count;
  }

  @Override
  public final Object instantiateItem(View container, int position)
  {
    LogUtil.logVerbose("GiftPagerAdapter", "instantiateItem:" + position);
    GridView gridView;
    // A cached grid is found by list index, so index and position match only when pages are first
    // built in the order 0, 1, 2 and so on.
    if ((this.pages != null) && (position < this.pages.size()))
    {
      gridView = this.pages.get(position);
    }
    else
    {
      gridView = (GridView)LayoutInflater.from(this.scroller.context).inflate(R.layout.gift_page_grid, null);
      gridView.setAdapter(new GiftGridAdapter(this.scroller, position));
      ((ViewPager)container).addView(gridView);
      this.pages.add(gridView);
    }
    return gridView;
  }
}
