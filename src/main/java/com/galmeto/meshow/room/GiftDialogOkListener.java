/*
 * OK-button handler for the gift-limit dialog from RoomUtil.showGiftDialog: it dismisses the
 * dialog and launches the stored intent, if there is one. Inside a ChatRoom it first calls
 * showStopLiveDlg with a GiftStopLiveCallback, which reads this object's fields to launch later. A
 * non-zero request code selects startActivityForResult over startActivity.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.util.LogUtil;

final class GiftDialogOkListener implements View.OnClickListener {
	final Dialog dialog;
	final Intent intent;
	final Context context;
	final int requestCode;

	GiftDialogOkListener(Dialog dialog, Intent intent, Context context,
			int requestCode) {
		this.dialog = dialog;
		this.intent = intent;
		this.context = context;
		this.requestCode = requestCode;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		LogUtil.logVerbose("RoomUtil", "okIntent:" + intent);
		LogUtil.logVerbose("RoomUtil",
				"isChatRoom:" + (context instanceof ChatRoom));
		LogUtil.logVerbose("RoomUtil", "reqCode:" + requestCode);

		// A null intent, as for the unknown reason or a failed class lookup, makes the button only
		// close the dialog.
		if (intent != null) {
			if (context instanceof ChatRoom) {
				// When this returns true nothing starts here and the launch is left to
				// GiftStopLiveCallback; on false the intent starts at once.
				if (!((ChatRoom) context)
						.showStopLiveDlg(new GiftStopLiveCallback(this))) {
					// Request code 0 comes from gift reasons 4, 5, 6 and the default; reasons 1 to
					// 3 pass 1 or 2, and those need the context to be an Activity.
					if (requestCode != 0) {
						((Activity) context).startActivityForResult(intent,
								requestCode);
					} else {
						context.startActivity(intent);
					}
				}
			} else {
				context.startActivity(intent);
			}
		}
	}
}
