/*
 * Base adapter for lists backed by a List. Subclasses supply a layout id and bind each row. This
 * class inflates rows as needed and attaches a ViewCache as each row's tag, so bindView can look
 * up child views quickly on recycled rows.
 */
package com.galmeto.meshow.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ViewBindingAdapter extends BaseAdapter {
	protected Context context;
	protected List items;

	public ViewBindingAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// items must be non-null, since each call reads its current size.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end returns null instead of throwing.
		if (position >= items.size())
			return null;
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
		// Recycled rows are assumed to come from getLayoutId and to carry their ViewCache tag.
		if (convertView == null)
		{
			convertView = View.inflate(context, getLayoutId(), null);
			viewCache = new ViewCache(this, convertView);
			convertView.setTag(viewCache);
		}
		else
		{
			viewCache = (ViewCache)convertView.getTag();
		}
		return bindView(position, convertView, viewCache);
	}

	public abstract int getLayoutId();
	public abstract View bindView(int position, View convertView, ViewCache viewCache);

}
