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

  GiftItemClickListener(GiftGridAdapter paramGiftGridAdapter)
  {
    this.adapter = paramGiftGridAdapter;
  }

  @Override
  public final void onClick(View paramView)
  {
    LogUtil.logVerbose("GiftAdapter", "onClick");
    // An interceptor returning true swallows the tap entirely.
    if ((this.adapter.scroller.selectListener == null) || (!this.adapter.scroller.selectListener.shouldIntercept(paramView)))
    {
      Gift localGift = (Gift)paramView.getTag(R.string.gift_tag_key);
      LogUtil.logVerbose("GiftAdapter", "onClick:" + localGift);
      int i = localGift.getCount();
      LogUtil.logVerbose("GiftAdapter", "belong = " + i);
      // A positive count opens the limit dialog and leaves the selection unchanged.
      if ((i > 0) && (i != 0))
      {
        RoomUtil.createGiftLimitDialog(this.adapter.scroller.context, i, this.adapter.scroller.roomId);
        LogUtil.logVerbose("GiftAdapter", "return");
      }
      else
      {
        // Selection is static, so it is shared by all pages. The old icon is unchecked and the
        // grid redrawn so getView checks the right row.
        GiftScroller.selectedGift = localGift;
        if (this.adapter.scroller.giftImage != null)
          this.adapter.scroller.giftImage.setChecked(false);
        this.adapter.scroller.giftImage = ((SelectableCircleImageView)paramView.findViewById(R.id.gift_icon));
        this.adapter.notifyDataSetChanged();
      }
    }
  }
}
