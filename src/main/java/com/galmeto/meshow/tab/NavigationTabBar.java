/*
 * A bar that inflates three NavigationTab views, gives them the ids main, oto and me, and keeps
 * them in tabs in that order. List positions are the indexes reported to OnTabSelectedListener and
 * used as tab host indexes by TabManager. The bar listens to each tab's click, marks the clicked
 * or requested tab selected and clears the others, and routes badge updates through
 * TabBarMessageHandler. The first tab starts selected, and the me badge is computed from the
 * unread count during construction.
 */
package com.galmeto.meshow.tab;

import com.galmeto.meshow.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.chat.manager.ContactManager;
import com.galmeto.meshow.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NavigationTabBar extends RelativeLayout implements OnTabClickListener {
	
	private final String logTag = NavigationTabBar.class.getSimpleName();
	
	public NavigationTabBar(Context context) {
		super(context);

		setupTabs();
	}
	
	public NavigationTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setupTabs();
	}
	
	public NavigationTabBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setupTabs();
	}
	
	List tabs;
	/**
	 * Message codes read by TabBarMessageHandler: 1 updates one tab's badge, and 2 sets every
	 * tab's badge to a single count.
	 */
	private final int tabBadgeMessage = 1, allBadgesMessage = 2;
	private void setupTabs() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View layoutView = inflater.inflate(R.layout.navigation_tab_bar, null);
		addView(layoutView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		NavigationTab tabOne = (NavigationTab)findViewById(R.id.navigation_tab_main);
		NavigationTab tabTwo = (NavigationTab)findViewById(R.id.navigation_tab_oto);
		NavigationTab tabThree = (NavigationTab)findViewById(R.id.navigation_tab_me);

		tabOne.setTabId("main");
		tabTwo.setTabId("oto");
		tabThree.setTabId("me");

		tabs = new ArrayList();
		tabs.add(tabOne);
		tabs.add(tabTwo);
		tabs.add(tabThree);

		tabOne.setTabSelected(true);
		
		for(Iterator i = tabs.iterator(); i.hasNext();) {
			NavigationTab tab = (NavigationTab)i.next();

			tab.setOnTabClickListener(this);
		}
		
		updateMeBadge();
	}
	
	/**
	 * Guests get the me badge hidden. Otherwise, any unread contacts show a bare dot (-1) and none
	 * clears it (0); for example, 5 unread gives setBadgeCount(-1), so the number itself is never
	 * shown here.
	 */
	public final void updateMeBadge() {
		final int unreaded = ContactManager.getInstance().getUnreadCount();
		if (UserManager.getInstance().isGuest()) {
			NavigationTab tabMe = findTab("me");
			tabMe.setBadgeHidden(true);
		} else {
			NavigationTab tabMe = findTab("me");
			tabMe.setBadgeHidden(false);
			if (unreaded > 0) {
				tabMe .setBadgeCount(-1);
			} else {
				tabMe .setBadgeCount(0);
			}
		}
	}

	/**
	 * Returns null when the id is unknown.
	 */
	public final NavigationTab findTab(String tabId) {
		NavigationTab tab = null;
		int index = indexOfTab(tabId);
		if(index != -1) {
			if(tabs != null) {
				tab = (NavigationTab)tabs.get(index);
			}
		}
		
		return tab;
	}
	
	/**
	 * Posts rather than applies, so the badge change and the me-hiding rule in
	 * TabBarMessageHandler run later on the handler's thread.
	 */
	public final void setTabBadge(String tabId, int count) {
		if(messageHandler != null) {
			messageHandler.obtainMessage(tabBadgeMessage, count, 0, tabId).sendToTarget();
		}
	}
	
	public final void resetAllBadges() {
		if(messageHandler != null) {
			messageHandler.obtainMessage(allBadgesMessage, 0, 0).sendToTarget();
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new TabBarMessageHandler(this);
	
	@Override
	public final void onTabClick(NavigationTab tab, int viewId) {
		LogUtil.logInfo("", "OnCheckedListener id = "+viewId);
		LogUtil.logInfo("", "getChildCount = "+((ViewGroup)getChildAt(0)).getChildCount());
		
		// A tab whose view id matches notifies the listener. Every tab is then cleared and the
		// clicked tab is reselected. Because each change is a queued message handled in order, the
		// clicked tab ends up selected even though TabClickListener already selected it.
		for(int i=0; i<tabs.size(); i++) {
			NavigationTab t = (NavigationTab)tabs.get(i);
			if(viewId == t.getId()) {
				notifyTabSelected(i);
			}
			t.setTabSelected(false);
		}
		
		tab.setTabSelected(true);
	}
	
	private OnTabSelectedListener tabSelectedListener;
	
	private void notifyTabSelected(int index) {
		if(tabSelectedListener != null) {
			tabSelectedListener.onTabSelected(index);
		}
	}
	
	public final void setOnTabSelectedListener(OnTabSelectedListener l) {
		this.tabSelectedListener = l;
	}
	
	/**
	 * 返回 index 从0开始，未找到时返回 -1
	 */
	public final int indexOfTab(String tabId) {
		if(tabs != null) {
			for(int i=0; i<tabs.size(); i++) {
				NavigationTab tab = (NavigationTab)tabs.get(i);
				if(tab.getTabId().equals(tabId)) {
					return i;
				}
			}
		}
		
		return -1;
	}
	
	public final void setTabIcons(String tabId, int selectedIconRes, int normalIconRes) {
		NavigationTab tab = findTab(tabId);
		if(tab != null) {
			tab.setSelectedIcon(selectedIconRes);
			tab.setNormalIcon(normalIconRes);
		}
	}
	
	public final void setTabTitle(String tabId, int titleRes) {
		NavigationTab tab = findTab(tabId);
		if(tab != null) {
			tab.setTitleRes(titleRes);
		}
	}

	/**
	 * Titles are matched by position, so titles must hold at least one entry per tab, in list
	 * order.
	 */
	public final void setTitles(String[] titles) {
		if(tabs != null && titles != null) {
			for(int i=0; i<tabs.size(); i++) {
				if(tabs.get(i) != null) {
					((NavigationTab)(tabs.get(i))).setTitle(titles[i]);
				}
			}
		}
	}
	
	/**
	 * Each tab applies only the color for its current state right away; the other color is stored
	 * for the next selection change.
	 */
	public final void setColors(String selectColor, String normalColor) {
		if(tabs != null) {
			for(Iterator i = tabs.iterator(); i.hasNext();) {
				NavigationTab tab = (NavigationTab)i.next();
				tab.setSelectedColor(selectColor);
				tab.setNormalColor(normalColor);
			}
		}
	}
	
	/**
	 * The listener is notified before the tab is marked selected; an unknown id clears every tab
	 * and notifies nobody.
	 */
	public final void selectTab(String tabId) {
		for(int i=0; i<tabs.size(); i++) {
			NavigationTab t = (NavigationTab)tabs.get(i);
			if(t.getTabId().equals(tabId)) {
				notifyTabSelected(i);
				t.setTabSelected(true);
			} else {
				t.setTabSelected(false);
			}
		}
	}
}
