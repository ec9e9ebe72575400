/*
 * Click handler that closes the ActionWebview screen by calling finish on the activity it holds.
 */
package com.galmeto.meshow.main;

import android.view.View;

final class ActionWebviewCloseListener implements View.OnClickListener {

	final ActionWebview webview;
	
	ActionWebviewCloseListener(ActionWebview webview) {
		this.webview = webview;
	}

	@Override
	public final void onClick(View v) {
		this.webview.finish();
	}
}
