/*
 * Dismisses the owning ActionSheetDialog on click, but only while its dialog exists and is
 * showing; otherwise the click does nothing.
 */
package com.galmeto.meshow.widget;

import android.view.View;

final class PopupClickListener implements View.OnClickListener {
    
	final ActionSheetDialog owner;
    
    PopupClickListener(ActionSheetDialog panel) {
        this.owner = panel;
    }
    
    @Override
    public final void onClick(View v) {
        if (owner.dialog != null && owner.dialog.isShowing()) {
            owner.dismiss();
        }
    }

}
