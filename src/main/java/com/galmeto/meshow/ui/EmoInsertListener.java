/*
 * Inserts a selected emoticon into the owner's input at the cursor and moves the cursor past it.
 */
package com.galmeto.meshow.ui;

import com.galmeto.meshow.room.EmoSelectListener;
import com.galmeto.meshow.util.LogUtil;

final class EmoInsertListener implements EmoSelectListener {

	final EmoEditText owner;

	EmoInsertListener(EmoEditText owner) {
		this.owner = owner;
	}

	@Override
	public final void onEmoSelected(String emo) {
		String content = owner.editText.getText().toString();
		int start = owner.editText.getSelectionStart();
		LogUtil.logInfo("EmoEditText", "start-" + start);
		String StrBefore = content.substring(0, start);
		String StrAfter = content.substring(start, content.length());
		LogUtil.logInfo("EmoEditText", "StrBefore->" + StrBefore);
		LogUtil.logInfo("EmoEditText", "StrAfter->" + StrAfter);
		// Drops a .gif suffix and wraps the rest: text "ab", cursor 1 and emo "12.gif" give
		// "a[x_12]b", with the cursor then set to 7, right after the tag.
		String emoTxt = emo == null ? emo : "[x_" + emo.replace(".gif", "")
				+ "]";
		LogUtil.logInfo("EmoEditText", "emoTxt=" + emoTxt);

		// 插入表情
		owner.editText.setText(owner.emoManager.getEditString(
				owner.editText.getHeight(), StrBefore + emoTxt + StrAfter));
		// 移动光标
		owner.editText.setSelection((StrBefore + emoTxt).length());
	}
}
