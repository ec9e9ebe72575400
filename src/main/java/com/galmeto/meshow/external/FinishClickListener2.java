package com.galmeto.meshow.external;

import com.galmeto.meshow.R;

import android.view.View;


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
        webView.overridePendingTransition(R.anim.x, R.anim.n);
    }
}
