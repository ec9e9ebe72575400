/*
 * Switches the comment area into reply mode for the tapped comment's reply icon. It hides the
 * plain comment input and shows an emptied reply input hinted with the author's name. It also
 * records that author's id as the reply target and toggles the keyboard.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.model.TaskItem;
import com.galmeto.meshow.util.MeshowUtil;

final class ReplyIconClickListener implements View.OnClickListener{
	final DynamicCommentAdapter adapter;
	final int position;
	ReplyIconClickListener(DynamicCommentAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public final void onClick(View v) {
		adapter.commentInput.setVisibility(View.GONE);
		adapter.replyInput.setVisibility(View.VISIBLE);
		adapter.replyInput.setText("");
		// The flag is static on MessageDetailedImage, so reply mode is shared rather than kept per
		// adapter.
		MessageDetailedImage.inReplyMode = true;
		adapter.sendButton.setText(R.string.dynamic_reply_hint);
		adapter.replyInput.setHint(adapter.context.getResources().getString(R.string.dynamic_reply_hint) + " " +((TaskItem) adapter.dynamicList.get(position - 2)).getName()+":");
		adapter.replyInput.requestFocus();
		adapter.replyInput.setSelection(adapter.replyInput.getText().toString()
				.length());
		// This getStartTime() value becomes replyUserId, which getReplyUserId returns until
		// resetReplyUserId sets it back to 0.
		adapter.replyUserId = ((TaskItem) adapter.dynamicList
				.get(position - 2)).getStartTime();
		MeshowUtil.toggleKeyboard(adapter.context);
	}
}
