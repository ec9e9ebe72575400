/*
 * Singleton that ties a FragmentTabHost to a NavigationTabBar. init registers the main, oto and me
 * fragments in the host, then sets icons, titles and colors on the bar in the same order, so a bar
 * index is also a host index. Bar selections reach the host through TabSwitchListener; the badge
 * and title methods just forward to the bar. Every method except getInstance needs init first, and
 * most of them return quietly without it.
 */
package com.galmeto.meshow.tab;

import com.galmeto.meshow.R;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.widget.TabHost;

import com.galmeto.meshow.UserManager;

public class TabManager {
	
	private final String logTag = TabManager.class.getSimpleName();
	
	private static TabManager instance = null;
	
	public static TabManager getInstance() {
		if(instance == null) {
			instance = new TabManager();
		}
		
		return instance;
	}
	
	FragmentTabHost tabHost;
	private NavigationTabBar tabBar;
	
	Context context;
	
	public final void init(Context context, FragmentTabHost tabHost, NavigationTabBar tabBar) {
		this.tabHost = tabHost;
		this.tabBar = tabBar;
		
		this.context = context;
		
		// The context must be a FragmentActivity, since its support fragment manager hosts the tab
		// fragments.
		this.tabHost.setup(this.context, ((FragmentActivity)this.context).getSupportFragmentManager(), R.id.tab_content);// 初始化tabHost
		// Fragment classes are loaded by name. One failing lookup prints the error and skips that
		// tab and all later ones, leaving the host with fewer tabs than the bar.
		try {
			addTab("main", this.context.getString(R.string.tab_main_title), Class.forName("com.galmeto.meshow.main.liveroom.HotRoomListFragment"));
			addTab("oto", this.context.getString(R.string.tab_oto_title), Class.forName("com.galmeto.meshow.main.oto.OtoFragment"));
			
			// Picked once here and reused for the bar title below, so the host indicator and the
			// bar title agree.
			meTitleRes = UserManager.getInstance().useAlternateMeTitle() ? R.string.tab_me_title_alt : R.string.tab_me_title;
			addTab("me", context.getString(meTitleRes), Class.forName("com.galmeto.meshow.main.MeFragment"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		this.tabBar.setTabIcons("main", R.drawable.tab_main_selected, R.drawable.tab_main_normal);
		this.tabBar.setTabIcons("oto", R.drawable.tab_oto_selected, R.drawable.tab_oto_normal);
		this.tabBar.setTabIcons("me", R.drawable.tab_me_selected, R.drawable.tab_me_normal);
		
		this.tabBar.setTitles(new String[] {
				this.context.getString(R.string.tab_main_title),
				this.context.getString(R.string.tab_oto_title),
				this.context.getString(meTitleRes)
		});
		
		this.tabBar.setColors("#0FBD91", "#818181");
		
		this.tabBar.setOnTabSelectedListener(tabSelectedListener);

		// 初始化焦点
		selectTab("main");
	}
	
	private void addTab(String id, CharSequence indicator, Class clazz) {
		if(tabHost == null)
			throw new NullPointerException();
		
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(id).setIndicator(indicator);
		this.tabHost.addTab(tabSpec, clazz, null);
	}
	
	public final void setOnTabChangeListener(TabHost.OnTabChangeListener onTabChangeListener) {
		if(onTabChangeListener != null) {
			tabHost.setOnTabChangedListener(onTabChangeListener);
		}
	}
	
	public final void updateMeBadge() {
		if(tabBar != null)
			tabBar.updateMeBadge();
	}
	
	/**
	 * 在两个参数都合法且提示未隐藏的前提下：
	 * 1）count > 0，显示带数字的提示
	 * 2）count = 0，不显示
	 * 3）count < 0，显示无数字的红点
	 */
	public final void setTabBadge(String tabId, int count) {
		if(tabBar != null)
			tabBar.setTabBadge(tabId, count);
	}
	
	public final void resetBadges() {
		if(tabBar != null)
			tabBar.resetAllBadges();
	}
	
	private int indexOfTab(String tabId) {
		return tabBar != null ? tabBar.indexOfTab(tabId) : -1;
	}
	
	/** 标签切换监听 */
	private OnTabSelectedListener tabSelectedListener = new TabSwitchListener(this);
	
	private int meTitleRes = 0;

	
	/**
	 * Example: selectTab("main") sets host tab 0. The bar then notifies TabSwitchListener, which
	 * finds the host already on 0, so it also sends message 35 before setting tab 0 again.
	 */
	public final void selectTab(String tabId) {
		if(tabHost == null)
			return;
		
		if(indexOfTab(tabId) != -1) {
			tabHost.setCurrentTab(indexOfTab(tabId));
			
			if(tabBar != null) {
				tabBar.selectTab(tabId);
			}
		}
	}
	
	public final void setTabTitle(String tabId, int titleRes) {
		if(tabBar != null) {
			tabBar.setTabTitle(tabId, titleRes);
		}
	}
}
