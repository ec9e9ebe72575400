/*
 * Handles the WeChat button that opens the checked share. It sets subtype 3 and creates the WeChat
 * API object for the layout. It continues only when WeChat is installed and supports the API, and
 * shows a toast otherwise.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

final class WeChatCheckClickListener implements View.OnClickListener {
    final ShareLayout layout;

    WeChatCheckClickListener(ShareLayout shareLayout) {
        this.layout = shareLayout;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            view.setTag(false);
        }
        layout.shareSubType = 3;
        layout.shareData.setCategory(layout.shareSubType);
        // A new API object replaces layout.wxApi on every click; later callbacks read it from the
        // layout.
        layout.wxApi = WXAPIFactory.createWXAPI(layout.context,
                "YOUR_WECHAT_APP_ID");
        LogUtil.logDebug(layout.logTag, "seeWeiChat install checked > "
                + layout.wxApi.isWXAppInstalled() + "  support > " + layout.wxApi.isWXAppSupportAPI());
        if(!layout.wxApi.isWXAppInstalled() || !layout.wxApi.isWXAppSupportAPI()){
            MeshowUtil.showToast(layout.context, R.string.wechat_not_available);
        } else {
            LogUtil.logDebug(layout.logTag, "seeWeiChat register checked > " + layout.wxApi.registerApp("YOUR_WECHAT_APP_ID"));
            // registerApp runs once for the log line and again here; only a true result opens the
            // share.
            if (layout.wxApi.registerApp("YOUR_WECHAT_APP_ID")) {
                layout.openCheckedWeChatShare(view);
            }
        }
    }
}
