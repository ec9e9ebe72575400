/*
 * Handles the copy-link action. It sets category 2 on the layout's share data, puts the resulting
 * share url on the clipboard, shows a toast, and then reports the click to the layout's share
 * callback.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.galmeto.meshow.model.ShareInfo;
import com.galmeto.meshow.util.MeshowUtil;

final class CopyLinkClickListener implements View.OnClickListener {
    final ShareLayout layout;

    CopyLinkClickListener(ShareLayout shareLayout) {
        this.layout = shareLayout;
    }

    @Override
    public void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) layout.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Set before getShareUrl reads shareData.
        layout.shareData.setCategory(2);
        clipboard.setText(ShareInfo.getShareUrl(layout.shareData));
        MeshowUtil.showToast(layout.context, R.string.link_copied);

        if (view != null) {
            view.setTag(false);
        }
        layout.shareCallback.onShareSelected(view);
    }
}
