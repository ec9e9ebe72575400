/*
 * Passes each download started in the web page to an ACTION_VIEW intent for its URL, so another
 * app opens it instead of the WebView.
 */
package com.galmeto.meshow.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/** A download link in the web page is handed to the browser. */
final class DownloadHandler implements DownloadListener {
    final ActionWebview activity;

    DownloadHandler(ActionWebview activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
