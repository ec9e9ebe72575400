/*
 * Turns numbered messages into updates of the detail activity's state and views. Code 2 requests a
 * fresh comment list, 3 applies a loaded page of comments, 4 shows the reward list, and 5 applies
 * new reward and comment totals and then reloads both. Codes 2 and 5 also flag user data for
 * refresh, and other codes are ignored.
 */
package com.galmeto.meshow.dynamic;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.List;

final class MessageDetailedImageHandler extends Handler {
	final MessageDetailedImage detailedImage;

	MessageDetailedImageHandler(MessageDetailedImage detailedImage) {
		this.detailedImage = detailedImage;
	}

	@Override
	public final void dispatchMessage(Message msg) {
		switch (msg.what) {
		case 2:
			ServerTask task = HttpManager.getInstance().requestCommentList(
					detailedImage.userDynamic.getCount(), 0);
			if (task != null) {
				detailedImage.taskManager.addCallback(task);
			}
			UserManager.getInstance().setNeedRefresh(true);
			break;
		// 评论
		case 3:
			// An arg2 of 0 marks the first page, so earlier comments are cleared before the new
			// ones are appended.
			if (msg.arg2 == 0) {
				detailedImage.mAdapter.clear();
			}
			List list = (List) msg.obj;
			// 更新adapter中的评论ListView
			if (detailedImage.mAdapter != null) {
				detailedImage.currentComment = msg.arg1;
				detailedImage.mAdapter.setMaxItem(msg.arg1);
				detailedImage.mAdapter.appendDynamics(list);
			}
			break;
		// 打赏列表
		case 4:
			detailedImage.setRewards(detailedImage.mDynamicRewardsList);
			detailedImage.mAdapter.setPendingList(detailedImage.mDynamicRewardsList);
			break;
		// 打赏通知更新打赏的版块和评论
		case 5:
			// In this message arg1 carries the reward total and arg2 the comment total, and both
			// are kept on the activity for the result intent.
			detailedImage.currentRewards = msg.arg1;
			detailedImage.currentComment = msg.arg2;
			// 更新打赏的数量
			detailedImage.topItem.rewardsText.setText(MeshowUtil
					.formatGroupedNumber((long) detailedImage.currentRewards));
			// 更新adapter中的打赏grid和评论ListView
			if (detailedImage.mAdapter != null) {
				detailedImage.mAdapter.setMaxItem(msg.arg2);
				detailedImage.mAdapter.refresh();
			}
			// 获取打赏前4以及评论信息
			detailedImage.getRewardsTop4ListAndCommentsList();
			UserManager.getInstance().setNeedRefresh(true);
			break;
		}
	}
}
