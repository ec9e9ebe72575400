/*
 * Click listener for the Loading screen's download control: it starts the APK download using the
 * clicked view's tag text and records download state 2 in UserManager.
 */
package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.meshow.UserManager;

final class LoadingDownloadClickListener implements View.OnClickListener
{
    final Loading loading;

    LoadingDownloadClickListener(Loading loadingScreen)
    {
        loading = loadingScreen;
    }

    public final void onClick(View view)
    {
        // The view must carry a non-null tag; an empty tag string starts nothing.
        String s = view.getTag().toString();
        if (!s.equals(""))
        {
            loading.startDownLoadApk(s);
            UserManager.getInstance().setUpdateDownloadState(2);
        }
    }
}
