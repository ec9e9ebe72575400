/*
 * Handles a tap on a gift cell. An optional interceptor may consume the tap. A gift with a
 * positive count opens a limit dialog instead of being chosen. Any other gift becomes the static
 * selection, with its icon checked.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.widget.SelectableCircleImageView;

final class GiftItemClickListener
  implements View.OnClickListener
{
  final GiftGridAdapter adapter;

  GiftItemClickListener(GiftGridAdapter adapter)
  {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View view)
  {
    LogUtil.logVerbose("GiftAdapter", "onClick");
    // The interceptor gets first refusal; when it returns true, nothing below runs.
    if ((this.adapter.scroller.selectListener == null) || (!this.adapter.scroller.selectListener.shouldIntercept(view)))
    {
      Gift gift = (Gift)view.getTag(R.string.gift_tag_key);
      LogUtil.logVerbose("GiftAdapter", "onClick:" + gift);
      int i = gift.getCount();
      LogUtil.logVerbose("GiftAdapter", "belong = " + i);
      if ((i > 0) && (i != 0))
      {
        RoomUtil.createGiftLimitDialog(this.adapter.scroller.context, i, this.adapter.scroller.roomId);
        LogUtil.logVerbose("GiftAdapter", "return");
      }
      else
      {
        // The previously checked icon may sit on another page, so it is unchecked directly.
        // notifyDataSetChanged only rebinds this page, where getView checks the new selection.
        GiftScroller.selectedGift = gift;
        if (this.adapter.scroller.giftImage != null)
          this.adapter.scroller.giftImage.setChecked(false);
        this.adapter.scroller.giftImage = ((SelectableCircleImageView)view.findViewById(R.id.gift_icon));
        this.adapter.notifyDataSetChanged();
      }
    }
  }
}
