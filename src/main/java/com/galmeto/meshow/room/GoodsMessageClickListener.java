/*
 * Positive button of the song-cost dialog: it sends a buyGoods chat command for goodsId through
 * the static ChatRoom.instance's message manager.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

import com.galmeto.meshow.net.socket.ChatMessageFactory;

final class GoodsMessageClickListener implements android.content.DialogInterface.OnClickListener {
    final SongPurchaseListener purchaseListener;
    final String goodsId;

    GoodsMessageClickListener(SongPurchaseListener songPurchaseListener, String goodsId) {
        this.purchaseListener = songPurchaseListener;
        this.goodsId = goodsId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // When no ChatRoom instance exists, the click sends nothing; this listener never dismisses
        // the dialog itself.
        if (ChatRoom.instance != null) {
            ChatRoom.instance.getMsgManger().sendMessage(ChatMessageFactory.buyGoods(this.goodsId));
        }
    }
}
