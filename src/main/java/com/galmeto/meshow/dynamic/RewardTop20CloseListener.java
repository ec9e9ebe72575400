/*
 * Close button of the reward top-20 screen; finishes that activity.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

/**
 * 关闭打赏排行榜。
 *
 */
final class RewardTop20CloseListener implements android.view.View.OnClickListener {
	
	RewardTop20CloseListener(RewardTop20Activity owner)
	{
		super();
		this.activity = owner;
	}


	final RewardTop20Activity activity;
	@Override
	public final void onClick(View view) {
		activity.finish(); //关闭当前Activity。
	}
}
