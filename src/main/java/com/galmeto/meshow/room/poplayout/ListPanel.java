/*
 * Popup content that shows a single list of labels and supplies a host, through PopLayout, with
 * its view, width, offsets, animation and background. getView inflates the layout once and
 * attaches a LabelAdapter. That adapter reads listener and selectedName back from this panel
 * whenever rows are bound or clicked. release detaches the adapter and drops the view and adapter,
 * so a later getView builds them again.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;


/**
 * 文字列表
 *
 */
public class ListPanel implements PopLayout {
	Context context;
	static final String TAG = ListPanel.class.getSimpleName();
	private View rootView;
	private ListView listView;
	ItemSelectListener listener;
	private LabelAdapter adapter;
	String selectedName;
	/**
	 * Both offsets stay -1 until the setters are called.
	 */
	private int xOffset = -1;
	private int yOffset = -1;
	private boolean useShortLabels = false;

	/**
	 * 构造函数
	 *
	 * @param context
	 *            上下文
	 */
	public ListPanel(Context context) {
		this.context = context;
	}

	/**
	 * 设置点击回调
	 *
	 * @param listener
	 *            回调函数
	 */
	public final void setListener(ItemSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public final View getView() {
		// The view and adapter are built once. selectedName is read each time a row is bound.
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(R.layout.list_panel, null);

			listView = (ListView) rootView.findViewById(R.id.list_view);
			adapter = new LabelAdapter(this, context, useShortLabels);
			listView.setAdapter(adapter);
		}
		return rootView;
	}

	@Override
	public final void release() {
		// All view and adapter references are dropped here, so the next getView inflates a fresh
		// layout and adapter.
		if (listView != null)
			listView.setAdapter(null);
		listView = null;
		// The adapter exists only after an earlier getView call.
		if (adapter != null)
			adapter.clear();
		listener = null;
		adapter = null;
		rootView = null;
	}

	@Override
	public final int getWidth() {
		// -1 is the same value as ViewGroup.LayoutParams.MATCH_PARENT.
		return -1;
	}

	@Override
	public final int getAnimationStyle() {
		return R.style.list_panel_anim;
	}

	@Override
	public final Drawable getBackground() {
		return context.getResources().getDrawable(
				R.color.list_panel_bg);
	}

	/**
	 * The new name shows when rows are next bound; rows already on screen are not refreshed here.
	 */
	public final void setSelectedName(String string) {
		selectedName = string;
	}

	public final void setXOffset(int xOffset) {
		this.xOffset = xOffset;
	}

	public final void setYOffset(int yOffset) {
		this.yOffset = yOffset;
	}

	@Override
	public final int getXOffset() {
		return xOffset;
	}

	@Override
	public final int getYOffset() {
		return yOffset;
	}

}
