/*
 * Negative button of the update dialog. For type 2 (ignore) it dismisses the dialog and returns
 * UpdateManager to state 0. For type 3 (exit) it resets the state and ends the process. Other
 * types do nothing, and showUpdateDialog adds no negative button for type 4.
 */
package com.galmeto.meshow;

import android.content.DialogInterface;
import android.os.Process;

final class UpdateNegativeClickListener implements DialogInterface.OnClickListener {

    final UpdateManager manager;
    final int updateType;

    UpdateNegativeClickListener(UpdateManager manager, int updateType) {
        this.manager = manager;
        this.updateType = updateType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (updateType) {
            case 2:
                dialog.dismiss();
                manager.updateState = 0;
                break;
            case 3:
                manager.updateState = 0;
                Process.killProcess(Process.myPid());
                break;
            default:
                break;
        }
    }

}
