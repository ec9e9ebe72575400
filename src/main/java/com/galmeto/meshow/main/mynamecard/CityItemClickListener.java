/*
 * Handles a tap on a country row. If mProvinceList has an entry under the country's rank, that
 * province list is shown; otherwise the country is returned as the chosen city. Nothing happens
 * while the country adapter is null.
 */
package com.galmeto.meshow.main.mynamecard;

import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.model.RankItem;

final class CityItemClickListener implements AdapterView.OnItemClickListener {
	final CitySetter setter;

	CityItemClickListener(CitySetter setter) {
		this.setter = setter;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int index, long id) {

		if (setter.mCountryAdapter != null) {

			RankItem item = setter.mCountryAdapter
					.getRegion(index);

			if (setter.mProvinceList.get(item.getRank()) != null) {
				setter.showProvinceList(item.getRank());

			} else {

				setter.goBackSelectedCity(item);
			}
		}

	}
}
