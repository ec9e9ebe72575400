/*
 * Handles the subscribe button. Visitors are sent to UserLogin. Logged-in users get a subscribe
 * request queued on the activity's taskManager and the progress dialog with the subscribing
 * message. The subscribe stat event is reported in both cases, including the visitor redirect.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.ActPreviewItem;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.talk.R;

final class SubscribeClickListener implements View.OnClickListener {

    final ForeshowAdapter adapter;
    final ActPreviewItem item;

    SubscribeClickListener(ForeshowAdapter adapter, ActPreviewItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if (UserManager.getInstance().isVisitor()) {
            Intent intent = new Intent(adapter.context, UserLogin.class);
            adapter.context.startActivity(intent);
        } else {
            ServerTask task = HttpManager.getInstance().requestSubscribeAct(item);
            adapter.activity.taskManager.addCallback(task);
            adapter.activity.subProgress.setMessage(adapter.activity.getString(R.string.kk_foreshow_subing));
            adapter.activity.subProgress.show();
        }
        StatHelper.reportEvent(StatHelper.PAGE_FORESHOW, StatHelper.EVENT_SUBSCRIBE);
    }
}
