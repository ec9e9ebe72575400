/*
 * Coordinates incoming one-to-one call prompts. Public entry points store or receive a
 * CallApplicantMessage and post task objects to a handler on the main looper. Those tasks then
 * call back into showCallUi or the dialog. showCallUi chooses between a floating overlay dialog
 * and launching ReceiveCallActivity. The dismissed flag records which path ran last, so switching
 * back to the overlay sends an AppMessage once. callInfo and callDialog are package-visible
 * because the task and listener classes read and clear them.
 */
package com.galmeto.meshow.call;

import android.content.Intent;
import android.os.Handler;

import com.galmeto.meshow.call.model.CallApplicantMessage;
import com.galmeto.meshow.room.chat.one.ReceiveCallActivity;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.MeshowUtil;

public final class CallManager {

    /**
     * Last applicant set by showCall or addApplicant. ShowCallTask reads it only when it runs, so
     * a clearCallInfo in between makes that task do nothing.
     */
    CallApplicantMessage callInfo;
    CallFloatDialog callDialog;

    /**
     * Set to true after the activity path runs, and reset the first time the overlay path runs
     * again.
     */
    private boolean dismissed = false;
    private Handler handler;

    public final void showCall(CallApplicantMessage info) {
        boolean foreground = MeshowUtil.isAppInForeground(MeshowUtil.getApplication());
        this.callInfo = info;
        // The work is deferred to the main looper, so the overlay change and the activity start
        // happen there whichever thread calls showCall.
        getHandler().post(new ShowCallTask(this, foreground));
    }

    public final void showApplyDialog(boolean visible) {
        showCallUi(callInfo, visible);
    }

    /**
     * on 为 true 时显示悬浮窗，否则启动接听 activity
     */
    final void showCallUi(CallApplicantMessage info, boolean on) {
        if (on) {
            //悬浮窗
            if (dismissed) {
                dismissed = false;
                MessageBus.getInstance().sendMessage(new AppMessage(7055));
            }

            // The dialog is created, given its dismiss listener and added as an overlay only once.
            // Later calls only refresh its extra and show it again.
            if (callDialog == null) {
                callDialog = new CallFloatDialog(MeshowUtil.getApplication());
                callDialog.setOnDismissListener(new CallDialogDismissListener(this));
                MeshowUtil.addOverlayView(MeshowUtil.getApplication(), callDialog);
            }
            callDialog.setExtra(buildExtra(info));
            callDialog.show();

        } else {
            if (!dismissed) {
                dismissed = true;
                if (callDialog != null) {
                    // Only hides the overlay; it stays attached, so a later overlay request can
                    // show it again without recreating it.
                    callDialog.hide();
                }
            }
            Intent lunchReceive4oto = new Intent();
            lunchReceive4oto.setClass(MeshowUtil.getApplication(), ReceiveCallActivity.class);
            // The activity is started from the application context rather than an activity, which
            // requires FLAG_ACTIVITY_NEW_TASK.
            lunchReceive4oto.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            lunchReceive4oto.putExtra("etra.oto.model", buildExtra(info));
            MeshowUtil.getApplication().startActivity(lunchReceive4oto);
        }
    }

    /**
     * 仅当主播为当前用户且申请状态为 0 时显示
     */
    public final void updateApplyInfo(CallApplicantMessage info) {
        if (info != null) {
            getHandler().post(new UpdateCallTask(this, info));
        }
    }

    /**
     * 悬浮窗显示、隐藏
     */
    public final void setChatEnabled(boolean visible) {
        // When no dialog exists there is nothing to change, so no task is posted. The task checks
        // again because the dialog may be cleared before it runs.
        if (this.callDialog != null) {
            getHandler().post(new SetDialogVisibleTask(this, visible));
        }
    }

    public final void openDialog() {
        if (this.callDialog != null) {
            getHandler().post(new OpenDialogTask(this));
        }
    }

    public final void closeDialog() {
        if (this.callDialog != null) {
            getHandler().post(new CloseDialogTask(this));
        }
    }

    public final void showAlert() {
        getHandler().post(new ShowAlertTask(this));
    }

    /**
     * Copies the id, portrait, nickname and user id from info, which must not be null. pending is
     * always false here.
     */
    private static CallExtra buildExtra(CallApplicantMessage info) {
        CallExtra extra = new CallExtra();
        extra.applyId = info.getApplyId();
        extra.portrait = info.getPortrait();
        extra.nickname = info.getNickname();
        extra.userId = info.getUserId();
        extra.pending = false;
        return extra;
    }

    public final void clearCallInfo() {
        this.callInfo = null;
    }

    /**
     * Synchronized so that concurrent first callers share a single Handler. After release sets it
     * to null, the next call creates a new one.
     */
    private synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(MeshowUtil.getApplication().getMainLooper());
        }
        return handler;
    }

    public final void addApplicant(CallApplicantMessage callInfo) {
        this.callInfo = callInfo;
    }

    public final void release() {
        handler = null;
        callInfo = null;
    }
}
