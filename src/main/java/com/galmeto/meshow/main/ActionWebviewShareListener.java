/*
 * Click handler for an ActionWebview's share control: it logs the share fields held on the webview
 * and, when a title is present, opens the share pop-up built from that title, msUrl and imageUrl.
 */
package com.galmeto.meshow.main;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.talk.R;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

final class ActionWebviewShareListener implements View.OnClickListener
{
    final ActionWebview webview;

    ActionWebviewShareListener(ActionWebview actionWebview)
    {
    	webview = actionWebview;
    }

    public final void onClick(View view)
    {
        LogUtil.logInfo(ActionWebview.TAG, "content=" + webview.title + ",shareUrl=" + webview.msUrl + ",title=活动详情,imageUrl=" + webview.imageUrl);
        // The title doubles as the shared content text, so an empty or null title stops the share
        // with only a log line.
        if (TextUtils.isEmpty(webview.title)) {
            LogUtil.logInfo(ActionWebview.TAG, "error share context is empty");
            return;
        }
        MeshowUtil.showPopLayout(webview, webview.mSharePoper, webview.getString(R.string.kk_share_tip), webview.title, webview.msUrl, webview.imageUrl, webview.mWeiboUtil);
    }
}
