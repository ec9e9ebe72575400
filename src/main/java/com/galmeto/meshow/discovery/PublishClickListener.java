/*
 * Title-bar publish action. Guests are sent to login, and other users get a new PublishDialog
 * bound to the feed adapter and stored on the activity so that it can receive activity results.
 */
package com.galmeto.meshow.discovery;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.StatHelper;
import com.galmeto.meshow.widget.PublishDialog;
import com.galmeto.meshow.UserManager;

final class PublishClickListener  implements android.view.View.OnClickListener {
    final DynamicActivity activity;

    PublishClickListener(DynamicActivity activity)
    {
        super();
        this.activity=activity;
    }
    @Override
    public final void onClick(View v) {
        if (UserManager.getInstance().isGuest()) {
            MeshowUtil.openUserLogin(activity);
        } else {
            // A tap while the dialog is showing does nothing, which keeps a single dialog open;
            // this early return also skips the stat event.
            if (activity.publishDialog != null && activity.publishDialog.isShowing()) {
                return;
            }
            activity.publishDialog = new PublishDialog(activity);
            activity.publishDialog.setAdapter(activity.mDynamicAdapter);
            activity.publishDialog.show();
        }

        // Reported for guests as well as for users who opened the dialog.
        StatHelper.reportEvent(StatHelper.STAT_CODE_19,
                StatHelper.STAT_CODE_2224);
    }
}
