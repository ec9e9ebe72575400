/*
 * Delete entry of the text-message menu: removes the row's message from the conversation returned
 * by its getTarget, then posts bus event 7014.
 */
package com.galmeto.meshow.chat.adapter.item;

import android.view.View;

import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

/**
 * 删除消息点击监听器
 * 处理删除消息的点击事件
 */
final class DeleteMessageClickListener implements View.OnClickListener {

    /**
     * 所属的消息项长按监听器
     */
    final ForwardMenuLongClickListener longClickListener;

    /**
     * 构造函数，初始化删除消息点击监听器
     *
     * @param longClickListener 所属的消息项长按监听器
     */
    DeleteMessageClickListener(ForwardMenuLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * 点击事件处理方法
     * 从会话中删除消息并发送消息更新通知
     *
     * @param v 被点击的视图，此处为未使用参数
     */
    @Override
    public final void onClick(View v) {
        // Requires getTarget() to return a conversation; removal runs before the 7014 post, so
        // handlers of that event find the message already gone.
        longClickListener.itemView.message.getTarget().removeMessage(longClickListener.itemView.message);
        MessageBus.getInstance().sendMessage(new AppMessage(7014));
    }
}
