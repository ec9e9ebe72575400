/*
 * Caches one row's child views by id, so a view that is found is looked up with findViewById only
 * once. An id that is not found stays null and is searched again on every findView call.
 */
package com.galmeto.meshow.main;

import android.util.SparseArray;
import android.view.View;

public final class ViewCache {
	final ViewBindingAdapter adapter;
	private SparseArray views;
	private View root;

	public ViewCache(ViewBindingAdapter adapter, View root)
	{
		super();
		this.adapter = adapter;
		views = new SparseArray();
		this.root = root;
	}

	public View findView(int id)
	{
		View view = (View)views.get(id);
		if (view == null)
		{
			view = root.findViewById(id);
			views.put(id, view);
		}
		return view;
	}
}
