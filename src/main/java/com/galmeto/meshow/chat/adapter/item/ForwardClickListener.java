/*
 * Forward entry of the image-message menu: posts bus event 7041 with the whole message object as
 * payload, not just its key.
 */
package com.galmeto.meshow.chat.adapter.item;

import android.view.View;

import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

/**
 * 图片转发点击监听器
 * 处理图片消息的转发事件
 */
final class ForwardClickListener implements View.OnClickListener {

    /**
     * 所属的图片长按监听器
     */
    final ImageLongClickListener longClickListener;

    /**
     * 构造函数，初始化转发点击监听器
     *
     * @param longClickListener 所属的图片长按监听器
     */
    ForwardClickListener(ImageLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * 点击事件处理方法
     * 发送携带该图片消息的消息总线通知
     *
     * @param v 被点击的视图，此处为未使用参数
     */
    @Override
    public final void onClick(View v) {
        // The message is read when the entry is tapped, not when the menu was built, so a row
        // rebound in between sends its new message.
        MessageBus.getInstance().sendMessage(
                new AppMessage(7041, 0, null,
                        longClickListener.itemView.message));
    }
}
