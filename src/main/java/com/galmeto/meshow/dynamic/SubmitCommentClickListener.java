/*
 * Sends a comment or a reply on the current dynamic. Guests, or users without a token, go to login
 * instead. The mode comes from the submit button's label: when it reads the comment string, the
 * text of mInputEditCommit is sent; otherwise the reply box's hint and text are sent together.
 * Both requests pass the adapter's reply user id and the dynamic's getCount() value, and the
 * resulting task is handed to the activity's taskManager.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.meshow.R;

import android.view.View;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * 提交评论法。
 *
 */
final class SubmitCommentClickListener implements android.view.View.OnClickListener {

	SubmitCommentClickListener(MessageDetailedImage activity) {
		super();
		this.activity = activity;
	}


     final MessageDetailedImage activity;
	
	@Override
	public final void onClick(View view) {
        if (UserManager.getInstance().isGuest() || UserManager.getInstance().getToken() == null) {
            activity.gotoLoginActivity();
            return;
        } 
        // The emoji panel is closed before sending, in either mode.
        if(activity.mEmoView.isShown()) {
            activity.mEmoView.hide();;
        }
        ServerTask  mTask = null;
        // The label is compared ignoring case with the comment string; ResetInputTouchListener
        // sets it back to that string when leaving reply mode.
        if(activity.mSubmit.getText().toString().equalsIgnoreCase(activity.getString(R.string.comment)))  //若提交按钮处于评论状态。
        {
            // Whitespace-only input counts as empty: a toast is shown and no request is made.
            if(!activity.mInputEditCommit.getText().toString().trim().equals("")) //若编辑框有内容。
            {
                activity.toastitem.setVisibility(View.VISIBLE);
            	 //提交评论。
                mTask=HttpManager.getInstance().requestPostComment(UserManager.getInstance().getUserId(), activity.mAdapter.getReplyUserId(), UserManager.getInstance().getToken(), activity.userDynamic.getCount(), activity.mInputEditCommit.getText().toString());
            }else{
            	MeshowUtil.showToast(activity,R.string.comment_empty);
            	return;
            }
        }else{
	        // In reply mode the hint is put in front of the typed text, e.g. hint "Reply A:" and
	        // "hi" are sent as "Reply A:hi".
	        if(!activity.mInputEdit.getText().toString().trim().equals(""))                               //若编辑框有内容。
	        {
	        	//显示提交进度。
	        	activity.toastitem.setVisibility(View.VISIBLE);
	        	//提交回复。
	        	mTask=HttpManager.getInstance().requestPostComment(UserManager.getInstance().getUserId(), activity.mAdapter.getReplyUserId(), UserManager.getInstance().getToken(), activity.userDynamic.getCount(), activity.mInputEdit.getHint().toString() + activity.mInputEdit.getText().toString());
	        }else{
	        	MeshowUtil.showToast(activity,R.string.comment_empty);
	        	return;
	        }
        }
       //任务管理器添加任务。
       if(mTask!=null)
      
       activity.taskManager.addCallback(mTask);
	
	}
    
}
