package com.galmeto.meshow.room.poplayout;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.LogUtil;

final class HDGiftScrollerPageListener
  implements ViewPager.OnPageChangeListener
{
  /**
   * Keeps this scroller's indicator dots in step with the selected page; logs use the
   * "GiftScroller" tag.
   */
  final HDGiftScroller scroller;

  HDGiftScrollerPageListener(HDGiftScroller paramHDGiftScroller)
  {
    this.scroller = paramHDGiftScroller;
  }

  @Override
  public final void onPageScrollStateChanged(int paramInt)
  {
  }

  @Override
  public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
  }

  @Override
  public final void onPageSelected(int paramInt)
  {
    LogUtil.logVerbose("GiftScroller", "onPageSelected:" + paramInt);
    int i = this.scroller.currentPage;
    LogUtil.logInfo("GiftScroller", "curIdx:" + i + " ==>onPageSelected:" + paramInt);
    // Reselecting the current page changes nothing.
    if (paramInt != i)
    {
      int j = this.scroller.indexLayout.getChildCount();
      // Both indices need a dot. Otherwise only the sizes are logged and no view is cast or
      // touched.
      if ((paramInt < j) && (i < j))
      {
        ((ImageView)this.scroller.indexLayout.getChildAt(i)).setImageResource(R.drawable.page_indicator_normal);
        ((ImageView)this.scroller.indexLayout.getChildAt(paramInt)).setImageResource(R.drawable.page_indicator_selected);
      }
      else
      {
        LogUtil.logError("GiftScroller", "idxLayoutSize:" + j);
        LogUtil.logError("GiftScroller", "desIdx:" + paramInt);
        LogUtil.logError("GiftScroller", "curIdx:" + i);
      }
      // Updated even when the dots could not be swapped, so the next change starts from here.
      this.scroller.currentPage = paramInt;
    }
  }
}
