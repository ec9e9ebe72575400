/*
 * Handler for the Loading screen: GIF_START schedules START_MAIN_ACTIVITY on the Loading screen's
 * handler after Loading.WAIT_TIME, and that message then launches the main activity; code 1 shows
 * a confirm dialog from arg1 and arg2.
 */
package com.galmeto.meshow.main;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.util.MeshowUtil;

final class LoadingHandler extends Handler
{
    final Loading loading;

    LoadingHandler(Loading loadingScreen)
    {
        loading = loadingScreen;
    }

    /**
     * Overriding dispatchMessage without calling super means posted Runnables are not run;
     * unlisted codes are ignored.
     */
    public final void dispatchMessage(Message message)
    {
        switch (message.what)
        {
        default:
            break;

        case Loading.START_MAIN_ACTIVITY:
            loading.startMainActivity();
            return;

        case 1:
            MeshowUtil.showConfirmDialogByRes(loading, message.arg1, message.arg2);
            return;
            
        case Loading.GIF_START:
            loading.handler.sendEmptyMessageDelayed(Loading.START_MAIN_ACTIVITY, Loading.WAIT_TIME);
            break;
        }
    }
}
