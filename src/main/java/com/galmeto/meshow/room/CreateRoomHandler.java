/*
 * Runs the room-creation steps for CreateRoomActivity on the handler's thread, selected by what: 1
 * creates the room, 2 starts a QQ login, 3 marks creation done, 4 continues after login, 5 handles
 * a failed or overdue creation.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.account.LoginHelper;

final class CreateRoomHandler extends Handler {

    final CreateRoomActivity activity;

    CreateRoomHandler(CreateRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.createRoom();
                break;
            case 2:
                LoginHelper.getInstance().loginQq();
                break;
            case 3:
                // The flag is set before onRoomCreated runs, so code called from there already
                // sees the room as created.
                activity.bRoomCreated = true;
                activity.onRoomCreated();
                break;
            case 4:
                activity.onTencentLogined();
                // Once login completes, what 1 is posted to this same handler, so room creation
                // always follows the login step.
                activity.handler.sendEmptyMessage(1);
                break;
            case 5:
                // What 5 shows the retry dialog only while creation is still in progress;
                // RoomCreatedListener removes any pending what 5 when a result arrives.
                if (activity.isInCreateRoom) {
                    activity.dimssWaitingDlg();

                    activity.showRetryDialog();
                }
                break;
        }
    }
}//end of CreateRoomHandler
