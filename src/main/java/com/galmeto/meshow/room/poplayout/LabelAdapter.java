/*
 * Feeds ListPanel's list from a string array resource, choosing the short or full array once, at
 * construction. Each row is a plain centered TextView. Its color marks the entry matching the
 * panel's selectedName, and its listeners report the position on click and show the pressed state
 * on touch.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.meshow.R;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;

/**
 * list item的适配器
 */
final class LabelAdapter extends BaseAdapter {
	private int count;
	private Context context;
	final ListPanel owner;

	private String[] labels;

	private boolean useShortLabels;

	/**
	 * 释放资源
	 */
	final void clear() {
		// After this, getCount reports zero. Since labels is null, getView must not run again on
		// this adapter.
		count = 0;
		labels = null;
	}

	/**
	 * 适配器
	 *
	 * @param panel
	 *            list组件
	 * @param context2
	 *            listpanel上下文
	 * @param useShort
	 *            list是否使用短格式
	 */
	LabelAdapter(ListPanel panel, Context context2, boolean useShort) {
		super();
		owner = panel;
		useShortLabels = useShort;
		context = context2;

		if (useShortLabels) {
			labels = context2.getResources().getStringArray(
					R.array.short_labels);
		} else {
			labels = context2.getResources().getStringArray(
					R.array.labels);
		}
		// The row count is fixed to the array length; changing labels later needs a new adapter.
		count = labels.length;
	}

	public final int getCount() {
		return count;
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View itemView;
		// Text color is chosen on every bind, by matching selectedName.
		if (convertView == null) {
			TextView textView = new TextView(context);
			textView.setTextSize(16F);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// The height overrides the MATCH_PARENT passed above: 48 times the density, for
			// example 144 at density 3.0.
			layoutParams.height = (int) (48F * AppPaths.density);
			textView.setLayoutParams(layoutParams);
			textView.setGravity(Gravity.CENTER);
			itemView = textView;
		} else {
			itemView = convertView;
		}
		final TextView rowText = (TextView) itemView;
		rowText.setText(labels[position]);
		// The match ignores case. A null or empty selectedName highlights no row.
		if (!TextUtils.isEmpty(owner.selectedName)
				&& owner.selectedName.equalsIgnoreCase(labels[position])) {
			rowText.setTextColor(Color.parseColor("#37a7e7"));
		} else {
			rowText.setTextColor(Color.parseColor("#474747"));
		}
		// Listeners are rebuilt on every bind because a recycled view may now stand for a
		// different position.
		itemView.setOnClickListener(new ItemClickListener(this, position));

		itemView.setOnTouchListener(new ItemTouchListener(this,
				rowText));
		return itemView;
	}
}
