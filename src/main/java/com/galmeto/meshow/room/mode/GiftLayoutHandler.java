/*
 * Handler that applies gift layout updates chosen by message.what. Code 1 hides the lower gift
 * list and notifies the layout, 2 hides the whole layout, and 3 rewrites the balance text; any
 * other code is ignored.
 */
package com.galmeto.meshow.room.mode;

import com.galmeto.meshow.R;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.MeshowUtil;

final class GiftLayoutHandler extends Handler {
    final HDVideoGiftLayout layout;

    GiftLayoutHandler(HDVideoGiftLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                layout.contentView.findViewById(R.id.lowerGiftList).setVisibility(View.GONE);
                layout.onLowerGiftListHidden();
                break;

            case 2:
                // Only a layout that is currently shown is hidden; a hidden one is left alone.
                if (layout.isShown()) {
                    layout.setVisibility(View.GONE);
                }
                break;

            case 3:
                // The text is the localized label followed directly by the current user's money,
                // formatted and read at handling time.
                layout.balanceText.setText(layout.context.getString(R.string.balanceLabel) + MeshowUtil.formatNumber(UserManager.getInstance().getMoney()));
                break;
            default:
                break;
        }
    }
}
