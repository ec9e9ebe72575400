/*
 * Handler bound to the thread that creates the bar. It applies the badge changes the bar posts and
 * hides the me badge when too many tabs carry one.
 */
package com.galmeto.meshow.tab;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import java.util.Iterator;

final class TabBarMessageHandler extends Handler {

	final NavigationTabBar tabBar;

	TabBarMessageHandler(NavigationTabBar nav) {
		super();
		this.tabBar = nav;
	}

	/**
	 * 消息分发：1 设置单个标签的提示数，2 统一设置所有标签的提示数
	 */
	public final void dispatchMessage(Message msg) {
		switch (msg.what) {
		// 标签按钮的红点和数字跑都这里修改了
		case 1:
			final String tabId = (String) msg.obj;
			final int count = msg.arg1;

			NavigationTab tab = tabBar.findTab(tabId);
			if (tab != null) {
				tab.setBadgeCount(count);
				
				// Reads applied counts; the count posted just above is applied later, so this tab
				// contributes the posted count instead.
				int nonZeroCount = 0;
				for(Iterator i = tabBar.tabs.iterator(); i.hasNext();) {
					NavigationTab t = (NavigationTab) i.next();
					int tabCount = t == tab ? count : t.getBadgeCount();
					
					if(tabCount != 0) {
						nonZeroCount++;
					}
				}

				// Example: main 3, oto -1 and me 0 give two non-zero tabs, so the me badge stays
				// visible; a third non-zero count hides it.
				NavigationTab tabMe = tabBar.findTab("me");
				if(tabMe != null) {
					tabMe.setBadgeHidden(nonZeroCount > 2);
				}
			}
			break;
            
			// 统一设置所有标签的提示数
		case 2:
			final int allCount = msg.arg1;

			((ViewGroup) tabBar.getChildAt(0)).getChildCount();
			// All tabs get the same count; resetAllBadges posts 0, which clears every dot and
			// number.
			for (Iterator i = tabBar.tabs.iterator(); i.hasNext();) {
				NavigationTab tab1 = (NavigationTab) i.next();
				tab1.setBadgeCount(allCount);
			}

			break;
		}
	}

}
