/*
 * Turns a list of ItemData entries into centered TextView rows for a list view. Each row view is
 * built once with fixed padding, text size and background, and its ItemHolder is kept as the
 * view's tag. Recycled rows are refilled with the entry's color, text and click listener.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.R;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;

import java.util.ArrayList;

final class ItemAdapter extends BaseAdapter {
	
	final ActionSheetDialog owner;

	private ArrayList datas;

	public ItemAdapter(ActionSheetDialog owner, ArrayList datas) {
		this.owner = owner;
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// A null list gives zero rows.
		return datas == null ? 0 : datas.size();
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
		ItemHolder holder;
		if (convertView == null) {
			holder = new ItemHolder(this);
			holder.label = new TextView(this.owner.context);
			holder.label.setGravity(Gravity.CENTER);
			// Ten density-scaled pixels above and below the text, so at density 3 that is 30 px
			// each.
			holder.label.setPadding(0, (int) (10 * AppPaths.density), 0, (int) (10 * AppPaths.density));
			holder.label.setTextSize(18);
			holder.label.setBackgroundResource(R.drawable.action_sheet_item_bg);
			convertView = holder.label;
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		// Elements must be ItemData or the cast throws. A null entry returns the row unchanged, so
		// a recycled row keeps its last content.
		ItemData data = (ItemData) datas.get(position);
		if (data != null) {
			// textColor holds a color resource id, and 0 means none was set, so the default item
			// color is used.
			if (data.textColor != 0) {
				holder.label.setTextColor(this.owner.context.getResources()
						.getColor(data.textColor));
			} else {
				holder.label.setTextColor(this.owner.context.getResources()
						.getColor(R.color.action_sheet_item_text));
			}

			// Empty text leaves whatever a recycled row already had; a null listener clears it.
			if (!TextUtils.isEmpty(data.text)) {
				holder.label.setText(data.text);
			}
			
			holder.label.setOnClickListener(data.clickListener);
		}
		return convertView;
	}

}
