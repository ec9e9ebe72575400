/*
 * Positive-button listener for the dialog that the popup shows on error code 13. It opens the
 * ActionWebview screen on the VIP shop page, with the room owner as referrer, and then closes the
 * dialog.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.http.ServerConfig;
import com.galmeto.meshow.main.ActionWebview;

final class OpenActionWebListener implements DialogInterface.OnClickListener {
    final RoomOnLivePopupWindow controller;

    OpenActionWebListener(RoomOnLivePopupWindow controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which){
        if (dialog != null) {
            Intent intent = new Intent(controller.context, ActionWebview.class);
            // With a room owner id of 42, the url extra is the configured shop URL followed by
            // ?referrerId=42.
            intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url", ServerConfig.vipShopUrl + "?referrerId=" + controller.roomOwnerId);
            intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title", controller.context.getString(R.string.kk_room_onlive_web_title));
            ((Activity) controller.context).startActivityForResult(intent, 2);
            dialog.dismiss();
        }
    }
}
