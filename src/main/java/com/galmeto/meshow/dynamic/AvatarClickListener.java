/*
 * Opens the NameCard screen for the commenter whose avatar was tapped in the comment list.
 */
package com.galmeto.meshow.dynamic;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.main.NameCard;
import com.galmeto.meshow.model.TaskItem;

final class AvatarClickListener implements View.OnClickListener{
	final DynamicCommentAdapter adapter;
	final int position;
	AvatarClickListener(DynamicCommentAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	public final void onClick(View v) {
		Intent intent = new Intent(adapter.context,NameCard.class);
		// Position minus 2 skips the placeholder and title rows, so row 2 reads list item 0; that
		// item's getStartTime() value is sent as the "userid" extra.
		intent.putExtra("userid", ((TaskItem) adapter.dynamicList.get(position - 2)).getStartTime());
		adapter.context.startActivity(intent);
	}
}
