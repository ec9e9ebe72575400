/*
 * A bottom-bar tab view that inflates a title, icon, dot and numeric badge, then redraws them from
 * its state fields. Every public setter either stores state or posts a message to messageHandler.
 * TabMessageHandler applies each change later, on the thread that built the view, so updates made
 * on other threads reach the widgets only through that queue. Clicks go through TabClickListener,
 * which may forward them to the OnTabClickListener set by the bar.
 */
package com.galmeto.meshow.tab;

import com.galmeto.meshow.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


public class NavigationTab extends RelativeLayout {
	
	final String logTag = NavigationTab.class.getSimpleName();
	
	/** 提示数（< 0 显示红点，0 隐藏，> 0 显示数字） */
	int badgeCount;
	/** 提示是否隐藏（优先级高于 count） */
	boolean badgeHidden;
	/** 标签ID */
	String tabId;
	/** 是否选中状态 */
	boolean tabSelected;
	
	/** 颜色 */
	String selectedColor = "#87CEEB", normalColor = "#FFFFFF";
	/** 图片资源 */
	int selectedIconRes, normalIconRes;
	
	/** 子视图：标题、图标、红点、提示数字（Badge） */
	TextView titleView;
	ImageView iconView, dotView;
	TextView badgeView;
	
	/** 标签上可接收的动作*/
	private final int badgeMessage = 1, titleMessage = 2, selectionMessage = 3;
	
	OnTabClickListener tabClickListener;
	
	public NavigationTab(Context context) {
		super(context);
		
		setupViews();
	}
	
	public NavigationTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setupViews();
	}
	
	public NavigationTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		setupViews();
	}
	
	/**
	 * Field initializers have already run when this is called, so clickListener, longClickListener
	 * and messageHandler exist here; the child views are looked up inside the inflated layout,
	 * which is added as this view's only child.
	 */
	private void setupViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View layoutView = inflater.inflate(R.layout.navigation_tab, null);
		addView(layoutView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		titleView = (TextView)findViewById(R.id.tab_title);
		iconView = (ImageView)findViewById(R.id.tab_icon);
		dotView = (ImageView)findViewById(R.id.tab_dot);
		badgeView = (TextView)findViewById(R.id.tab_badge);
		
		titleView.setTextColor(Color.parseColor(normalColor));
		
		/** 标签的点击监听和长按监听 */
		setOnClickListener(clickListener);
		setOnLongClickListener(longClickListener);
	}
	
	/**
	 * Only queues the count. badgeCount changes when TabMessageHandler handles the message, so
	 * getBadgeCount returns the old value until then.
	 */
	public final void setBadgeCount(int count) {
		messageHandler.obtainMessage(badgeMessage, count, 0).sendToTarget();
	}
	
	public final void setBadgeHidden(boolean hidden) {
		// The flag is stored at once, then the current count is reposted so that visibility is
		// recomputed with the new flag.
		this.badgeHidden = hidden;
		
		setBadgeCount(badgeCount);
	}
	
	public final void setTitle(String text) {
		messageHandler.obtainMessage(titleMessage, text).sendToTarget();
	}
	
	public final void setTitleRes(int stringRes) {
		messageHandler.obtainMessage(titleMessage, getContext().getString(stringRes)).sendToTarget();
	}
	
	public final void setTabSelected(boolean selected) {
		this.tabSelected = selected;
		
		messageHandler.sendEmptyMessage(selectionMessage);
	}
	
	/**
	 * Refreshes only when the new icon is the one now shown; setNormalIcon and both color setters
	 * follow the same rule.
	 */
	public final void setSelectedIcon(int resId) {
		this.selectedIconRes = resId;
		
		if(this.tabSelected) {
			messageHandler.sendEmptyMessage(selectionMessage);
		}
	}
	
	public final void setNormalIcon(int resId) {
		this.normalIconRes = resId;
		
		if(!this.tabSelected) {
			messageHandler.sendEmptyMessage(selectionMessage);
		}
	}
	
	public final void setSelectedColor(String color) {
		this.selectedColor = color;

		if(this.tabSelected) {
			messageHandler.sendEmptyMessage(selectionMessage);
		}
	}
	
	public final void setNormalColor(String color) {
		this.normalColor = color;

		if(!this.tabSelected) {
			messageHandler.sendEmptyMessage(selectionMessage);
		}
	}
	
	public final int getBadgeCount() {
		return this.badgeCount;
	}
	
	public final String getTabId() {
		return this.tabId;
	}
	
	/**
	 * tabId must not be null. Ids other than main, search, news and me leave the view id as it
	 * was, so such a tab keeps the id it already had.
	 */
	public final void setTabId(String tabId) {
		this.tabId = tabId;
		/** 按标签ID设置视图ID */
		if(tabId.equals("main"))
			setId(R.id.tab_main);
		else if(tabId.equals("search"))
			setId(R.id.tab_search);
		else if(tabId.equals("news"))
			setId(R.id.tab_news);
		else if(tabId.equals("me"))
			setId(R.id.tab_me);
	}
	
	public final void setOnTabClickListener(OnTabClickListener listener) {
		this.tabClickListener = listener;
	}
	
	/**
	 * Created with the no-argument Handler constructor during construction, so it is bound to the
	 * looper of the thread that builds this view.
	 */
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new TabMessageHandler(this);
	
	/** 点击监听 */
	private View.OnClickListener clickListener = new TabClickListener(this);
	/** 长按监听 */
	private View.OnLongClickListener longClickListener = new TabLongClickListener(this);
}
