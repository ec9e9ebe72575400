/*
 * When the popup window closes, sets the card activity's window alpha back to 1, fully opaque,
 * which undoes any lowered alpha left on that window.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.WindowManager;
import android.widget.PopupWindow;

final class DismissWindowListener implements PopupWindow.OnDismissListener {
	
	final UserNameCard card;
	
	DismissWindowListener( UserNameCard card ) {
		
		this.card = card;
	}

	/* (non-Javadoc)
	 * @see android.widget.PopupWindow.OnDismissListener#onDismiss()
	 */
	@Override
	public final void onDismiss() {
		
		WindowManager.LayoutParams lp = card.getWindow()
                .getAttributes();
        lp.alpha = 1f;
        card.getWindow()
        .setAttributes(lp);
	}

}
