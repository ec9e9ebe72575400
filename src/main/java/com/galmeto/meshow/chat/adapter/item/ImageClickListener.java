/*
 * Tap handler for image rows: posts bus event 7040 with the row's message as payload, whatever its
 * status.
 */
package com.galmeto.meshow.chat.adapter.item;

import android.view.View;

import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

/**
 * 图片消息点击监听器
 * 处理图片消息的点击事件
 */
final class ImageClickListener implements View.OnClickListener {

    /**
     * 所属的图片消息条目视图
     */
    final ImageMessageItemView itemView;

    /**
     * 构造函数，初始化点击监听器
     *
     * @param itemView 所属的图片消息条目视图
     */
    ImageClickListener(ImageMessageItemView itemView) {
        this.itemView = itemView;
    }

    /**
     * 点击事件处理方法
     * 发送携带该消息的消息总线通知
     *
     * @param v 被点击的视图，此处为未使用参数
     */
    @Override
    public final void onClick(View v) {
        // The message is read at tap time, so it reflects the row's current binding, null
        // included.
        MessageBus.getInstance().sendMessage(
                new AppMessage(7040, 0, null,
                        itemView.message));
    }
}
