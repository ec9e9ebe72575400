/*
 * Long-press handler for image rows. For a non-null message with status 3 it builds a forward
 * entry (ForwardClickListener) and a delete entry (DeleteImageClickListener) and asks the row to
 * show them. Both entries reach the message through this listener's itemView.
 */
package com.galmeto.meshow.chat.adapter.item;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.chat.view.ChatMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片消息长按监听器
 * 处理图片消息的长按事件，显示图片操作菜单
 */
final class ImageLongClickListener implements View.OnLongClickListener {

    /**
     * 所属的图片消息条目视图
     */
    final ImageMessageItemView itemView;

    /**
     * 构造函数，初始化长按监听器
     *
     * @param itemView 所属的图片消息条目视图
     */
    ImageLongClickListener(ImageMessageItemView itemView) {
        this.itemView = itemView;
    }

    /**
     * 长按事件处理方法
     * 当消息状态为 3 时，显示转发和删除选项菜单
     *
     * @param v 被长按的视图，此处为未使用参数
     * @return 总是返回true，表示长按事件已处理
     */
    @Override
    public final boolean onLongClick(View v) {
        // Any other state shows no menu.
        if (itemView.message != null && itemView.message.getStatus() == 3) {
            List<ChatMenuItem> menuItems = new ArrayList<>();
            
            ChatMenuItem forwardOption = new ChatMenuItem();
            forwardOption.clickListener = new ForwardClickListener(this);
            forwardOption.text = itemView.getContext().getString(R.string.chat_menu_forward);
            menuItems.add(forwardOption);
            
            ChatMenuItem deleteOption = new ChatMenuItem();
            deleteOption.clickListener = new DeleteImageClickListener(this);
            deleteOption.text = itemView.getContext().getString(R.string.chat_menu_delete);
            menuItems.add(deleteOption);
            
            itemView.showMenu(menuItems);
        }
        // Returns true even when no menu was shown, so every long press on an image is consumed
        // and no click follows it; the text-row listener returns false in that case.
        return true;
    }
}
