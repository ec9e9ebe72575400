/*
 * Enters reply mode when a comment's text is tapped, doing exactly what the reply icon listener
 * does. The comment input is hidden, and the reply input is cleared, focused and hinted with the
 * author's name. The author's getStartTime() value then becomes the reply target.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.model.TaskItem;
import com.galmeto.meshow.util.MeshowUtil;

final class ReplyTextClickListener implements View.OnClickListener{
	final DynamicCommentAdapter adapter;
	final int position;
	ReplyTextClickListener(DynamicCommentAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public final void onClick(View v) {
		adapter.commentInput.setVisibility(View.GONE);
		adapter.replyInput.setVisibility(View.VISIBLE);
		adapter.replyInput.setText("");
		MessageDetailedImage.inReplyMode = true;
		adapter.sendButton.setText(R.string.dynamic_reply_hint);
		// The hint is the reply string, a space, the author's name and a colon; index position - 2
		// skips the two header rows.
		adapter.replyInput.setHint(adapter.context.getResources().getString(R.string.dynamic_reply_hint) + " " +((TaskItem) adapter.dynamicList.get(position - 2)).getName()+":");
		adapter.replyInput.requestFocus();
		adapter.replyInput.setSelection(adapter.replyInput.getText().toString()
				.length());
		adapter.replyUserId = ((TaskItem) adapter.dynamicList
				.get(position - 2)).getStartTime();
		MeshowUtil.toggleKeyboard(adapter.context);
	}
}
