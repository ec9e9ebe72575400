/*
 * Keeps the page dots under the gift pager in step with the visible page, and records the new page
 * in the scroller's currentPage.
 */
package com.galmeto.meshow.room.poplayout;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.LogUtil;

final class GiftScrollerPageListener
  implements ViewPager.OnPageChangeListener
{
  final GiftScroller scroller;

  GiftScrollerPageListener(GiftScroller scroller)
  {
    this.scroller = scroller;
  }

  @Override
  public final void onPageScrollStateChanged(int state)
  {
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  @Override
  public final void onPageSelected(int position)
  {
    LogUtil.logVerbose("GiftScroller", "onPageSelected:" + position);
    int i = this.scroller.currentPage;
    LogUtil.logInfo("GiftScroller", "curIdx:" + i + " ==>onPageSelected:" + position);
    // Selecting the page that is already current changes nothing.
    if (position != i)
    {
      int j = this.scroller.indexLayout.getChildCount();
      // Both indexes must fall inside the indicator row. Otherwise the dots are left as they are
      // and the sizes are logged, but currentPage still moves to the new page.
      if ((position < j) && (i < j))
      {
        ((ImageView)this.scroller.indexLayout.getChildAt(i)).setImageResource(R.drawable.page_indicator_normal);
        ((ImageView)this.scroller.indexLayout.getChildAt(position)).setImageResource(R.drawable.page_indicator_selected);
      }
      else
      {
        LogUtil.logError("GiftScroller", "idxLayoutSize:" + j);
        LogUtil.logError("GiftScroller", "desIdx:" + position);
        LogUtil.logError("GiftScroller", "curIdx:" + i);
      }
      this.scroller.currentPage = position;
    }
  }
}
