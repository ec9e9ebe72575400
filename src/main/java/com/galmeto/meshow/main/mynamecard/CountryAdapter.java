/*
 * List adapter over the picker's mCountryList, which is read again on every call; getCount returns
 * 0 while the list is null. Each row reuses a CityItemHolder stored in its view tag and shows the
 * item's label. The arrow is shown only when mProvinceList holds an entry for the item's rank,
 * which is the same test CityItemClickListener uses to choose between opening the province list
 * and returning the country.
 */
package com.galmeto.meshow.main.mynamecard;

import com.galmeto.meshow.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.model.RankItem;

final class CountryAdapter extends BaseAdapter {
	final CitySetter setter;
	CountryAdapter(CitySetter setter) {
		this.setter = setter;
	}

	@Override
	public final Object getItem(int index) {
		return getRegion(index);
	}

	@Override
	public final int getCount() {
		return setter.mCountryList == null ? 0 : setter.mCountryList.size();
	}

	public final RankItem getRegion(int index) {
		return (RankItem) setter.mCountryList.get(index);
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}

	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {
		CityItemHolder holder;
		RankItem item;
		if (convertView == null) {
			holder = new CityItemHolder(this.setter, (byte) 0);
			convertView = LayoutInflater.from(setter).inflate(
					R.layout.city_list_item, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.city_name);
			holder.flagIcon = (ImageView) convertView
					.findViewById(R.id.arrow);
			convertView.setTag(holder);
		} else {
			// Recycled rows carry the holder that was tagged above, so this cast holds.
			holder = (CityItemHolder) convertView.getTag();
		}
		item = (RankItem) getRegion(index);
		holder.nameText.setText(item.getLabel());
		if (setter.mProvinceList.get(item.getRank()) != null) {
			holder.flagIcon.setVisibility(View.VISIBLE);
		} else {
			holder.flagIcon.setVisibility(View.GONE);
		}
		return convertView;
	}
}
