package com.galmeto.meshow.tab;

import android.content.DialogInterface;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

/**
 * Confirms the open-show notice: sends the same message and request as a click with no notice,
 * then closes the dialog.
 */
final class LoginDialogPositiveListener implements DialogInterface.OnClickListener {
	final TabClickListener parent;

	LoginDialogPositiveListener(TabClickListener listener) {
		this.parent = listener;
	}

	/**
	 * This method will be invoked when a button in the dialog is clicked.
	 * 
	 * @param dialog
	 *            The dialog that received the click.
	 * @param which
	 *            The button that was clicked or
	 *            the position of the item clicked.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		MessageBus.getInstance().sendMessage(new AppMessage(2043, 0, 0, null, null, null));

		HttpManager.getInstance().requestOpenShow();

		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
