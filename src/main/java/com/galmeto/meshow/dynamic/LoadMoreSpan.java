/*
 * Clickable text on the dynamics list that reloads it. It shows the progress bar and loading text,
 * empties the adapter, and requests page PAGEINDEX of 20 dynamics for the shown profile.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.MeshowUtil;

final class LoadMoreSpan extends ClickableSpan {
    final UserDynamicList activity;

    LoadMoreSpan(UserDynamicList userDynamicList) {
        activity = userDynamicList;
    }

    @Override
    public final void onClick(View widget) {
        activity.mProgress.setVisibility(View.VISIBLE);
        activity.mErrorTxt.setText(R.string.loading);
        activity.messageAdapter.clearList();
        ServerTask task = HttpManager.getInstance().requestUserDynamics(MeshowUtil.getSessionToken(activity), activity.userProfile.getUserId(), activity.PAGEINDEX, 20, false);
        // With no task returned, no request runs and the progress bar stays visible; otherwise the
        // task manager receives the task.
        if (task != null) {
            activity.taskManager.addCallback(task);
        }
    }
}
