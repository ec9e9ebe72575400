/*
 * Decodes a response holding validId and idList into ActivityRecord entries: when TagCode is 0 the
 * optional validId object is read first, then each idList element becomes a record whose rank
 * shows whether it matches that valid id. Records collect in luckIds across parse calls, and clear
 * empties the list and drops the parsed JSON.
 */
package com.galmeto.meshow.parser;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.ActivityRecord;
import com.galmeto.meshow.util.LogUtil;

public class LuckIdParser extends BaseParser {
	private final String tag = LuckIdParser.class.getSimpleName();
	private ArrayList<ActivityRecord> luckIds;

	public LuckIdParser() {
		luckIds = new ArrayList<ActivityRecord>();
	}

	public final ArrayList<ActivityRecord> getLuckIds() {
		return luckIds;
	}

	@Override
	public final int parse(String jsonStr) {
		int TagCode = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String errCode = json.getString("TagCode");
				TagCode = errCode != null ? Integer.parseInt(errCode) : -1;
				if (0 == TagCode) {
					JSONObject item = null;
					String validIdJson = getString("validId");
					// Stays null when validId is empty, and then every listed id gets rank 2.
					ActivityRecord validRecord = null;
					if (!TextUtils.isEmpty(validIdJson)) {
						item = new JSONObject(validIdJson);
						validRecord = new ActivityRecord();
						validRecord.setStatus(optInt(item, "id"));
						validRecord.setLevel(optInt(item, "idType"));
						validRecord.setCount(optInt(item, "isLight"));
					}

					String idsJson = getString("idList");
					if (!TextUtils.isEmpty(idsJson)) {
						JSONArray idArray = new JSONArray(idsJson);
						int size = idArray.length();
						for (int i = 0; i < size; i++) {
							ActivityRecord luckId = new ActivityRecord();
							item = (JSONObject) idArray.get(i);
							luckId.setStatus(optInt(item, "id"));
							int idType = optInt(item, "idType");
							luckId.setLevel(idType);
                            // idType 2 stores -1 as the room id instead of reading leftTime; any
                            // other type stores leftTime there.
                            if(idType == 2){
                                luckId.setRoomId(-1);
                            } else {
                                luckId.setRoomId(optLong(item, "leftTime"));
                            }
							luckId.setCount(optInt(item, "isLight"));
							// Ids are compared through status, which holds the id: with validId 7
							// and listed ids 7 and 9, the records get ranks 1 and 2.
							if (validRecord != null && validRecord.getStatus() == luckId.getStatus()) {
								luckId.setRank(1);
							} else {
								luckId.setRank(2);
							}
							luckIds.add(luckId);
						}
					}
					if(luckIds != null){
						LogUtil.logVerbose(tag,"get luckid size=>"+luckIds.size());
					} else {
						LogUtil.logVerbose(tag,"something is wrong and luckid null");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Records appended before the failure stay in luckIds while -1 is returned.
			TagCode = -1;
		}
		return TagCode;
	}

	public final void clear() {
		// The list object itself is kept, so getLuckIds still returns a list after clear.
		luckIds.clear();
		json = null;
	}
}
