/*
 * OptionListener that closes the row's menu popup once an option is picked.
 */
package com.galmeto.meshow.chat.adapter.item;

import com.galmeto.meshow.chat.view.OptionListener;

/**
 * 弹出菜单隐藏监听器
 * 处理弹出菜单选项选择后的隐藏操作
 */
final class PopupDismissListener implements OptionListener {

    /**
     * 所属的消息条目视图
     */
    final MessageItemView itemView;

    /**
     * 构造函数，初始化弹出菜单隐藏监听器
     *
     * @param itemView 所属的消息条目视图
     */
    PopupDismissListener(MessageItemView itemView) {
        this.itemView = itemView;
    }

    /**
     * 选项选择事件处理方法
     * 当用户选择菜单选项后，隐藏弹出菜单
     */
    @Override
    public final void onOptionSelected() {
        // Covers a row whose popup was never created; dismissing does not clear the field.
        if (itemView.menuPopup != null) {
            itemView.menuPopup.dismiss();
        }
    }
}
