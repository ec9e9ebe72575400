/*
 * Turns numeric region codes into display names from JSON tables bundled as assets.
 * getLocationName first loads the city and overseas tables for the current language, then climbs
 * the city table through parent ids. It then adds an overseas entry when the remaining code falls
 * in a fixed range. Finally it joins the labels from outermost to innermost. Both maps are shared
 * across callers and reloaded whenever the language code changes.
 */
package com.galmeto.meshow.util;

import android.content.Context;

import com.galmeto.meshow.model.RankItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegionManager {

	private static final String TAG = RegionManager.class.getSimpleName();
	/**
	 * Holder idiom: the instance is built the first time getInstance touches this class, and class
	 * initialization makes that creation happen once.
	 */
	private static class RegionManagerHolder {
		static RegionManager instance = new RegionManager();
	}

	public static RegionManager getInstance() {
		return RegionManagerHolder.instance;
	}

	/**
	 * Region id, autoboxed, mapped to a RankItem of id, parent id and name; overseas has the same
	 * shape for the overseas table.
	 */
	private HashMap cities = new HashMap();
	private HashMap overseas = new HashMap();
	/**
	 * Language the maps were loaded for; empty means nothing is loaded, so the first lookup always
	 * loads.
	 */
	private String language = "";

	private RegionManager() {
	}

	private void initializeCity(Context ctx) {

		// Reloads only when the language changed, so repeated lookups in one language reuse the
		// maps.
		if (!language.equals(MeshowUtil.getLanguageCode(ctx))) {
			clear();
			language = MeshowUtil.getLanguageCode(ctx);
			LogUtil.logInfo(RegionManager.TAG, "initializeCity");

			synchronized (cities) {
				StringBuilder builder = new StringBuilder();

				try {
					InputStream in = null;
					if(language.equals(MeshowUtil.langChinese)){
						in = ctx.getResources().getAssets()
								.open("kktv/city.dat");
					}else{
						in = ctx.getResources().getAssets()
								.open("kktv/city_en.dat");
					}

					// Reads the asset in one read sized by available() and decodes the bytes as
					// GBK before parsing them as JSON.
					byte[] data = new byte[in.available()];
					in.read(data);
					in.close();
					builder.append(new String(data, "gbk"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (builder.length() != 0) {
					try {
						JSONArray arr = new JSONArray(builder.toString());
						int n = arr.length();
						for (int i = 0; i < n; i++) {
							// Each element needs id, parent_id and name; a missing field throws
							// JSONException, which ends the loop and keeps the entries already
							// added.
							JSONObject jc = (JSONObject) arr.get(i);
							int citycode = jc.getInt("id");
							int count = jc.getInt("parent_id");
							String name = jc.getString("name");
							// The parent id sits in the RankItem count slot and is read back with
							// getCount while climbing.
							RankItem rk = new RankItem(citycode, count, name);
							cities.put(citycode, rk);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			initializeCountry(ctx);
		}
	}

	private void initializeCountry(Context ctx) {
		LogUtil.logInfo(RegionManager.TAG, "initializeCountry");

		synchronized (overseas) {
			StringBuilder builder = new StringBuilder();

			try {
				InputStream in = null;
				if(language.equals(MeshowUtil.langChinese)){
					in = ctx.getResources().getAssets().open("kktv/overseas.dat");
				}else{
					in = ctx.getResources().getAssets().open("kktv/overseas - en.dat");
				}

				byte[] data = new byte[in.available()];
				in.read(data);
				in.close();
				builder.append(new String(data, "gbk"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (builder.length() != 0) {
				try {
					JSONArray arr = new JSONArray(builder.toString());
					int n = arr.length();
					for (int i = 0; i < n; i++) {
						JSONObject jc = (JSONObject) arr.get(i);
						int overseascode = jc.getInt("id");
						int count = jc.getInt("parent_id");
						String name = jc.getString("name");
						RankItem rk = new RankItem(overseascode, count, name);
						overseas.put(overseascode, rk);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Example: with city 10 (parent 2, label A) and city 2 (parent 0, label B), code 10 yields
	 * list [B, A]; A is Chinese text, so the result is B and A joined by a space.
	 */
	public final String getLocationName(int code, Context ctx) {
		String name = "";

		initializeCity(ctx);
		// 查地区城市
		ArrayList list = new ArrayList();

		// At most ten levels are followed, which also bounds a cycle of parent ids; the loop stops
		// at code 0 or at an id missing from cities, leaving code at that id.
		for (int i = 0; i < 10; i++) {
			if (code == 0 || !cities.containsKey(code)) {
				break;
			}
			RankItem country = (RankItem) cities.get(code);
			if (country != null) {
				list.add(0, country);
				code = country.getCount();
				continue;
			}
			code = 0;
		}

		// 查国家(海外)
		if (code != 0 && (623<=code) && (code<=834)) {
			// Same language as the first call, so this does not reload.
			initializeCity(ctx);
			RankItem country = null;
			if (overseas.containsKey(code)) {
				country = (RankItem) overseas.get(code);
			}
			if (country != null) {
				list.add(0, country);
			}
		}

		int n = list.size();
		if (n == 0) {
			name = "";
			return name;
		}

		// Only the last, most specific label picks the separator: one with no Chinese characters
		// switches every join to a comma.
		String separator = " ";
		RankItem lc = (RankItem) list.get(n - 1);
		if (lc != null && !MeshowUtil.containsChinese(lc.getLabel())) {
			separator = ",";
		}
		StringBuffer temp = new StringBuffer();
		Iterator goodsListIterator = list.iterator();
		while (goodsListIterator.hasNext()) {
			RankItem r = (RankItem) goodsListIterator.next();
			temp.append(separator + r.getLabel());
		}

		// Each label was prefixed with the one-character separator, so dropping the first
		// character removes the leading one; labels B and A with a comma give B,A.
		name = temp.toString().substring(1);
		return name;
	}
	
	/**
	 * Emptying language forces the next lookup to reload both tables.
	 */
	public final void clear(){
		cities.clear();
		overseas.clear();
		language = "";
	}
}
