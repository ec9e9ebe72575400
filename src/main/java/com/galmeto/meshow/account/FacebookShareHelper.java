/*
 * Wraps a Facebook UiLifecycleHelper bound to the given context, which must be an Activity because
 * it is cast, so a screen can forward its lifecycle and activity results to the SDK. The
 * constructor creates the helper with the session callback and calls its onCreate with no saved
 * state. It then records once whether the share dialog can be presented. resume, pause, destroy
 * and handleActivityResult each pass straight through to the helper, and the last one also
 * supplies the dialog callback.
 */
package com.galmeto.meshow.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;

/**
 * 帮助类，用于处理和Facebook Session相关联的一些操作
 */
public final class FacebookShareHelper {

    private UiLifecycleHelper uiHelper;
    Context context;
    private boolean canShowShareDialog;

    public FacebookShareHelper(Context context) {
        this.context = context;
        uiHelper = new UiLifecycleHelper((Activity) context, sessionCallback);
        uiHelper.onCreate(null);

        // Can we present the share dialog for regular links?
        canShowShareDialog = FacebookDialog.canPresentShareDialog(this.context,
                FacebookDialog.ShareDialogFeature.SHARE_DIALOG);
    }

    public UiLifecycleHelper getUiHelper() {
        return uiHelper;
    }

    public boolean isShareDialogAvailable() {
        return canShowShareDialog;
    }

    public void resume() {
        uiHelper.onResume();
    }

    public void pause() {
        uiHelper.onPause();
    }

    public void destroy() {
        uiHelper.onDestroy();
    }

    public void handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
    }

    /**
     * Field initializers run before the constructor body, so this callback is already set when the
     * constructor hands it to UiLifecycleHelper.
     */
    private Session.StatusCallback sessionCallback = new BlackListDismissListener(this);

    private FacebookDialog.Callback dialogCallback = new FacebookCallbackListener(this);
}
