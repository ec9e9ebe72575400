/*
 * Parses the live list message. The top-level max and interval become maxCount and interval, and
 * each object in the list array becomes a RankedItem added to items in array order. Each key is
 * mapped onto a generic RankedItem setter, and the item whose state is 2 is remembered as
 * activeItem. The optInt, optString and optLong helpers turn a missing or mistyped key into 0 or
 * null instead of an exception.
 */
package com.galmeto.meshow.json;

import com.galmeto.meshow.R;
import com.galmeto.meshow.model.RankedItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RoomLiveListParser extends BaseJsonMessage {

    /**
     * Holds RankedItem objects, filled by parse in array order; starts empty in the constructor.
     */
    private List items;
    /**
     * The last item in the list whose state is 2; null when there is none.
     */
    private RankedItem activeItem;
    private String listKey = "list";
    private String userIdKey = "userId";
    private String nicknameKey = "nickname";
    private String richLevelKey = "richLevel";
    private String stateKey = "state";
    private String sortIndexKey = "sortIndex";
    private String mediaAddressKey = "mediaAddress"; // 视频地址
    private String maxKey = "max";
    private String intervalKey = "interval";
    private String typeKey = "type";
    private int maxCount;
    private long interval;

    public RoomLiveListParser(JSONObject jsonObject) {
        super(jsonObject);
        items = new ArrayList<RankedItem>();
        activeItem = null;
    }

    public final void parse() {
        /*note JSON keys
        "userId":1,
        "nickname":"test",
        "richLevel":1,
        "state":1,//1未上麦，2上麦了
        */
        try {
            if (json.has(maxKey)) {
                maxCount = json.getInt(maxKey);
            }

            if (json.has(intervalKey)) {
                interval = json.getLong(intervalKey);
            }

            if (json.has(listKey)) {
                // getJSONArray needs an inline array here; a value of another type throws and is
                // caught below, leaving items empty.
                JSONArray jsonArray = json.getJSONArray(listKey);
                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONObject jsonObject;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A non-object element throws; items added before it stay and the
                        // remaining entries are skipped.
                        jsonObject = jsonArray.getJSONObject(i);
                        RankedItem liveItem = new RankedItem();
                        liveItem.setUserId(optLong(jsonObject, userIdKey));
                        liveItem.setName(optString(jsonObject, nicknameKey));
                        // Field mapping: richLevel goes to type, state to count, sortIndex to
                        // score, mediaAddress to label, and interval to time.
                        liveItem.setType(optInt(jsonObject, richLevelKey));
                        liveItem.setCount(optInt(jsonObject, stateKey));
                        // The same object is stored in activeItem and in items, so setters after
                        // this line still apply to it. With states 1, 2, 2 the third item wins,
                        // because each match overwrites the previous one.
                        if (liveItem.getCount() == 2) {
                            activeItem = liveItem;
                        }
                        liveItem.setScore(optInt(jsonObject, sortIndexKey));
                        liveItem.setLabel(optString(jsonObject, mediaAddressKey));
                        liveItem.setTime(optLong(jsonObject, intervalKey));
                        String type = optString(jsonObject, typeKey);
                        // level holds a string resource id. It gets the audio tag only when type
                        // is exactly "audio", and the default tag otherwise, including when type
                        // is missing.
                        if ("audio".equals(type)) {
                            liveItem.setLevel(R.string
                                    .kk_room_live_audio_list_item_tag);
                        } else {
                            liveItem.setLevel(R.string
                                    .kk_room_live_list_item_tag);
                        }
                        items.add(liveItem);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int getMaxCount() {
        return maxCount;
    }

    public final long getInterval() {
        return interval;
    }

    /**
     * Returns 0 when the key is missing or its value can't be read as an int, and logs the stack
     * trace in the second case.
     */
    private static int optInt(JSONObject jsonObject, String key) {
        int result = 0;
        if (jsonObject.has(key)) {
            try {
                result = jsonObject.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns null when the key is missing or its value can't be read.
     */
    private static String optString(JSONObject jsonObject, String key) {
        String result = null;
        if (jsonObject.has(key)) {
            try {
                result = jsonObject.getString(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns 0 when the key is missing or its value can't be read as a long.
     */
    private static long optLong(JSONObject jsonObject, String key) {
        long result = 0;
        if (jsonObject.has(key)) {
            try {
                result = jsonObject.getLong(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public final List getItems() {
        return items;
    }

    public final RankedItem getActiveItem() {
        return activeItem;
    }

}
