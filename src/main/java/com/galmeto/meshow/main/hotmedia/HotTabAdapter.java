/*
 * List adapter for the hot-media tab names: getLayoutId gives ViewBindingAdapter the row layout,
 * and bindView writes the name of the NamedId at the given position into that row's text view.
 */
package com.galmeto.meshow.main.hotmedia;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.main.ViewBindingAdapter;
import com.galmeto.meshow.main.ViewCache;
import com.galmeto.meshow.model.NamedId;
import com.galmeto.talk.R;

import java.util.List;

public final class HotTabAdapter extends ViewBindingAdapter {
	public HotTabAdapter(Context context, List items) {
		super(context, items);
	}
	
	@Override
	public final int getLayoutId() {
		return R.layout.kk_hotmedia_tab_item;
	}
	
	@Override
	public final View bindView(int position, View convertView, ViewCache cache) {
		TextView tabName = (TextView)convertView.findViewById(R.id.hotmedia_tab_item_tv);
		// Each entry must be a NamedId or the cast throws ClassCastException; the text view is
		// looked up on every bind instead of through the cache.
		tabName.setText(((NamedId)items.get(position)).getName());
        return convertView;
    }
}
