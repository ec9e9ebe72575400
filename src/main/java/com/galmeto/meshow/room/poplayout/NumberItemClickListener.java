package com.galmeto.meshow.room.poplayout;

import android.view.View;
import android.widget.AdapterView;

final class NumberItemClickListener
  implements AdapterView.OnItemClickListener
{
  final NumberPopLayout popLayout;

  NumberItemClickListener(NumberPopLayout paramNumberPopLayout)
  {
    this.popLayout = paramNumberPopLayout;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Clicks are ignored until a listener is set.
    if (this.popLayout.listener != null)
    {
      // Maps list position to count. Its order must match gift_numbers, and a position past its 12
      // entries throws.
      int[] arrayOfInt = { 1, 5, 10, 20, 50, 99, 100, 300, 520, 999, 1314, 3344 };
      int i = arrayOfInt[paramInt];
      this.popLayout.listener.onNumberSelected(i);
    }
  }
}
