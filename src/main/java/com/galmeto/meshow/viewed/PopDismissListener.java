/*
 * When the history popup closes, restores the transparent foreground and undoes the dim added when
 * it opened.
 */
package com.galmeto.meshow.viewed;

import android.widget.PopupWindow;

final class PopDismissListener implements PopupWindow.OnDismissListener {
    final ViewedActivity activity;
    
    PopDismissListener(ViewedActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onDismiss() {
        this.activity.ShowPopBackground(1);
    }
}
