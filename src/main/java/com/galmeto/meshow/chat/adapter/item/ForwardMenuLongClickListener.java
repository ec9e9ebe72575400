/*
 * Long-press handler for text message rows. Only when the row's message is non-null and has status
 * 3 does it build a two-entry menu and ask the row to show it: forward is wired to
 * CollectClickListener and delete to DeleteMessageClickListener. Both entries hold this listener
 * and reach the message through its itemView field.
 */
package com.galmeto.meshow.chat.adapter.item;

import com.galmeto.meshow.R;

import android.util.Log;
import android.view.View;

import com.galmeto.meshow.chat.view.ChatMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息项长按监听器
 * 处理基本消息项的长按事件，显示消息操作菜单
 */
final class ForwardMenuLongClickListener implements View.OnLongClickListener {

    /**
     * 所属的消息条目视图
     */
    final MessageItemView itemView;

    /**
     * 构造函数，初始化消息长按监听器
     *
     * @param itemView 所属的消息条目视图
     */
    ForwardMenuLongClickListener(MessageItemView itemView) {
        this.itemView = itemView;
    }

    /**
     * 长按事件处理方法
     * 当消息状态为 3 时，显示转发和删除选项菜单
     *
     * @param v 被长按的视图，此处为未使用参数
     * @return 当显示菜单时返回true，否则返回false
     */
    @Override
    public final boolean onLongClick(View v) {
        Log.d(itemView.logTag, "messageITEM onLongClick");
        // Stays false for a null message or any other status, leaving the long press unconsumed so
        // the view may still deliver a click when the finger lifts.
        boolean handled = false;
        if (itemView.message != null && itemView.message.getStatus() == 3) {
            handled = true;
            List<ChatMenuItem> menuItems = new ArrayList<>();
            
            // Entries are added forward first, then delete.
            ChatMenuItem forwardOption = new ChatMenuItem();
            forwardOption.clickListener = new CollectClickListener(this);
            forwardOption.text = itemView.getContext().getString(R.string.chat_menu_forward);
            menuItems.add(forwardOption);
            
            ChatMenuItem deleteOption = new ChatMenuItem();
            deleteOption.clickListener = new DeleteMessageClickListener(this);
            deleteOption.text = itemView.getContext().getString(R.string.chat_menu_delete);
            menuItems.add(deleteOption);
            
            itemView.showMenu(menuItems);
        }
        return handled;
    }
}
