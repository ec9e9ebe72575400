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
     * Overrides dispatchMessage instead of handleMessage, so Runnables posted to this handler are
     * never run.
     */
    public final void dispatchMessage(Message message)
    {
        switch (message.what)
        {
        default:
            break;

        case 3:
            loading.startMainActivity();
            return;

        case 1:
            MeshowUtil.showConfirmDialogByRes(loading, message.arg1, message.arg2);
            return;
            
        // Message 4 launches the main activity 1400 ms later, by way of message 3.
        case 4:
            loading.handler.sendEmptyMessageDelayed(3, 1400L);
            break;
        }
    }
}
