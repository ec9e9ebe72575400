package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;

/**
 * Shows the gift_numbers strings as centred single-line rows. The row count is fixed at
 * construction.
 */
final class NumberAdapter extends BaseAdapter
{
  final NumberPopLayout popLayout;
  private Context context;
  private String[] items;
  private int count;

  NumberAdapter(NumberPopLayout paramNumberPopLayout, Context paramContext)
  {
    this.popLayout = paramNumberPopLayout;
    this.context = paramContext;
    this.items = paramContext.getResources().getStringArray(R.array.gift_numbers);
    this.count = this.items.length;
  }

  @Override
  public final int getCount()
  {
    return this.count;
  }

  /**
   * The item and id are placeholders; the click listener works from the position.
   */
  @Override
  public final Object getItem(int paramInt)
  {
    return null;
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return 0L;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View itemView;
    // A new row is a TextView 35dp high with 2dp side padding. Recycled rows only get new text.
    if (paramView == null)
    {
      TextView localTextView1 = new TextView(this.context);
      itemView = localTextView1;
      localTextView1.setTextColor(Color.parseColor("#dce5e6"));
      // 17 is Gravity.CENTER.
      localTextView1.setGravity(17);
      // -1 is MATCH_PARENT; the height is overridden just below.
      AbsListView.LayoutParams localLayoutParams = new AbsListView.LayoutParams(-1, -1, 17);
      localLayoutParams.height = (int)(35.0F * AppPaths.density);
      int i = (int)(2.0F * AppPaths.density);
      int j = (int)(2.0F * AppPaths.density);
      localTextView1.setPadding(i, 0, j, 0);
      localTextView1.setLayoutParams(localLayoutParams);
      localTextView1.setMaxLines(1);
      localTextView1.setSingleLine();
    }
    else
    {
      itemView = paramView;
    }
    ((TextView)itemView).setText(this.items[paramInt]);
    return itemView;
  }

  final void clear()
  {
    // Count is zeroed with items so the list reports empty and never indexes the null array.
    this.count = 0;
    this.items = null;
  }
}
