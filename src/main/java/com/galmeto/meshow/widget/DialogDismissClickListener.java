/*
 * Click handler that dismisses the Dialog given to its constructor; onClick never reads the
 * PublishDialog owner it stores.
 */
package com.galmeto.meshow.widget;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {

	final PublishDialog owner;
	final Dialog dialog;

	DialogDismissClickListener(PublishDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
