/*
 * Builds display plates as RoomConfig objects from a plateList response. For each plate, parse
 * keeps only types 1 to 3 and chooses a stream source from cdnState and the UserManager user id.
 * It then fills either one activity (type 3) or a room list (when the source is CDN_HAVE). Plates
 * and parsed activities are stored in lists that grow across parse calls, and clear empties both
 * and sets them to null.
 */
package com.galmeto.meshow.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.MessageDraft;
import com.galmeto.meshow.model.RoomConfig;
import com.galmeto.meshow.model.StreamSource;
import com.galmeto.meshow.util.LogUtil;

public class PlateListParser extends BaseParser {
	private String tag = PlateListParser.class.getName();
	private final String plateListKey = "plateList";
	private final String positionKey = "position";
	private final String typeKey = "type";
	private final String cdnStateKey = "cdnState";
	private final String resultKey = "result";
	private final String titleKey = "title";
	private final String subTitleKey = "subTitle";
	private final String idKey = "id";
	private final String roomTotalKey = "roomTotal";
	private final String activityIdKey = "activityId";
	private final String topMobileUrlKey = "topMobileURL";
	private final String activityUrlKey = "activityURL";
	private final String pathPrefixKey = "pathPrefix";

	private ArrayList plates = new ArrayList();
	/**
	 * Holds every activity from every type-3 plate parsed so far, not just those of one plate. It
	 * is read only to pick each plate's first activity.
	 */
	private List activities = new ArrayList();

	public final ArrayList getPlates() {
		return plates;
	}

	@Override
	public final int parse(String jsonStr) {
		LogUtil.logInfo(tag, "jsonStr->" + jsonStr);

		int code = -1;
		try {
			json = new JSONObject(jsonStr);

			if (json.has("TagCode")) {
				String tagCode = json.getString("TagCode");
				code = tagCode != null ? Integer.parseInt(tagCode) : -1;
				if (code != 0)
					return code;

				// Starts empty, so room paths get no prefix when the response lacks pathPrefix.
				String pathPrefix = "";
				if (json.has(pathPrefixKey)) {
					pathPrefix = json.getString(pathPrefixKey);
				}

				// A missing plateList throws, the catch below handles it, and parse returns -1.
				JSONArray plateObject = json.getJSONArray(plateListKey);
				if (plateObject != null && 0 < plateObject.length()) {
					for (int i = 0; i < plateObject.length(); i++) {
						JSONObject obj = plateObject.getJSONObject(i);
						RoomConfig room = new RoomConfig();

						int type = optInt(obj, typeKey);
						if (type > 3 || type <= 0) {
							// 房间类型错误 直接忽略此展区
							continue;
						} else {
							// The position value goes into roomType and the plate type into
							// roomStatus.
							room.setRoomType(optInt(obj, positionKey));
							room.setRoomStatus(type);
						}

						room.setRoomName(optString(obj, titleKey));
						room.setRoomCover(optString(obj, subTitleKey));
						room.setSortOrder(optInt(obj, idKey));
						room.setStartTime(optLong(obj, roomTotalKey));

						// cdnState 0 gives API and 1 gives CDN_HAVE. cdnState 2 gives API when the
						// UserManager user id is 0 or below, and CDN_NEED_GET otherwise. Any other
						// value also gives CDN_NEED_GET.
						int cndState = optInt(obj, cdnStateKey);
						if (cndState == 0) {
							room.setSource(StreamSource.API);
						} else if (cndState == 1) {
							room.setSource(StreamSource.CDN_HAVE);
						} else if (cndState == 2 && UserManager.getInstance().getUserId() <= 0) {
							room.setSource(StreamSource.API);
						} else {
							room.setSource(StreamSource.CDN_NEED_GET);
						}

						if (type == 3) {
							if (obj.has(resultKey)) {
								// 是活动区
								JSONArray activityArray = obj.getJSONArray(resultKey);
								if (activityArray != null && 0 < activityArray.length()) {
									for (int j = 0; j < activityArray.length(); j++) {
										JSONObject actObj = (JSONObject) activityArray.get(j);
										MessageDraft activity = new MessageDraft();
										activity.setMessageType(optInt(actObj, activityIdKey));
										activity.setTarget(optString(actObj, topMobileUrlKey));
										activity.setImageUrl(optString(actObj, activityUrlKey));
										// activities is kept across plates and parse calls, so
										// this plate's first activity is the first of the ones just added.
										activities.add(activity);
									}

									// Example: with 2 activities stored from an earlier plate and
									// 3 added by this one, size 5 minus 3 gives index 2, the first
									// of the new ones.
									if (0 < activities.size()) {
										// 只取第一个活动
										room.setActivity(activities.get(activities.size() - activityArray.length()));
									}
								}
							}
						} else if (room.getSource() == StreamSource.CDN_HAVE) {
							// 非活动区，没有房间则忽略此展区
							ArrayList list = ParserUtils.parseRoomList(optString(obj, resultKey), pathPrefix);
							// Only CDN_HAVE plates parse result as rooms here and are dropped when
							// none come back. Plates with other sources are kept without rooms.
							if (list == null || list.size() <= 0) {
								continue;
							}
							room.setRooms(list);
						}

						plates.add(room);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = -1;
		}

		return code;
	}

	public final void clear() {
		json = null;
		if (plates != null) {
			plates.clear();
		}
		plates = null;
		if (activities != null) {
			activities.clear();
		}
		activities = null;
	}
}
