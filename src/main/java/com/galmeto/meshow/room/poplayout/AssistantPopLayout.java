/*
 * Builds a two-tab popup: one tab shows a content view handed in by the caller, the other an
 * AssistantListView, all inflated in the constructor. Tab clicks go through
 * AssistantTabClickListener, removals from the list through AssistantCancelListener, and the close
 * button through AssistantCloseClickListener, which needs setPopWindow first. List updates and the
 * list tab take effect only when the current user id equals AppPaths.lastErrorTime. release
 * detaches the caller's content view from the frame.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.xmpp.parser.NumberParser;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.room.AssistantListView;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.util.MeshowUtil;

import java.util.List;

public final class AssistantPopLayout implements PopLayout {

	private LinearLayout container;

	/**
	 * Set only through setPopWindow; the close button dismisses through it.
	 */
	PopLayoutController popWindow;

	AssistantListView assistantList = null;

	private FrameLayout contentFrame;
	View contentView;
	Context context;

	TextView assistantListTab;
	TextView assistantCountTab;

	private View rootView;

	/**
	 * Used both as the content frame height and as getYOffset.
	 */
	private int contentHeight;

	public AssistantPopLayout(Context context, View popContentView) {
		this.context = context;
		contentView = popContentView;

		rootView = LayoutInflater.from(this.context).inflate(R.layout.room_assistant_pop, null);
		container = (LinearLayout) rootView.findViewById(R.id.assistant_pop_container);
		// Example: long side 1920, status bar 75, short side 1080 (1080*3/4 = 810) and dpToPx
		// giving 147 leave 1920-75-810-147 = 888 px.
		contentHeight = AppPaths.screenLongSide - AppPaths.statusBarHeight - AppPaths.screenShortSide * 3 / 4
				- MeshowUtil.dpToPx(this.context, 49.0F);
		// When hasSmartBar is true, the navigation bar height is taken off as well.
		if (MeshowUtil.hasSmartBar()) {
			contentHeight = contentHeight - MeshowUtil.getNavigationBarHeight(this.context);
		}
		contentFrame = (FrameLayout) rootView.findViewById(R.id.assistant_pop_content);
		assistantList = (AssistantListView) rootView.findViewById(R.id.assistant_list);
		assistantList.setListener(new AssistantCancelListener(this));

		assistantListTab = (TextView) rootView.findViewById(R.id.assistant_list_tab);
		assistantListTab.setOnClickListener(tabClickListener);
		assistantCountTab = (TextView) rootView.findViewById(R.id.assistant_count_tab);
		assistantCountTab.setOnClickListener(tabClickListener);
		// The list tab view is handed to the list as its count view.
		assistantList.setCountView(assistantListTab);

		// Otherwise the list tab is INVISIBLE, not GONE, so it still keeps its layout space.
		if (UserManager.getInstance().getUserId() != AppPaths.lastErrorTime) {
			assistantListTab.setVisibility(View.INVISIBLE);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.height = contentHeight;
		contentFrame.setLayoutParams(params);
		// The caller's view gets the same fixed height; Android throws if it already has a parent,
		// which is why release removes it again.
		contentFrame.addView(contentView, LayoutParams.MATCH_PARENT, contentHeight);
		// No tab is selected yet, so the guard in showContentTab passes and the content tab
		// becomes the starting tab.
		showContentTab();

		rootView.findViewById(R.id.assistant_pop_close).setOnClickListener(new AssistantCloseClickListener(this));
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor attaches it, even though it is declared below.
	 */
	private View.OnClickListener tabClickListener = new AssistantTabClickListener(this);

	/**
	 * Like addAssistant and removeAssistant, passes through to the list only when the user id
	 * equals lastErrorTime; otherwise the call is ignored.
	 */
	public final void setAssistants(@SuppressWarnings("rawtypes") List assistants) {
		if (UserManager.getInstance().getUserId() == AppPaths.lastErrorTime) {
			assistantList.setAssistants(assistants);
		}
	}

	public final void addAssistant(RoomMember assistant) {
		if (UserManager.getInstance().getUserId() == AppPaths.lastErrorTime) {
			assistantList.addAssistant(assistant);
		}
	}

	public final void removeAssistant(RoomMember assistant) {
		if (UserManager.getInstance().getUserId() == AppPaths.lastErrorTime) {
			assistantList.removeAssistant(assistant);
		}
	}

	/**
	 * Does nothing if the content tab is already selected; otherwise hides the list, shows the
	 * content view and moves the selection.
	 */
	final void showContentTab() {
		if (!assistantCountTab.isSelected()) {
			assistantList.setVisibility(View.INVISIBLE);
			contentView.setVisibility(View.VISIBLE);
			assistantCountTab.setSelected(true);
			assistantListTab.setSelected(false);
		}
	}

	/**
	 * The text is parsed by NumberParser.parseInt and formatted into pop_count_format before
	 * display.
	 */
	public final void setCountText(String text) {
		if (assistantCountTab != null) {
			assistantCountTab
					.setText(context.getResources().getString(R.string.pop_count_format, NumberParser.parseInt(text)));
		}

	}

	@Override
	public View getView() {
		return container;
	}

	@Override
	public void release() {
		// Only the caller's view is detached, so it can be added to another parent; the rest of
		// this layout stays built.
		contentFrame.removeView(contentView);
	}

	@Override
	public int getXOffset() {
		return 0;
	}

	@Override
	public int getYOffset() {
		return contentHeight;
	}

	@Override
	public int getWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	@Override
	public int getAnimationStyle() {
		return R.style.bottom_pop_animation;
	}

	@Override
	public Drawable getBackground() {
		return new ColorDrawable(context.getResources().getColor(R.color.assistant_pop_background));
	}

	public final void setPopWindow(PopLayoutController popWindow) {
		this.popWindow = popWindow;
	}
}
