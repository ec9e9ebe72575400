/*
 * Handles messages for PasswordSetDialog on the looper of the thread that built it. what 1 toggles
 * the soft keyboard for the dialog's context, what 2 kills this process, and other codes are
 * ignored.
 */
package com.galmeto.meshow.main;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.galmeto.meshow.util.MeshowUtil;

final class PasswordDialogHandler extends Handler {
	final PasswordSetDialog passwordDialog;

	PasswordDialogHandler(PasswordSetDialog passwordDialog) {
		super();
		this.passwordDialog = passwordDialog;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			MeshowUtil.toggleKeyboard(passwordDialog.context);
			break;
		case 2:
			Process.killProcess(Process.myPid());
			break;
		}
	}
}
