/*
 * Handler that applies a NavigationTab's queued state changes to its views, on the thread that
 * created the tab. Message 1 shows the badge, 2 sets the title text, and 3 redraws color and icon
 * for the selected state.
 */
package com.galmeto.meshow.tab;

import com.galmeto.meshow.R;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.util.LogUtil;

final class TabMessageHandler extends Handler {

	final NavigationTab tab;

	TabMessageHandler(NavigationTab nav) {
		super();
		this.tab = nav;
	}

	/**
	 * 消息分发：1 更新提示，2 更新标题，3 按选中状态更新颜色和图标
	 */
	public final void dispatchMessage(Message msg) {
		switch (msg.what) {
		// 标签按钮的红点和数字跑到这里修改了
		case 1:
			final int count = msg.arg1;
			// Stored before the hidden check, so a hidden badge keeps its count and
			// setBadgeHidden(false) can repost it.
			tab.badgeCount = count;

			if (tab.badgeHidden) {
				tab.dotView.setVisibility(View.GONE);
				tab.badgeView.setVisibility(View.GONE);
			} else {
				if (count < 0) {
					tab.dotView.setVisibility(View.VISIBLE);
					tab.badgeView.setVisibility(View.GONE);
				} else if (count == 0) {
					tab.dotView.setVisibility(View.GONE);
					tab.badgeView.setVisibility(View.GONE);
				} else if (count > 0) {
					tab.dotView.setVisibility(View.GONE);
					tab.badgeView.setVisibility(View.VISIBLE);

					// Examples: 7 shows "7" on the small background, 42 shows a padded "  42  " on
					// the wide one, and 150 shows an ellipsis instead of digits.
					if (count <= 9) {
						tab.badgeView.setBackgroundResource(R.drawable.badge_bg_small);
						tab.badgeView.setText(Integer.toString(count));
					} else if (count > 9 && count <= 99) {
						tab.badgeView.setBackgroundResource(R.drawable.badge_bg_wide);
						tab.badgeView.setText("  " + Integer.toString(count) + "  ");
					} else if (count > 99) {
						tab.badgeView.setBackgroundResource(R.drawable.badge_bg_wide);
						tab.badgeView.setText("···");
					} else {
						tab.badgeView.setVisibility(View.GONE);
						LogUtil.logError(tab.logTag, "setFlag count = " + count);
					}
				}
			}
			break;

		// 更新标题
		case 2:
			tab.titleView.setText((String) msg.obj);
			break;

        // 按选中状态切换颜色和图标
		case 3:
			if (tab.tabSelected) {
				// Color.parseColor throws IllegalArgumentException for a malformed string, so
				// colors set through setColors must be parseable.
				tab.titleView.setTextColor(Color.parseColor(tab.selectedColor));
				// A hidden icon keeps its old image.
				if (tab.iconView.getVisibility() == View.VISIBLE)
					tab.iconView.setImageResource(tab.selectedIconRes);
			} else {
				tab.titleView.setTextColor(Color.parseColor(tab.normalColor));
				if (tab.iconView.getVisibility() == View.VISIBLE)
					tab.iconView.setImageResource(tab.normalIconRes);
			}
			break;
		}
	}

}
