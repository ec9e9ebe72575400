/*
 * Handles a tap on a gift grid cell. If the scroller's selectListener returns true from isAllowed,
 * the tap is dropped. Otherwise HDVideoGiftLayout is notified when the scroller has a giftLayout.
 * A gift with a positive count then opens RoomUtil.startOtoChatRoom; any other gift becomes the
 * shared selected gift.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.room.mode.HDVideoGiftLayout;
import com.galmeto.meshow.util.LogUtil;

final class GiftClickListener implements View.OnClickListener {
    final  HDGiftGridAdapter adapter;

    GiftClickListener(HDGiftGridAdapter gridAdapter) {
        adapter = gridAdapter;
    }

    @Override
    public final void onClick(View view) {

        LogUtil.logVerbose("GiftAdapter", "onClick");
        if (adapter.scroller.selectListener != null
                && adapter.scroller.selectListener.isAllowed()) {
            return;
        }
        if (adapter.scroller.giftLayout != null) {
            HDVideoGiftLayout.onGiftItemClick();
        }
        Gift gift = (Gift) view.getTag(R.string.gift_tag);
        LogUtil.logVerbose("GiftAdapter", "onClick:" + gift);
        // getCount() is passed on as the room argument, and giftTime is truncated to int.
        int belong = gift.getCount();
        LogUtil.logVerbose("GiftAdapter", "belong = " + belong);
        if (belong > 0) {
            RoomUtil.startOtoChatRoom(adapter.scroller.context, belong, (int) adapter.scroller.giftTime);
            LogUtil.logVerbose("GiftAdapter", "return");
        } else {
            HDGiftScroller.selectedGift = gift;
            // selectedGift is static, so this page redraws now and other pages show it when their
            // cells are next bound.
            adapter.notifyDataSetChanged();
        }
    }
}
