/*
 * Binds the search history strings to the rows of the history list. Each row's delete icon gets
 * the shared delete listener and a tag holding that row's position, which HistoryDeleteListener
 * reads back to know what to remove.
 */
package com.galmeto.meshow.main.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.main.ViewBindingAdapter;
import com.galmeto.meshow.main.ViewCache;
import com.galmeto.talk.R;

import java.util.List;

public final class HistoryAdapter extends ViewBindingAdapter {
	private View.OnClickListener deleteClickListener;

	public HistoryAdapter(Context context, List list) {
		super(context, list);
	}
	
	@Override
	public final int getLayoutId() {
		return R.layout.kk_search_history_item;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final View bindView(int position, View view, ViewCache viewCache) {
		TextView textView = (TextView) viewCache
				.findView(R.id.search_history_item_tv);
		if (position == items.size()) {
			view.setVisibility(View.GONE);
		} else {
			textView.setVisibility(View.VISIBLE);
			textView.setText((CharSequence) items.get(position));
		}
		ImageView imageView = (ImageView) viewCache
				.findView(R.id.search_history_item_delete);
		imageView.setOnClickListener(deleteClickListener);
		// The tag is the index into both the adapter list and the stored history, so the two must
		// stay in the same order.
		imageView.setTag(Integer.valueOf(position));
		return view;
	}

	public final void setDeleteClickListener(android.view.View.OnClickListener listener) {
		deleteClickListener = listener;
	}
	
}
