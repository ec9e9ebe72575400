/*
 * Dialog confirm listener that sends message code 1 to the activity's handler, where ShareHandler
 * starts Weibo authorization when the add type is 2.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.content.DialogInterface;
import android.os.Message;

final class ShareConfirmListener implements DialogInterface.OnClickListener {

	ShareConfirmListener(ShareActivity shareActivity) {
		activity = shareActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Message msg = activity.mHandler.obtainMessage(1);
		activity.mHandler.sendMessage(msg);
	}
	
	final ShareActivity activity;
}
