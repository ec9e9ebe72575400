package com.galmeto.meshow.chat.adapter.item;

import android.view.View;

import com.galmeto.meshow.chat.model.Conversation;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

/**
 * 删除图片点击监听器
 * 处理删除图片消息的事件
 */
final class DeleteImageClickListener implements View.OnClickListener {

    /**
     * 所属的图片长按监听器
     */
    final ImageLongClickListener longClickListener;

    /**
     * 构造函数，初始化删除点击监听器
     *
     * @param longClickListener 所属的图片长按监听器
     */
    DeleteImageClickListener(ImageLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * 点击事件处理方法
     * 从会话中删除图片消息，并发送消息更新通知
     *
     * @param v 被点击的视图，此处为未使用参数
     */
    @Override
    public final void onClick(View v) {
        // The message is dereferenced without a null check, relying on the menu being built only
        // for a non-null message. The failed image is the user's own, kept in its target's
        // conversation (as DeleteMessageClickListener removes it). Event 7014 is posted whether or
        // not a conversation was found.
        Conversation conversation = longClickListener.itemView.message.getTarget();
        if (conversation != null) {
            conversation.removeMessage(longClickListener.itemView.message);
        }
        MessageBus.getInstance().sendMessage(
                new AppMessage(7014));
    }
}
