/*
 * Routes a row tap. Level-1 items, and items with no cover URL but a positive anchor id, open
 * ChatRoom, first through a yes/no dialog for room modes 1 and 2 on a network type other than 1.
 * Items with a cover URL that are not level 1 open ActionWebview. An item with no cover URL and an
 * anchor id of 0 or less does nothing.
 */
package com.galmeto.meshow.main;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.model.ActPreviewItem;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.StatHelper;

/**
 * Handles taps on a foreshow row. The row's tag holds the ActPreviewItem bound in getView.
 */
final class ItemClickListener implements View.OnClickListener {

    final ForeshowAdapter adapter;

    ItemClickListener(ForeshowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // A tag that is not an item is only logged, so the tap does nothing.
        if (view.getTag() == null || !(view.getTag() instanceof ActPreviewItem)) {
            LogUtil.logVerbose(ForeshowActivity.TAG, "error data");
            return;
        }
        ActPreviewItem item = (ActPreviewItem) view.getTag();
        boolean live = (item.getLevel() == 1);//是否正在直播
        boolean hasAction = !TextUtils.isEmpty(item.getCoverUrl());//是否有活动链接
        if (live || (!hasAction && item.getAnchorId() > 0)) {
            if (item.getCount() == 1 || item.getCount() == 2) {//房间模式为1或2且网络类型不为1时，弹出提示对话框
                if (MeshowUtil.getNetworkType(adapter.context) != 1) {
                    // Both handlers receive this listener to reach the adapter's context; the item
                    // goes separately because one instance serves every item bound to the row.
                    DismissListener listener = new DismissListener(ItemClickListener.this);
                    ConfirmDialogListener confirmDialogListener = new ConfirmDialogListener(this, item);
                    MeshowUtil.showYesNoDialog((Activity) adapter.context, listener,
                            confirmDialogListener);
                    return;
                }
            }
            //其他情况直接进入房间
            Intent intent = new Intent(adapter.context, ChatRoom.class);
            intent.putExtra("roomId", item.getAnchorId());
            intent.putExtra("roomMode", item.getCount());
            adapter.context.startActivity(intent);
            StatHelper.reportRoomEvent(adapter.context, StatHelper.PAGE_FORESHOW, StatHelper.EVENT_ENTER_ROOM, item.getAnchorId());
        } else if (hasAction) {//如果有活动,跳转到内置浏览器
            Intent intent = new Intent(adapter.context, ActionWebview.class);
            intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url", item.getCoverUrl());
            // The title comes from the item's nickname, and the page URL from its cover URL.
            intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title", item.getNickname());
            adapter.context.startActivity(intent);
        }
    }
}
