/*
 * Watches the login WebView's navigation for the provider's redirect URL, which ends the
 * third-party sign-in page. When a URL starts with that prefix, it relabels or shows the
 * activity's progress dialog and asks the provider to fetch the uid. Other URLs are left to the
 * default handling. Both shouldOverrideUrlLoading and onPageStarted test the same prefix, so a
 * single redirect can reach fetchUid from either hook.
 */
package com.galmeto.meshow.account.openplatform;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmeto.meshow.util.LogUtil;
import com.galmeto.talk.R;

final class LoginWebViewClient extends WebViewClient {
    final OpenPlatformLogin mLogin;

    LoginWebViewClient(OpenPlatformLogin login) {
        mLogin = login;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.logInfo("OpenPlatformLogin", "shouldOverrideUrlLoading->" + url);
        boolean ret = false;
        // The prefix match means a redirect with appended query parameters still counts as the
        // redirect URL.
        if (url.startsWith(mLogin.mOpenPlatformInterface.getRedirectUrl())) {
            if (null != mLogin.mProgress && mLogin.mProgress.isShowing()) {
                mLogin.mProgress.setMessage(mLogin.getString(R.string.kk_logining));
            }
            if (null != mLogin.mProgress && !mLogin.mProgress.isShowing()) {
                mLogin.mProgress.show();
            }
            LogUtil.logInfo("OpenPlatformLogin", "other login complete and try to get uid->" + url);
            mLogin.mOpenPlatformInterface.fetchUid();
            // Returning true stops the WebView from loading the redirect page itself.
            ret = true;
        } else {
            ret = super.shouldOverrideUrlLoading(view, url);
        }
        return ret;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtil.logInfo("OpenPlatformLogin", "onPageStarted->" + url);

        if (url.startsWith(mLogin.mOpenPlatformInterface.getRedirectUrl())) {
            if (null != mLogin.mProgress && mLogin.mProgress.isShowing()) {
                mLogin.mProgress.setMessage(mLogin.getString(R.string.kk_logining));
            }
            if (null != mLogin.mProgress && !mLogin.mProgress.isShowing()) {
                mLogin.mProgress.show();
            }
            LogUtil.logInfo("OpenPlatformLogin", "kuaibo login complete and try to get uid->" + url);
            // Skips the fetch once the activity is finishing, so a late page start does not
            // restart the flow on a closing screen.
            if (!mLogin.isFinishing()) {
                mLogin.mOpenPlatformInterface.fetchUid();
            }
        }

        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        LogUtil.logDebug("OpenPlatformLogin", "onPageFinished URL: " + url);
        super.onPageFinished(view, url);
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Do not load pages whose certificate failed validation
        handler.cancel();
    }
}
