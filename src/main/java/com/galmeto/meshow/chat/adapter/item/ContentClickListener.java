package com.galmeto.meshow.chat.adapter.item;

import com.galmeto.meshow.R;

import android.view.View;


/**
 * 内容点击监听器
 * 处理消息内容视图的点击事件
 */
final class ContentClickListener implements View.OnClickListener {

    /**
     * 所属的消息条目视图
     */
    final MessageItemView itemView;

    /**
     * 构造函数，初始化内容点击监听器
     *
     * @param itemView 所属的消息条目视图
     */
    ContentClickListener(MessageItemView itemView) {
        this.itemView = itemView;
    }

    /**
     * 内容点击事件处理方法
     * 当点击内容视图时，转发点击事件给外部监听器
     *
     * @param v 被点击的视图
     */
    @Override
    public final void onClick(View v) {
        // Only clicks on the avatar (tagged with its message) are forwarded. Without an external
        // listener the click is dropped.
        if (v.getId() == R.id.avatar) {
            if (itemView.itemClickListener != null) {
                itemView.itemClickListener.onClick(v);
            }
        }
    }
}
