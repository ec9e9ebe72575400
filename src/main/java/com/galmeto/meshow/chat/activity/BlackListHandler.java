/*
 * Runs BlackListView's messages on the handler's thread and picks an action by msg.what. Codes 2
 * and 3 re-sort and redraw the list, 1 starts a query, 6 shows a toast and 5 hides the progress.
 * Any other code has no effect beyond the showState call.
 */
package com.galmeto.meshow.chat.activity;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.util.MeshowUtil;

final class BlackListHandler extends Handler {
    final BlackListView blackListView;

    BlackListHandler(BlackListView owner) {
        blackListView = owner;
    }

    public final void handleMessage(Message msg) {
        String userName;
        // showState runs for every message, including ignored codes, before the switch.
        BlackListView.showState(blackListView, msg.what);
        switch (msg.what) {
            default:
                break;

            case 2:
            case 3:
                // The list is sorted before notifyDataSetChanged so that the rows redraw in the
                // new order.
                BlackListView.sortBlackList(blackListView);
                blackListView.adapter.notifyDataSetChanged();
                break;

            case 1:
                BlackListView.queryBlackList(blackListView);
                break;

            case 6:
                // For code 6, msg.obj must be a String; the cast fails for any other type.
                userName = (String) msg.obj;
                MeshowUtil.showToast(blackListView.context, userName);
                break;

            case 5:
                blackListView.hideProgress();
                break;
        }
    }
}
