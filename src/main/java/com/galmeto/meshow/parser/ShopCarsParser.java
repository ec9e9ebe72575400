/*
 * Reads one page of shop cars into Car objects, plus the total page count. parse logs the raw
 * text, checks TagCode and reads pageTotal. It then parses the CarList string as a JSON array and
 * copies each optional key straight into the Car's public fields. Cars append to a list that
 * persists across calls until clear empties it and sets it to null.
 */
package com.galmeto.meshow.parser;

import com.galmeto.meshow.shop.Car;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.meshow.util.LogUtil;

public final class ShopCarsParser extends BaseParser {
	private final String tag = "ShopCarsParser";
	private int pageTotal;
	private ArrayList cars = new ArrayList();

	public final int getPageTotal() {
		return pageTotal;
	}

	public final ArrayList getCars() {
		return cars;
	}

	public final int parse(String jsonStr) {
		int code = -1;

		LogUtil.logInfo(tag, "jsonStr->" + jsonStr);

		try {
			json = new JSONObject(jsonStr);

			if (json.has("TagCode")) {
				String strTagCode = json.getString("TagCode");
				code = strTagCode != null ? Integer.parseInt(strTagCode) : -1;
				if (code != 0) {
					return code;
				}

				// Read before CarList, so pageTotal is set even when the car list is missing or
				// fails to parse.
				pageTotal = getInt("pageTotal");
				String data = getString("CarList");
				if (data != null) {
					JSONArray carListObject = new JSONArray(data);
					int length = carListObject.length();
					for (int i = 0; i < length; i++) {
						// A non-object entry throws ClassCastException, which the catch below
						// handles.
						JSONObject carObject = (JSONObject) carListObject.get(i);
						Car car = new Car();

						if (carObject.has("name")) {
							car.name = carObject.getString("name");
						}

						if (carObject.has("id")) {
							car.id = carObject.getInt("id");
						}

						if (carObject.has("photo")) {
							car.photo = carObject.getString("photo");
						}

						if (carObject.has("icon")) {
							car.icon = carObject.getString("icon");
						}

						// Prices are read as long, while id and ifLimit are read as int.
						if (carObject.has("nowprice")) {
							car.nowPrice = carObject.getLong("nowprice");
						}

						if (carObject.has("ifLimit")) {
							car.ifLimit = carObject.getInt("ifLimit");
						}

						if (carObject.has("origprice")) {
							car.origPrice = carObject.getLong("origprice");
						}

						cars.add(car);
					}

					LogUtil.logInfo(tag, "parsed cars->" + cars.size());
				} else {
					LogUtil.logError(tag, "carsStr = null");
				}
			}
		} catch (JSONException | NumberFormatException | ClassCastException e) {
			// For these three exception types parse returns -1 and leaves the cars added so far in
			// the list. Exceptions of any other type are not caught here and reach the caller.
			e.printStackTrace();
			code = -1;
		}

		return code;
	}

	public final void clear() {
		json = null;
		cars.clear();
		cars = null;
	}
}
