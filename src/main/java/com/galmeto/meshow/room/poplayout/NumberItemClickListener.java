/*
 * Turns a tap on a quantity row into a gift count and passes it to the pop layout's listener.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;
import android.widget.AdapterView;

final class NumberItemClickListener
  implements AdapterView.OnItemClickListener
{
  final NumberPopLayout popLayout;

  NumberItemClickListener(NumberPopLayout popLayout)
  {
    this.popLayout = popLayout;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    if (this.popLayout.listener != null)
    {
      // The table is indexed by row position, so it must line up with the gift_numbers rows. A
      // position of 12 or more would throw.
      int[] counts = { 1, 5, 10, 20, 50, 99, 100, 300, 520, 999, 1314, 3344 };
      int count = counts[position];
      this.popLayout.listener.onNumberSelected(count);
    }
  }
}
