/*
 * Lets the user pick a city in two steps: a country list, then that country's provinces as
 * expandable groups with their cities as children. onCreate loads country entries, then province
 * and city entries, from JSON asset files chosen by the locale language, and builds maps keyed by
 * parent id that the adapters read. A picked city goes back to the caller as a RankItem under the
 * extra "cityId" with RESULT_OK, and the activity finishes. The two lists share the screen, and
 * showCountry and showProvinceList switch which one is visible.
 */
package com.galmeto.meshow.main.mynamecard;

import com.galmeto.meshow.R;

import android.app.Activity;
import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.model.RankItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitySetter extends ExpandableListActivity {

	ArrayList mCountryList;// 国家
	/**
	 * Maps a country id to its list of province RankItems; initCountryData adds the key with a
	 * null value and initData fills it.
	 */
	HashMap mProvinceList;// 省份(州)
	private CityExpandableAdapter mCityAdapter;
	ExpandableListView listView;
	/**
	 * Maps any parent id that is not a country key to the RankItems naming it as parent; the
	 * adapter receives it together with a province list.
	 */
	private HashMap mCityMap; // 城市容器
	ListView parentListView;
	CountryAdapter mCountryAdapter;

	private AdapterView.OnItemClickListener onCountryClick = new CityItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_setter);

		TextView titleBarText = (TextView) findViewById(R.id.title_text);
		titleBarText.setText(R.string.city_setter_title);

		ImageView back = (ImageView) findViewById(R.id.back_btn);
		back.setOnClickListener(new CityBackListener(this));

		findViewById(R.id.right_btn).setVisibility(View.INVISIBLE);

		listView = (ExpandableListView) findViewById(android.R.id.list);
		parentListView = (ListView) findViewById(R.id.country_list);
		// 初始化页面上的城市数据
		mCountryList = new ArrayList();
		mProvinceList = new HashMap();
		mCityMap = new HashMap();

		// Countries must load first, because initData sorts each entry by whether its parent id is
		// already a country key.
		initCountryData(); // set country
		initData();

		mCityAdapter = new CityExpandableAdapter(this);
		setListAdapter(mCityAdapter);
		mCountryAdapter = new CountryAdapter(this);
		parentListView.setAdapter(mCountryAdapter);
		parentListView.setOnItemClickListener(onCountryClick);
		showCountry();
	}

	@Override
	public void onBackPressed() {
		// Switches back to the country list, then the default handling runs, which finishes an
		// Activity.
		showCountry();
		super.onBackPressed();
	}

	/**
	 * Acts only while the country list is showing. fId is boxed to an Integer key that matches
	 * those from initCountryData. The province list is sorted in place and handed with the city
	 * map to the adapter before the two lists swap visibility.
	 */
	final void showProvinceList(int fId) {
		if (parentListView.getVisibility() != View.GONE) {
			ArrayList provinceArray = (ArrayList) mProvinceList.get(fId);
			Collections.sort(provinceArray);
			if (mCityAdapter != null)
				mCityAdapter.setData(provinceArray, mCityMap);
			parentListView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	private void showCountry() {
		if (parentListView.getVisibility() != View.VISIBLE) {
			parentListView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCityAdapter != null)
			mCityAdapter.clearData();
		mCityAdapter = null;
		if (mProvinceList != null)
			mProvinceList.clear();
		mProvinceList = null;
		if (mCityMap != null)
			mCityMap.clear();
		mCityMap = null;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Intent intent = new Intent();
		// The child view's tag must hold the city's RankItem as set by the adapter; it is sent
		// back under the same extra that goBackSelectedCity uses.
		intent.putExtra("cityId", (RankItem) v.getTag());
		setResult(Activity.RESULT_OK, intent);
		finish();
		return super.onChildClick(parent, v, groupPosition, childPosition, id);
	}

	// 返回所选择的城市
	final void goBackSelectedCity(RankItem cityItem) {
		Intent intent = new Intent();
		intent.putExtra("cityId", cityItem);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void initCountryData() {
		/* 初始化国家 */
		String json_country;
		if (isSimpleChesse()) {
			json_country = this.parseCityStr("kktv/overseas.dat");
		} else {
			json_country = this.parseCityStr("kktv/overseas - en.dat");
		}
		try {
			JSONArray jsonCountryArray = new JSONArray(json_country);
			int countryArrayLength = jsonCountryArray.length();
			for (int i = 0; i < countryArrayLength; i++) {
				JSONObject jsonCountryJO = (JSONObject) (jsonCountryArray.get(i));
				int cityId = jsonCountryJO.getInt("id");
				int parentId = jsonCountryJO.getInt("parent_id");
				String cityName = jsonCountryJO.getString("name");

				RankItem cityItem = new RankItem(cityId, parentId, cityName);
				if (parentId == 0) { // 父ID为0的是国家
					mCountryList.add(cityItem);
					// A null value reserves the country id as a key, which initData tests with
					// containsKey. Entries in this file with a nonzero parent_id are ignored.
					mProvinceList.put(cityId, null);
				}
			}
		} catch (JSONException e) {
			// A JSONException stops the loop; entries read before it stay loaded.
			e.printStackTrace();
		}

	}

	private boolean isSimpleChesse() {
		// Only the language code is compared, so every zh locale gets the Chinese asset files.
		return this.getResources().getConfiguration().locale.getLanguage()
				.equals("zh");
	}

	/**
	 * 读取city.dat文件，初始化页面上的城市列表
	 */
	private void initData() {
		/* 初始化省份 */
		String json_city;
		if (isSimpleChesse()) {
			json_city = this.parseCityStr("kktv/city.dat");
		} else {
			json_city = this.parseCityStr("kktv/city_en.dat");
		}

		try {
			JSONArray jsonArray = new JSONArray(json_city);
			int arrayLength = jsonArray.length();
			for (int i = 0; i < arrayLength; i++) {
				JSONObject jsonJO = (JSONObject) (jsonArray.get(i));
				int cityId = jsonJO.getInt("id");
				int parentId = jsonJO.getInt("parent_id");
				String cityName = jsonJO.getString("name");

				RankItem cityItem = new RankItem(cityId, parentId, cityName);
				// Example: with country 1 loaded, {id 11, parent_id 1} joins mProvinceList under
				// 1, while {id 1101, parent_id 11} goes to mCityMap under 11, whatever their order
				// in the file.
				if (mProvinceList.containsKey(parentId)) {
					// 在省级容器中找到子级城市的对应parentID
					if (mProvinceList.get(parentId) == null) {
						ArrayList<RankItem> tmpArrayList = new ArrayList(); // 城市
						mProvinceList.put(parentId, tmpArrayList);
					}
					((ArrayList<RankItem>) mProvinceList.get(parentId)).add(cityItem);
				} else {
					// Lists are created on first use, so a parent with no children gets no key.
					if (mCityMap.get(parentId) == null) {
						ArrayList<RankItem> tmpArrayList = new ArrayList(); // 城市
						mCityMap.put(parentId, tmpArrayList);
					}
					((ArrayList<RankItem>) mCityMap.get(parentId)).add(cityItem);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private String parseCityStr(String cityName) {
		StringBuilder builder = new StringBuilder();
		try {
			// The argument is an asset path. The buffer is sized from available() and filled by a
			// single read, then decoded as GBK.
			InputStream is = this.getResources().getAssets().open(cityName);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();

			String text = new String(buffer, "gbk");
			builder.append(text);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return builder.toString();
	}
}
