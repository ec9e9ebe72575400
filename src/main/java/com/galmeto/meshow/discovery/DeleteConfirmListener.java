/*
 * Runs when the delete confirmation dialog is accepted, and acts on the dynamic that the activity
 * stored in userDynamicDelete. An item with status 1 is sent to the server through HttpManager by
 * its count. Any other item is dropped from the adapter list when tab 0 is current, and a success
 * toast is shown. In both cases the item is removed from DynamicPublishManager and the dialog
 * closes.
 */
package com.galmeto.meshow.discovery;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.room.mode.DynamicPublishManager;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.talk.R;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DynamicActivity activity;
    final Handler handler;

    DeleteConfirmListener(DynamicActivity dynamicActivity, Handler handler) {
        super();
        activity = dynamicActivity;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When no handler was supplied nothing happens, and the dialog stays open.
        if (handler != null) {
            if (activity.userDynamicDelete.getStatus() == 1) {
                HttpManager.getInstance().requestDeleteDynamic(activity.userDynamicDelete.getCount());
            } else {
                if (activity.miCurrentIndex == 0) {
                    activity.mDynamicAdapter.getItems().remove(activity.userDynamicDelete);
                } else {
                    int i2 = activity.miCurrentIndex;
                }
                if (activity.miCurrentIndex == 0) {
                    // Once the last item is removed, the empty placeholder is shown before refresh
                    // redraws the list.
                    if (activity.mDynamicAdapter.getItems().size() == 0) {
                        activity.mNoneView_attention.setVisibility(View.VISIBLE);
                    }
                    activity.mDynamicAdapter.refresh();
                } else {
                    int i3 = activity.miCurrentIndex;
                }


                MeshowUtil.showToast(activity, R.string.kk_news_delete_success);
            }

            DynamicPublishManager.getInstance().removeItemByKey(activity.userDynamicDelete);
            dialog.dismiss();
        }
    }
}
