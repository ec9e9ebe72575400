/*
 * Collects a user's props, cars and tickets from one response into a single list of ActivityRecord
 * objects. After the top-level TagCode is 0, the props and cars sections are each a nested JSON
 * string with its own TagCode and its own catch, so a failure there skips only the rest of that
 * section; the tickets section has no catch of its own. Items are appended in the order props,
 * cars, tickets and accumulate across calls until clear().
 */
package com.galmeto.meshow.parser;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.ActivityRecord;
import com.galmeto.meshow.util.LogUtil;

// parse json for my props(cars and other props)
public final class UserPropsParser extends BaseParser {

	private final String tag = "MyPropsParser";
	/**
	 * Entries stay in the order added and persist across parse calls; clear() empties this same
	 * list rather than replacing it.
	 */
	private ArrayList propList; // 全体道具list

	public UserPropsParser() {
		super();
		propList = new ArrayList();
	}

	/**
	 * 获得道具列表
	 *
	 * @return propList
	 */
	public final ArrayList getPropList() {
		return propList;
	}

	@Override
	public final int parse(final String s) {

		String tagCode = null;
		int code = -1;
		String propsRc;
		String carRc;
		int carTagCode;
		// Stays 0 when the cars object has no ucId, so a car whose ucId is 0 then gets rank 1.
		int ucId = 0;

		try {
			json = new JSONObject(s);
			tagCode = json.has("TagCode") ? json.getString("TagCode") : "-1";
			code = tagCode != null ? Integer.parseInt(tagCode) : -1;
			if (code == 0) {
				// parse props
				String propsJsonStr = getString("props");
				// Props are skipped when the string is empty, and a nested TagCode other than 0
				// only logs an error.
				if (!TextUtils.isEmpty(propsJsonStr)) {
					try {
						JSONObject propsJo = new JSONObject(propsJsonStr);
						propsRc = propsJo.has("TagCode") ? propsJo.getString("TagCode") : "-1";
						int propsTagCode = propsRc != null ? Integer.parseInt(propsRc) : -1;
						if (propsTagCode == 0) {
							if (propsJo.has("userPropList")) {
								String userPropsStr = propsJo.getString("userPropList");
								JSONArray propsJa = new JSONArray(userPropsStr);
								int length = propsJa.length();
								for (int i = 0; i < length; i++) {
									// A non-object element throws here, ending the props loop;
									// props already added stay.
									JSONObject propJO = (JSONObject) propsJa.get(i);
									ActivityRecord props = new ActivityRecord();

									// 道具名字
									if (propJO.has("propName")) {
										props.setTitle(propJO.getString("propName"));
									}
									// 道具图片
									if (propJO.has("propFileName")) {
										props.setCover(propJO.getString("propFileName"));
									}
									// 过期时间
									if (propJO.has("leftTime")) {
										// The prop's leftTime is stored in the record's roomId
										// slot, which cars and tickets also fill with a time
										// value.
										props.setRoomId(propJO.getLong("leftTime"));
									}
									propList.add(props);
								}
							} else {
								LogUtil.logError(tag, "no value userPropList");
							}
						} else {
							LogUtil.logError(tag, "propsRc = -1");
						}
					} catch (Exception e) {
						LogUtil.logError(tag, "get props failed");
						e.printStackTrace();
					}
				} else {
					LogUtil.logError(tag, "propsStr null");
				}
				// parse cars
				String carJsonStr = getString("cars");
				// Only null is tested here, so an empty string reaches the JSON parse, fails and
				// is caught below.
				if (carJsonStr != null) {
					try {
						JSONObject carsJo = new JSONObject(carJsonStr);
						carRc = carsJo.has("TagCode") ? carsJo.getString("TagCode") : "-1";
						carTagCode = carRc != null ? Integer.parseInt(carRc) : -1;

						if (carTagCode == 0) {
							ucId = carsJo.has("ucId") ? carsJo.getInt("ucId") : 0;

							if (carsJo.has("CarList")) {
								String carsStr = carsJo.getString("CarList");
								JSONArray carsJa = new JSONArray(carsStr);
								int length = carsJa.length();
								for (int j = 0; j < length; j++) {
									JSONObject carJO = (JSONObject) carsJa.get(j);
									ActivityRecord cars = new ActivityRecord();
									// 座驾名字
									if (carJO.has("name")) {
										cars.setTitle(carJO.getString("name"));
									}
									// 座驾图片
									if (carJO.has("photo")) {
										cars.setCover(carJO.getString("photo"));
									}

									// 座驾价钱
									if (carJO.has("nowPrice")) {
										cars.setType(carJO.getInt("nowPrice"));
									}

									// 过期时间
									if (carJO.has("leftTime")) {
										cars.setRoomId(carJO.getLong("leftTime"));
									}

									// E.g. with cars ucId 7, a car with ucId 7 gets rank 1 and one
									// with ucId 9 gets rank 2; a car without ucId gets no flag or
									// rank.
									if (carJO.has("ucId")) {
										cars.setFlag(carJO.getInt("ucId"));
										// 与当前ucId相同时为1，否则为2
										if (ucId == carJO.getInt("ucId")) {
											cars.setRank(1);
										} else {
											cars.setRank(2);
										}
									}

									propList.add(cars);
								}
							} else {
								LogUtil.logError(tag, "no value CarList");
							}
						} else {
							LogUtil.logError(tag, "carRc = " + carTagCode);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					LogUtil.logError(tag, "no value cars");
				}

				String jTickets = getString("tickets");
				// A malformed tickets section throws to the outer catch, so parse returns -1 while
				// the props and cars already added remain in propList.
				if (!TextUtils.isEmpty(jTickets)) {
					JSONObject ticketJo = new JSONObject(jTickets);
					if (ticketJo.has("ticketList")) {
						JSONArray ticketJa = new JSONArray(ticketJo.getString("ticketList"));
						int length = ticketJa.length();
						for (int j = 0; j < length; j++) {
							JSONObject ticketJO = (JSONObject) ticketJa.get(j);
							ActivityRecord tickets = new ActivityRecord();

							// 优惠券Id
							if (ticketJO.has("ticketId")) {
								// ticketId goes to sort, price to type and startTime to userId.
								tickets.setSort(ticketJO.getInt("ticketId"));
							}
							// 优惠券icon
							if (ticketJO.has("icon")) {
								tickets.setCover(ticketJO.getString("icon"));
							}
							// 优惠券价格
							if (ticketJO.has("price")) {
								tickets.setType(ticketJO.getInt("price"));
							}
							// 开始时间
							if (ticketJO.has("startTime")) {
								tickets.setUserId(ticketJO.getLong("startTime"));
							}
							// 结束时间
							if (ticketJO.has("endTime")) {
								long now = System.currentTimeMillis();

								// endTime is treated as epoch milliseconds and turned into time
								// left: an end 60000 ms ahead stores 60000, an end already past
								// stores 0.
								tickets.setRoomId(Math.max(ticketJO.getLong("endTime") - now, 0));
							}

							propList.add(tickets);
						}
					} else {
						LogUtil.logVerbose(tag, "no ticketListJa");
					}
				} else {
					LogUtil.logVerbose(tag, "no value ticketsStr");
				}


				if (propList != null) {
					LogUtil.logVerbose(tag, "get props size=>" + propList.size());
				} else {
					LogUtil.logError(tag, "something is wrong and propList null");
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			code = -1;
		}
		return code;
	}

	public final void clear() {
		// Keeps the list object, so a reference obtained from getPropList sees it emptied.
		propList.clear();
		json = null;
	}
}
