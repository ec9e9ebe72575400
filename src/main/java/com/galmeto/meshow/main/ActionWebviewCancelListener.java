/*
 * Routes the cancellation of a dialog to the ActionWebview's onBackPressed, so cancelling the
 * dialog acts like pressing back.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;

final class ActionWebviewCancelListener implements DialogInterface.OnCancelListener {
	final ActionWebview webview;
	
	ActionWebviewCancelListener(ActionWebview actionWebview) {
		webview = actionWebview;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		webview.onBackPressed();
	}

}
