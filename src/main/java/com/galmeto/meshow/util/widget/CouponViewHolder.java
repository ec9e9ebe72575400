/*
 * Holds the two text views of a coupon row, so CouponListAdapter can rebind a recycled row without
 * looking them up again.
 */
package com.galmeto.meshow.util.widget;

import android.widget.TextView;

public final class CouponViewHolder
{
  public TextView rechargeValueView;
  public TextView validView;
  final CouponListAdapter adapter;
  
  public CouponViewHolder(CouponListAdapter adapter)
  {
    this.adapter = adapter;
  }
}
