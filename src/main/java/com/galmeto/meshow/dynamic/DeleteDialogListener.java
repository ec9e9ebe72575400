/*
 * Positive-button handler for the confirmation dialog built by DynamicAdapter.showDeleteDialog. A
 * click sends a delete request keyed by the item's getCount() value and removes that item from the
 * adapter's shared list. It then refreshes the list and finishes the hosting Activity once the
 * list is empty.
 */
package com.galmeto.meshow.dynamic;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.AnimPlayer;

final class DeleteDialogListener implements DialogInterface.OnClickListener {
    final DynamicAdapter adapter;
    final Handler handler;
    final AnimPlayer dynamic;

    DeleteDialogListener(DynamicAdapter adapter, Handler callerHandler,
                         AnimPlayer dynamic) {
        this.adapter = adapter;
        handler = callerHandler;
        this.dynamic = dynamic;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With a null handler the click does nothing at all, so the dialog also stays open.
        if (handler != null) {
            HttpManager.getInstance().requestDeleteDynamic(dynamic.getCount());
            adapter.dynamicList.remove(dynamic);
            adapter.notifyDataSetChanged();
            // Finishing casts the adapter's context to Activity, so the adapter must be built with
            // an Activity context.
            if (adapter.dynamicList.size() == 0) {
                ((Activity) adapter.context).finish();
            }
            dialog.dismiss();
        }
    }
}
