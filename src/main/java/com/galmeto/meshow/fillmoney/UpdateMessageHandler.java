/*
 * Handles messages on AlipayUpdater's handler thread. For what 1, posted by onMsg after a
 * successful download, it unregisters the updater from the MessageBus, closes its progress dialog
 * and opens the system installer for the temp APK.
 */
package com.galmeto.meshow.fillmoney;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageBus;

final class UpdateMessageHandler extends Handler {
    final AlipayUpdater owner;

    UpdateMessageHandler(AlipayUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 1: {
                    // The null check keeps removal to once, even if checkUpdate already removed
                    // the listener.
                    if (owner.requestId != null) {
                        MessageBus.getInstance().removeListener(owner.requestId);
                        owner.requestId = null;
                    }

                    // dismiss the dialog
                    owner.dismissProgressDialog();

                    // install the apk
                    MeshowUtil.chmodFile("644", AppPaths.tempApkPath);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK lets the intent start from owner.context, which need not be an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(Uri.parse("file://" + AppPaths.tempApkPath), "application/vnd.android.package-archive");
                    owner.context.startActivity(intent);
                }
                break;

            }
            // Every message, handled or not, also reaches the base Handler; any exception in these
            // steps is printed and swallowed.
            super.handleMessage(msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
