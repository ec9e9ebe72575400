package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.view.MotionEvent;
import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

/**
 * 若是点击编辑框以外的区域，则相应的一些控件值需要复原。
 *
 */
final class ResetInputTouchListener implements View.OnTouchListener {

	ResetInputTouchListener(MessageDetailedImage activity) {
		super();
		this.activity = activity;
	}

	final MessageDetailedImage activity;

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		 // Hides the emoji panel on every touch action, not only ACTION_DOWN.
		 activity.mEmoView.hide();
         // inReplyMode marks reply mode. Restoring the comment box and the comment label switches
         // SubmitCommentClickListener back to comment mode. Clearing inReplyMode makes this block run
         // once per reply.
         if (activity.inReplyMode)
         {
             activity.mInputEditCommit.setVisibility(View.VISIBLE);
             activity.mInputEdit.setVisibility(View.GONE);
             activity.mInputEditCommit.setText(activity.commitContentTemp);
             activity.mSubmit.setText(R.string.comment);
             activity.mAdapter.resetReplyUserId();
             MeshowUtil.hideKeyboard(activity, activity.mInputEdit);
             activity.inReplyMode = false;
         }
		return false;
	}

}
