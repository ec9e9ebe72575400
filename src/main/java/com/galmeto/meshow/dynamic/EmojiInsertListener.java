/*
 * Inserts a chosen emoji as a tag at the cursor of whichever input box is visible, then re-renders
 * the whole text.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;
import android.widget.EditText;

import com.galmeto.meshow.room.EmoSelectListener;

/**
 * 表情匹配监听。
 *
 */
final class EmojiInsertListener implements EmoSelectListener {

	EmojiInsertListener(MessageDetailedImage activity) {
		super();
		this.activity = activity;
	}

	final MessageDetailedImage activity;

	@Override
	public final void onEmoSelected(String string) {
		
		// mInputEdit is used when visible, otherwise mInputEditCommit.
		EditText input = (activity.mInputEdit.getVisibility()==View.VISIBLE)?activity.mInputEdit : activity.mInputEditCommit;
		CharSequence content = input.getText();
		int cursor = input.getSelectionStart();
		CharSequence before = content.subSequence(0, cursor);
		CharSequence after = content.subSequence(cursor, content.length());
		String emo = activity.mEmoMgr.toTag(string);
		// Emoji are drawn at the box's height; e.g. with "ab" before the cursor and a 4-character
		// tag, the cursor lands at 6.
		input.setText(activity.mEmoMgr.getEditString(input.getHeight(), before + emo + after));
		input.setSelection((before + emo).length());
	}
}
