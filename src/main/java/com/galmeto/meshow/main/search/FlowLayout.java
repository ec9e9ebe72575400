/*
 * Arranges child views in rows from left to right, starting a new row whenever the next child's
 * width plus its horizontal margins would pass the available width. onMeasure walks the children
 * to find the widest row and the sum of row heights, and reports that size unless a spec is
 * EXACTLY. onLayout repeats the same row split, keeps it in rowViews and rowHeights, and then
 * places each child. addSearchWords and addHotTabs inflate one layout per item, take the text view
 * out of it and add that view as a child. The keyword listener must be set before addSearchWords
 * runs, because each word view copies it when the view is created.
 */
package com.galmeto.meshow.main.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galmeto.meshow.main.hotmedia.HotTabTextView;
import com.galmeto.meshow.model.NamedId;
import com.galmeto.talk.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

	/**
	 * Holds one List of Views per row, rebuilt on each onLayout; rowHeights keeps that row's
	 * height, vertical margins included, at the same index.
	 */
	private List rowViews; // 每行的View
	private List rowHeights; // 每行的高度
	LayoutInflater inflater;
	private SearchWordListener keywordListener; // 关键字点击回调

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		rowViews = new ArrayList();
		rowHeights = new ArrayList();
		inflater = LayoutInflater.from(getContext());
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		// Both onMeasure and onLayout cast each child's params to MarginLayoutParams, so every
		// params path must produce that type.
		return new MarginLayoutParams(p);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthSpecMode = MeasureSpec
				.getMode(widthMeasureSpec);// 获取宽度的测量模式
		int width = MeasureSpec.getSize(widthMeasureSpec);// 获取宽度的数值
		int heightSpecMode = MeasureSpec
				.getMode(heightMeasureSpec);// 获取高度的测量模式
		int height = MeasureSpec.getSize(heightMeasureSpec);// 获取高度的数值

		int lineWidth = 0; // 当前行的宽度
		int lineHeight = 0; // 当前行的高度
		int totalWidth = 0; // 最大的宽度
		int totalHeight = 0; // 总的高度
		int count = getChildCount(); // 子控件的个数
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// measureChild does not take margins into account, so they are added to the measured
			// size below.
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			LayoutParams lp = child.getLayoutParams(); // 子控件的Margin值
			MarginLayoutParams mp = (MarginLayoutParams) lp;
			// 当前子控件的宽度(包括左右边距)
			int childWidth = child.getMeasuredWidth() + mp.leftMargin
					+ mp.rightMargin;
			// 当前子控件的高度(包括上下边距)
			int childHeight = child.getMeasuredHeight() + mp.topMargin
					+ mp.bottomMargin;
			// 当前宽度 大于 最大宽度，则折行
			if (lineWidth + childWidth > width) {
				// Example with width 300: lineWidth 250 and a child of 80 gives 330 > 300, so the
				// row ends. The finished row (250) and the new child (80) both feed the width
				// maximum, and the new child starts the next row with lineWidth 80.
				totalWidth = Math.max(totalWidth, Math.max(lineWidth, childWidth));
				totalHeight = totalHeight + lineHeight;
				// 折行后，当前宽度和高度 为 自身的宽度和高度
				lineWidth = childWidth;
				lineHeight = childHeight;
			} else {
				// 否则，叠加当前宽度和高度
				lineWidth = lineWidth + childWidth;
				lineHeight = Math.max(lineHeight, childHeight);
			}
			// 如果是最后一个View，则加上最后一行
			if (i == count - 1) {
				// Only the last child closes the final row; with no children the loop never runs
				// and both totals stay 0.
				totalHeight = totalHeight + lineHeight;
				// 总高度最后要加上最后一行的行高。
				totalWidth = Math.max(totalWidth, lineWidth);// 取出总宽度最大的值
			}
		}
		// 画的时候应根据Mode调整
		setMeasuredDimension(
				(widthSpecMode == MeasureSpec.EXACTLY) ? width : totalWidth,
				(heightSpecMode == MeasureSpec.EXACTLY) ? height : totalHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Layout can run many times, so rows from a previous pass are dropped first.
		rowViews.clear();
		rowHeights.clear();
		int width = getWidth();

		int lineWidth = 0;
		// 行高取当前行所有childView中的最大值，换行时重置
		int lineHeight = 0;
		// 存储每一行的所有的childView
		List lineViews = new ArrayList();

		int cCount = getChildCount();
		// 遍历所有childView根据其宽和高，以及margin进行布局
		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			// 如果需要换行
			if (childWidth + lp.leftMargin + lp.rightMargin + lineWidth > width) {
				// 记录当前行的最大高度，高度累加
				rowHeights.add(lineHeight);
				// 记录当前行的Views
				rowViews.add(lineViews);
				// 重置行宽
				lineWidth = 0;
				lineHeight = 0;
				// 重置view的集合
				lineViews = new ArrayList();
			}
			// Every child, the first in a row included, adds its width plus both horizontal
			// margins to the running line width.
			lineWidth = lineWidth + childWidth + lp.leftMargin + lp.rightMargin;
			lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
					+ lp.bottomMargin);
			lineViews.add(child);
		}
		// 处理最后一行
		rowHeights.add(lineHeight);
		// The final row is always recorded, even with no children, which gives one empty row of
		// height 0.
		rowViews.add(lineViews);

		int topPadding = 0;
		int lineSize = rowViews.size();
		for (int i = 0; i < lineSize; i++) {
			lineViews = (List) rowViews.get(i);
			lineHeight = (Integer) rowHeights.get(i);

			// set the child location
			int left = 0;
			// 遍历所有的孩子
			for (int j = 0; j < lineViews.size(); j++) {
				View child = (View) lineViews.get(j);
				// GONE children are not placed, yet their measured width still took part in the
				// row split above.
				if (child.getVisibility() == View.GONE) {
					continue;
				}

				MarginLayoutParams lp = (MarginLayoutParams) child
						.getLayoutParams();

				// The child box is offset by its own left and top margins, and left then moves
				// past the width and both margins. Example: left 0, margins 8 and a width of 60
				// give a box from 8 to 68, and the next child starts at 76.
				int lc = left + lp.leftMargin;
				int tc = topPadding + lp.topMargin;
				int rc = lc + child.getMeasuredWidth();
				int bc = tc + child.getMeasuredHeight();
				child.layout(lc, tc, rc, bc);

				left = left + child.getMeasuredWidth() + lp.rightMargin
						+ lp.leftMargin;
			}
			// Rows stack with no spacing, each one as tall as its tallest child including margins.
			topPadding += lineHeight;// 每次行高叠加
		}
	}

	public final void setKeywordListener(SearchWordListener keywordListener) {
		this.keywordListener = keywordListener;
	}

	// 批量添加View
	public final void addSearchWords(List words) {

		if (null != words) {
			for (Object word : words) {

				// Inflating with a null root leaves the inner text view with the LinearLayout
				// params from XML, which are MarginLayoutParams, so the later casts hold.
				LinearLayout wordLayout = (LinearLayout) inflater.inflate(
						R.layout.search_word_recommend, null);
				SearchWordTextView wordView = (SearchWordTextView) wordLayout
						.findViewById(R.id.search_tv_rc);
				// Each element must be a String; any other type throws ClassCastException here.
				wordView.setText((String) word);
				wordView.setKeywordListener(keywordListener);// 加监听
				// A view that still has a parent cannot be added elsewhere (addView throws
				// IllegalStateException), so the word view is detached from its inflated wrapper
				// first.
				wordLayout.removeAllViews();
				this.addView(wordView);
			}
			invalidate();
		}

	}

	// 添加热门标签
	public final void addHotTabs(List tabs) {

		if (null != tabs) {
			for (Object word : tabs) {

				LinearLayout wordLayout = (LinearLayout) inflater.inflate(R.layout.more_hotmedia_tab, null);
	            
				HotTabTextView wordView = (HotTabTextView) wordLayout.findViewById(R.id.hottab);
	            // Each element must be a NamedId; the view keeps it and shows its name.
	            wordView.setMediaTab((NamedId) word);
	            wordView.setText(((NamedId) word).getName());
	            
				wordLayout.removeAllViews();
				this.addView(wordView);
			}
			invalidate();
		}

	}
}
