/*
 * Counterpart of SubscribeClickListener for a followed item. Visitors go to UserLogin; others get
 * an unsubscribe request queued on the activity's taskManager and the progress dialog with the
 * unsubscribing message. Unlike subscribing, no stat event is reported.
 */
package com.galmeto.meshow.main;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.model.ActPreviewItem;
import com.galmeto.talk.R;

final class UnsubscribeClickListener implements View.OnClickListener {

    final ForeshowAdapter adapter;
    final ActPreviewItem item;

    UnsubscribeClickListener(ForeshowAdapter adapter, ActPreviewItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if (UserManager.getInstance().isVisitor()) {
            Intent intent = new Intent(adapter.context, UserLogin.class);
            adapter.context.startActivity(intent);
        } else {
            ServerTask task = HttpManager.getInstance().requestUnsubscribeAct(item);
            adapter.activity.taskManager.addCallback(task);
            adapter.activity.subProgress.setMessage(adapter.activity.getString(R.string.kk_foreshow_unsubing));
            adapter.activity.subProgress.show();
        }
    }
}
