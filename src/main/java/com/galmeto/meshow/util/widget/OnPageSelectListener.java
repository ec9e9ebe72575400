/*
 * Callback that receives the CustomViewPager and the position it selected.
 */
package com.galmeto.meshow.util.widget;

public abstract interface OnPageSelectListener
{
  public abstract void onPageSelected(CustomViewPager pager, int position);
}
