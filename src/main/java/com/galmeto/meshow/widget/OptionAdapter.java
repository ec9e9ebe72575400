/*
 * List adapter for the action sheet that shows each OptionItem as a centred TextView. Each view is
 * sized from ActionSheetBuilder's maximum width and row height, and takes its text and click
 * listener from the item. Rows are recycled through an ItemViewHolder kept in the view's tag.
 */
package com.galmeto.meshow.widget;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeto.meshow.R;

import java.util.ArrayList;

final class OptionAdapter extends BaseAdapter {

	final ActionSheetBuilder owner;
	/**
	 * Expected to hold OptionItem entries, because getView casts each element to OptionItem.
	 */
	private ArrayList items;

	public OptionAdapter(ActionSheetBuilder owner, ArrayList items) {
		this.owner = owner;
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// A null list counts as empty instead of throwing.
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View ret = convertView;
		ItemViewHolder holder = null;

		// A new row is the TextView itself, with its holder stored as the tag so later calls can
		// fetch it from a recycled view.
		if (ret == null) {
			holder = new ItemViewHolder(this);
			holder.label = new TextView(owner.context);
			holder.label.setGravity(Gravity.CENTER);
			holder.label.setTextSize(16);
			holder.label.setTextColor(owner.context.getResources().getColor(R.color.option_text));
			holder.label.setBackgroundResource(R.color.option_background);
			holder.label.setLayoutParams(new AbsListView.LayoutParams(ActionSheetBuilder.maxWidthPx, ActionSheetBuilder.itemHeightPx));
			ret = holder.label;
			ret.setTag(holder);
		} else {
			holder = (ItemViewHolder) ret.getTag();
		}

		OptionItem oItem = (OptionItem) items.get(position);
		// Text is set only when present, so a recycled row keeps the previous text for a blank one;
		// a null listener clears the previous one.
		if (oItem != null) {
			if (!TextUtils.isEmpty(oItem.text))
				holder.label.setText(oItem.text);
			holder.label.setOnClickListener(oItem.clickListener);
		}

		return ret;
	}

}
