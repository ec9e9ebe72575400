/*
 * Lists the gift quantity labels from the gift_numbers string array as single-line, centered text
 * rows built in code. NumberItemClickListener maps each row to a count by its position, so the
 * array order matters. clear drops the labels and reports zero rows.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;

final class NumberAdapter extends BaseAdapter
{
  final NumberPopLayout popLayout;
  private Context context;
  private String[] items;
  private int count;

  NumberAdapter(NumberPopLayout popLayout, Context context)
  {
    this.popLayout = popLayout;
    this.context = context;
    this.items = context.getResources().getStringArray(R.array.gift_numbers);
    // The row count is fixed here; getCount never rereads the array.
    this.count = this.items.length;
  }

  @Override
  public final int getCount()
  {
    return this.count;
  }

  @Override
  public final Object getItem(int position)
  {
    return null;
  }

  @Override
  public final long getItemId(int position)
  {
    return 0L;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View itemView;
    // Rows are built in code without a layout file, and a recycled row only has its text replaced.
    if (convertView == null)
    {
      TextView textView = new TextView(this.context);
      itemView = textView;
      textView.setTextColor(Color.parseColor("#dce5e6"));
      textView.setGravity(Gravity.CENTER);
      // The height is overridden just below.
      AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 17);
      // Example: at density 3.0 the row is 105 px tall and each side padding is 6 px. The casts
      // truncate toward zero.
      layoutParams.height = (int)(35.0F * AppPaths.density);
      int i = (int)(2.0F * AppPaths.density);
      int j = (int)(2.0F * AppPaths.density);
      textView.setPadding(i, 0, j, 0);
      textView.setLayoutParams(layoutParams);
      textView.setMaxLines(1);
      textView.setSingleLine();
    }
    else
    {
      itemView = convertView;
    }
    ((TextView)itemView).setText(this.items[position]);
    return itemView;
  }

  /**
   * After this, getCount reports zero and items is null, so getView must not run for any row.
   */
  final void clear()
  {
    this.count = 0;
    this.items = null;
  }
}
