/*
 * Binds a list of coupon maps to list rows, each showing a recharge value and a validity line.
 * getView inflates a row only when none is recycled and keeps its two text views in a
 * CouponViewHolder stored as the row's tag. On every call it rebinds both texts from the map at
 * that position.
 */
package com.galmeto.meshow.util.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeto.meshow.util.LogUtil;
import com.galmeto.talk.R;

import java.util.List;
import java.util.Map;

@SuppressLint("ResourceAsColor")
public final class CouponListAdapter	extends	BaseAdapter
{
  private Context context;
  private LayoutInflater inflater;
  /**
   * Each element is read as a Map with the keys "rechargeValue" and "couponValid"; getCount,
   * getItem and getView all index into this list.
   */
  private List items;

  public CouponListAdapter(Context context, List items)
  {
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
    this.items = items;
  }

  @Override
  public final int 	getCount()
  {
    return this.items.size();
  }

  @Override
  public final Object	getItem(int position)
  {
    return this.items.get(position);
  }

  @Override
  public final long	getItemId(int position)
  {
    // The position doubles as the id, so ids are stable only while the list order is.
    return position;
  }

  @Override
  public final View	getView(int position, View convertView, ViewGroup parent)
  {
    LogUtil.logError("method", "getView");
    CouponViewHolder viewHolder;
    // Recycled rows already carry their holder as a tag, so findViewById runs only once per
    // inflated row.
    if (convertView == null) {
      viewHolder = new CouponViewHolder(this);
      convertView = inflater.inflate(R.layout.kk_coupon_list_item, null);
      viewHolder.rechargeValueView = ((TextView)convertView.findViewById(R.id.recharge_value));
      viewHolder.validView = ((TextView)convertView.findViewById(R.id.coupon_valid));
      convertView.setTag(viewHolder);
    } else {
    	viewHolder = (CouponViewHolder)convertView.getTag();
    }

    // The map's "rechargeValue" fills the tips string and a "%" is appended; with "rechargeValue"
    // 20 the text ends in "20%".
    viewHolder.rechargeValueView.setText(
    		this.context.getString(R.string.coupon_recharge_string_tips, new Object[] { ((Map)items.get(position)).get("rechargeValue") }) + "%");
    // Concatenating with "" turns the map value into a String before parsing.
    String str = "" + ((Map)items.get(position)).get("couponValid");

    int couponValid = 0;

    // An empty string leaves couponValid at 0; any other text is parsed as an int, so "3" gives 3
    // and is later formatted into the validity tips.
    if ((str != null) && (!str.equalsIgnoreCase(""))) {
    	couponValid = Integer.parseInt(str);
    }

    // 1 shows the not-today text in red. Any other value,
    // including 0 for an empty entry, is formatted into the validity text.
    if (couponValid == 1) {
    	viewHolder.validView.setTextColor(Color.RED);
    	viewHolder.validView.setText(R.string.coupon_not_today);

    } else {
    	// Non-1 values reset the colour explicitly, because a recycled row may still carry red
    	// from an earlier coupon.
    	viewHolder.validView.setTextColor(this.context.getResources().getColor(R.color.kk_coupon_valid_color));
    	viewHolder.validView.setText(this.context.getString(R.string.coupon_valid_string_tips, new Object[] { Integer.valueOf(couponValid) }));
    }

    return convertView;
  }
}
