/*
 * Runs when the apk progress dialog is cancelled, which can only happen by the back key because
 * touches outside are disabled. Instead of stopping the download, it opens a confirmation dialog.
 * That dialog's cancel-update button goes to CancelUpdateClickListener and its keep-going button
 * to DropOperationClickListener; both read this object's manager, URL and update type. The dialog
 * is stored in manager.updateDialog so that onApkDownloadComplete can dismiss it.
 */
package com.galmeto.meshow;

import android.content.DialogInterface;

import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.talk.R;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {

    final UpdateManager manager;
    final String downloadUrl;
    final int updateType;

    DownloadCancelListener(UpdateManager manager, String downloadUrl, int updateType) {
        this.manager = manager;
        this.downloadUrl = downloadUrl;
        this.updateType = updateType;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        MessageDialogBuilder builder = new MessageDialogBuilder(MeshowUtil.getCurrentContext());
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.kk_soft_update_is_donwnload_cancel);
        builder.setPositiveColor(MeshowUtil.getCurrentContext().getResources().getColor(R.color.kk_remove_red_tip));
        builder.setPositiveButton(R.string.kk_s_cancel_update, new CancelUpdateClickListener(this));
        builder.setNegativeButton(R.string.kk_s_drop_operation, new DropOperationClickListener(this));
        manager.updateDialog = builder.create();
        manager.updateDialog.show();
    }

}
