package com.galmeto.meshow.room.poplayout;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.LogUtil;

import java.util.ArrayList;

/**
 * Pager of gift grids. Pages are built once, kept in a list and reused; they are never removed
 * from the pager.
 */
final class GiftPagerAdapter extends PagerAdapter
{
  private final String TAG = "GiftPagerAdapter";
  private GiftScroller scroller;
  private ArrayList<GridView> pages;
  private int count;

  GiftPagerAdapter(GiftScroller paramGiftScroller)
  {
    this.scroller = paramGiftScroller;
    this.pages = new ArrayList<GridView>();
  }

  /**
   * Destroys each grid's image loader and cache, drops the pages, and reports zero pages.
   */
  public final void release()
  {
    if (this.pages != null)
    {
      for (GridView localGridView : this.pages)
      {
        if (localGridView.getAdapter() != null)
          ((GiftGridAdapter)localGridView.getAdapter()).destroy();
      }
      this.pages.clear();
    }
    this.count = 0;
  }

  /**
   * This count, not pages.size(), decides how many pages the pager shows.
   */
  public final void setCount(int paramInt)
  {
    this.count = paramInt;
  }

  @Override
  public final void destroyItem(View paramView, int paramInt, Object paramObject)
  {
    // The page stays attached and cached; instantiateItem hands it back later.
    LogUtil.logVerbose("GiftPagerAdapter", "destroyItem:" + paramInt);
  }

  @Override
  public final boolean isViewFromObject(View paramView, Object paramObject)
  {
    return paramView == paramObject;
  }

  @Override
  public final int getCount()
  {
    return this.count;
  }

  @Override
  public final Object instantiateItem(View paramView, int paramInt)
  {
    LogUtil.logVerbose("GiftPagerAdapter", "instantiateItem:" + paramInt);
    GridView localGridView;
    // The list index stands for the page index, so pages must first be instantiated in order 0, 1,
    // 2, and so on.
    if ((this.pages != null) && (paramInt < this.pages.size()))
    {
      localGridView = this.pages.get(paramInt);
    }
    else
    {
      localGridView = (GridView)LayoutInflater.from(this.scroller.context).inflate(R.layout.gift_page_grid, null);
      localGridView.setAdapter(new GiftGridAdapter(this.scroller, paramInt));
      ((ViewPager)paramView).addView(localGridView);
      this.pages.add(localGridView);
    }
    return localGridView;
  }
}
