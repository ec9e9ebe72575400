/*
 * Handles the Weibo share button. It logs the click, sets subtype 2 on the layout and its share
 * data, then hands the view to the layout's Weibo authorisation step.
 */
package com.galmeto.meshow.widget;

import android.view.View;

import com.galmeto.meshow.util.LogUtil;

final class SinaShareClickListener implements View.OnClickListener {
    final ShareLayout layout;

    SinaShareClickListener(ShareLayout shareLayout) {
    	this.layout = shareLayout;
    }

    @Override
    public void onClick(View view) {
        LogUtil.logDebug(layout.logTag, "seeWeibo sina clicked");
        if (view != null) {
            view.setTag(false);
        }
        layout.shareSubType = 2;
        layout.shareData.setCategory(layout.shareSubType);
        layout.authToWeibo(view);
    }
}
