/*
 * Handles the plain WeChat share button. It sets subtype 3, stores a fresh WeChat API object on
 * the layout, and opens the share only when WeChat is installed, supports the API and registration
 * succeeds. An absent or unsupported WeChat shows a toast; a failed registration does nothing.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

final class WeChatShareClickListener implements View.OnClickListener {
    final ShareLayout layout;

    WeChatShareClickListener(ShareLayout shareLayout) {
        this.layout = shareLayout;
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            view.setTag(false);
        }
        layout.shareSubType = 3;
        layout.shareData.setCategory(layout.shareSubType);
        layout.wxApi = WXAPIFactory.createWXAPI(layout.context,
                "YOUR_WECHAT_APP_ID");
        if (!layout.wxApi.isWXAppInstalled() || !layout.wxApi.isWXAppSupportAPI()) {
            MeshowUtil.showToast(layout.context, R.string.wechat_not_available);
        } else {
            if (layout.wxApi.registerApp("YOUR_WECHAT_APP_ID")) {
                layout.openWeChatShare(view);
            }
        }
    }
}
