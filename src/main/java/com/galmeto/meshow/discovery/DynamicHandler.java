/*
 * Applies the results that DynamicActivity.onMsg posts: what 1 carries a dynamic list and what 5 a
 * reward result. It works directly on the activity's package-private views and adapter, so those
 * must already have been created by initAttentionViews.
 */
package com.galmeto.meshow.discovery;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.UserManager;

import java.util.ArrayList;

final class DynamicHandler extends Handler {
	final DynamicActivity activity;
	DynamicHandler(DynamicActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void dispatchMessage(Message msg) {
		switch (msg.what) {
		// 动态列表数据
		case 1:
			int arg1 = msg.arg1;
			int arg2 = msg.arg2;

			ArrayList dynamicList = (ArrayList) msg.obj;
			// Only a positive arg1 applies the list; in every case the changed flag is reset
			// afterwards.
			if (arg1 > 0) {
				activity.attentionList = dynamicList;
				if (activity.attentionList.size() == 0) {
					activity.mNoneView_attention.setVisibility(View.VISIBLE);
				} else {
					activity.mListView_attention.setVisibility(View.VISIBLE);
					activity.mNoneView_attention.setVisibility(View.GONE);
					// 设置最大页数
					activity.mDynamicAdapter.setTotalPages(arg2);
					// Items are appended, so it is the clear done in onMsg that turns this into a
					// fresh list rather than an added page.
					activity.mDynamicAdapter.appendItems(activity.attentionList);
					activity.mDynamicAdapter.notifyDataSetChanged();
				}

				activity.mLoadingView_attention.setVisibility(View.GONE);
			}

			UserManager.getInstance().setDynamicChanged(false);
			break;

		// 打赏结果
		case 5:
		{
			// param[0] is the room id, param[2] the type and param[3] the row index; param[1] is
			// not read here.
			long[] param = (long[]) msg.obj;
			long roomId = Long.valueOf(param[0]);
			int type = (int) param[2];
			int position = (int) param[3];
			/* TODO:数组越界 */
			if (position != -1 && position < activity.mDynamicAdapter.getItems().size()) {
				// Totals are written only to type-0 rows whose room id still matches, so a list
				// that changed since the tap is left untouched.
				if (type == 0) {
					if (roomId == activity.mDynamicAdapter.getItems().get(position)
							.getRoomId()) {
						// 实体对象更新
						activity.mDynamicAdapter.getItems().get(position).setChannels(msg.arg1);
						activity.mDynamicAdapter.getItems().get(position).setHeight(msg.arg2);
						activity.mDynamicAdapter.refresh();
						UserManager.getInstance().setDynamicChanged(true);
					}
				}
			}
		}
			break;

		default:
			break;
		}
	}

}
