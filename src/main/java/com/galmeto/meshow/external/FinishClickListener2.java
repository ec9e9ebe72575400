package com.galmeto.meshow.external;

import android.view.View;

import com.galmeto.meshow.AnimRes;

final class FinishClickListener2 implements View.OnClickListener {
    final OpenPlatformWebview webView;

    FinishClickListener2(OpenPlatformWebview webview) {
        webView = webview;
    }

    @Override
    public final void onClick(View view) {
        // Close the page, then set its exit animation; overridePendingTransition must come right
        // after finish to apply to this exit.
        webView.finish();
        webView.overridePendingTransition(AnimRes.x, AnimRes.n);
    }
}
