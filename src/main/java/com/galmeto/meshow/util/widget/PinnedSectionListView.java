package com.galmeto.meshow.util.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that keeps the row of the current section drawn at its top while the rows scroll under
 * it. With a {@link PinnedSectionListAdapter} whose pinning is on, the first visible row is pinned.
 */
public class PinnedSectionListView extends ListView {
	AbsListView.OnScrollListener delegateOnScrollListener;
	private final DataSetObserver observer = new PinnedDataSetObserver(this);
	private SectionItemHolder pinned;
	private ListAdapter observed;

	public PinnedSectionListView(Context context) {
		this(context, null);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(new PinnedScrollListener(this));
	}

	static boolean isPinnedAdapter(ListAdapter adapter) {
		return adapter instanceof PinnedSectionListAdapter
				&& ((PinnedSectionListAdapter) adapter).isPinnedSectionEnabled();
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		delegateOnScrollListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (observed != null) observed.unregisterDataSetObserver(observer);
		observed = adapter;
		if (adapter != null) adapter.registerDataSetObserver(observer);
		clearPinnedSection();
		super.setAdapter(adapter);
	}

	/** The section row for a position: none (-1) unless the adapter pins its rows. */
	int findSectionPosition(int position) {
		return isPinnedAdapter(getAdapter()) ? position : -1;
	}

	/** Pins the row at sectionPosition, made by the adapter, at the top of the list. */
	void showPinnedSection(int sectionPosition, int firstVisibleItem, int visibleItemCount) {
		ListAdapter adapter = getAdapter();
		if (adapter == null || sectionPosition >= adapter.getCount()) return;
		if (pinned != null && pinned.position == sectionPosition) return;
		View recycled = pinned == null ? null : pinned.view;
		View view = adapter.getView(sectionPosition, recycled, this);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		view.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		SectionItemHolder holder = new SectionItemHolder();
		holder.position = sectionPosition;
		holder.itemId = adapter.getItemId(sectionPosition);
		holder.view = view;
		pinned = holder;
		invalidate();
	}

	void clearPinnedSection() {
		if (pinned != null) {
			pinned = null;
			invalidate();
		}
	}

	/** Drops the pinned row and pins again from the first visible row. */
	void recreatePinnedSection() {
		clearPinnedSection();
		ListAdapter adapter = getAdapter();
		if (adapter != null && adapter.getCount() > 0 && getChildCount() > 0) {
			int first = getFirstVisiblePosition();
			int section = isPinnedAdapter(adapter) ? first : findSectionPosition(first);
			if (section >= 0) showPinnedSection(section, first, getLastVisiblePosition() - first + 1);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) post(new PinnedRefreshRunnable(this));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinned != null) {
			int save = canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop());
			pinned.view.draw(canvas);
			canvas.restoreToCount(save);
		}
	}
}
