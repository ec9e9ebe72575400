package com.galmeto.meshow.chat.adapter.item;

import android.util.Log;
import android.view.View;

/**
 * 消息项点击监听器
 * 处理基本消息项的点击事件
 */
final class MessageClickListener implements View.OnClickListener {

    /**
     * 所属的消息条目视图
     */
    final MessageItemView itemView;

    /**
     * 构造函数，初始化消息点击监听器
     *
     * @param itemView 所属的消息条目视图
     */
    MessageClickListener(MessageItemView itemView) {
        this.itemView = itemView;
    }

    /**
     * 点击事件处理方法
     * 记录点击事件日志
     *
     * @param v 被点击的视图，此处为未使用参数
     */
    @Override
    public final void onClick(View v) {
        // Only logs the click and takes no action on the message.
        Log.d(itemView.logTag, "messageITEM clicked");
    }
}
