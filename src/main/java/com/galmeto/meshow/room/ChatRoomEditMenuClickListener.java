/*
 * Handles taps in the room's edit menu by branching on the view id: rename, time setting or
 * password change. The rename and password branches switch the window to ADJUST_PAN, build a text
 * dialog with cancel, OK and dismiss listeners, and post a keyboard toggle 300 ms later. Their
 * dismiss listeners put ADJUST_RESIZE back. The time branch opens a time picker, and
 * ChatRoomTimeSelectListener handles the chosen time.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.R;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.widget.DialogBuilder;
import com.galmeto.meshow.widget.LockedDialog;
import com.galmeto.meshow.widget.timepicker.TimePickerDialog;

final class ChatRoomEditMenuClickListener implements View.OnClickListener {

	final ChatRoom room;

	ChatRoomEditMenuClickListener(ChatRoom room) {
		this.room = room;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.renameRoom) {
			// rename
			room.mRoomPoper.dismiss();
			// Pan mode moves the window so the dialog stays above the keyboard, instead of
			// resizing the room layout underneath it.
			room.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			DialogBuilder builder = new DialogBuilder(room);
			// Names longer than 16 characters cannot be typed.
			builder.setMaxLength(16);
			builder.setTitle(R.string.renameTitle);
			builder.setHint(R.string.renameHint);

			builder.setNegativeButton(R.string.cancel, new ChatRoomEditCancelListener(this));

			builder.setPositiveButton(R.string.ok, new ChatRoomEditOkListener(this, builder));

			LockedDialog dialog = builder.create();
			// Prefills the stored room name. When that is empty, it uses the default room name
			// built from the user's nickname.
			if (!TextUtils.isEmpty(UserManager.getInstance().getRoomName()))
				builder.getInputView().setText(UserManager.getInstance().getRoomName());
			else
				builder.getInputView().setText(room.getString(R.string.defaultRoomName, UserManager.getInstance().getNickname()));

			dialog.show();

			dialog.setOnDismissListener(new ChatRoomEditDismissListener(this));
			// The delay lets the dialog finish showing before the keyboard is toggled.
			room.mHandler.postDelayed(new ChatRoomShowKeyboardRunnable(this), 300);
		} else if (v.getId() == R.id.timeSetting) {
			TimePickerDialog d = new TimePickerDialog(
					room);
			d.setOnTimeSelectedListener(new ChatRoomTimeSelectListener(this));
			d.show();
			room.mRoomPoper.dismiss();
		} else if (v.getId() == R.id.changePassword) {
			// CHANGE PASSWORD
			room.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			DialogBuilder password = new DialogBuilder(room);
			// Caps the password input at 4 characters. Together with number input, it takes up to
			// four digits.
			password.setMaxLength(4);
			password.requireMinLength();
			password.setTitle(R.string.passwordTitle);
			password.useNumberInput(); // 纯数字
			// Prefills the current password so the user edits it rather than retyping it.
			password.setInputText(room.authPassword);
			password.setNegativeButton(R.string.cancel, new ChatRoomPasswordCancelListener(this));
			password.setPositiveButton(R.string.ok, new ChatRoomPasswordOkListener(this, password));
			LockedDialog dlg = password.create();
			dlg.show();
			dlg.setOnDismissListener(new ChatRoomPasswordDismissListener(this));
			room.mHandler
					.postDelayed(new ChatRoomPasswordShowKeyboardRunnable(this), 300);
			room.mRoomPoper.dismiss();
		}
	}

}
