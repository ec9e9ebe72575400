/*
 * Click handler for the forward entry of the text-message menu built by
 * ForwardMenuLongClickListener. It passes the row's message to ChatManager.resendMessage, then
 * posts bus event 7031 carrying that message's key.
 */
package com.galmeto.meshow.chat.adapter.item;

import android.view.View;

import com.galmeto.meshow.chat.manager.ChatManager;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

/**
 * 收藏点击监听器
 * 处理消息收藏的点击事件
 */
final class CollectClickListener implements View.OnClickListener {

    /**
     * 所属的消息项长按监听器
     */
    final ForwardMenuLongClickListener longClickListener;

    /**
     * 构造函数，初始化收藏点击监听器
     *
     * @param longClickListener 所属的消息项长按监听器
     */
    CollectClickListener(ForwardMenuLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * 点击事件处理方法
     * 交由聊天管理器处理该消息，并发送携带消息键的消息总线通知
     *
     * @param v 被点击的视图，此处为未使用参数
     */
    @Override
    public final void onClick(View v) {
        ChatManager chatManager = ChatManager.getInstance();
        // Depends on the menu being built only for a non-null message; the 7031 post is issued
        // after resendMessage returns.
        chatManager.resendMessage(longClickListener.itemView.message);
        MessageBus.getInstance().sendMessage(
                new AppMessage(7031, 0, null,
                        longClickListener.itemView.message.getKey()));
    }
}
