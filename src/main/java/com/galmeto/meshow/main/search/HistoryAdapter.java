package com.galmeto.meshow.main.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.main.ViewBindingAdapter;
import com.galmeto.meshow.main.ViewCache;
import com.galmeto.talk.R;

import java.util.List;

/**
 * Items are shown as CharSequence, so history entries must be strings.
 */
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
	public final View bindView(int i, View view, ViewCache viewcache) {
		TextView textview = (TextView) viewcache
				.findView(R.id.search_history_item_tv);
		if (i == items.size()) {
			view.setVisibility(View.GONE);
		} else {
			textview.setVisibility(View.VISIBLE);
			textview.setText((CharSequence) items.get(i));
		}
		ImageView imageview = (ImageView) viewcache
				.findView(R.id.search_history_item_delete);
		// Every row shares one listener; the tag set below tells the rows apart.
		imageview.setOnClickListener(deleteClickListener);
		// Rewritten on every bind because rows are recycled, so the tag always matches the row's
		// current position.
		imageview.setTag(Integer.valueOf(i));
		return view;
	}

	public final void setDeleteClickListener(android.view.View.OnClickListener onclicklistener) {
		deleteClickListener = onclicklistener;
	}
	
}
