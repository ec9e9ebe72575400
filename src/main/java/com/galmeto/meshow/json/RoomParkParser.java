/*
 * Turns the string-encoded ParkList array into RoomPark objects, one per array entry, in order.
 * Entries with state 0 or no state are added as blank RoomPark objects. The others get their
 * status set and each present field copied in. getParkList returns the list that parse fills.
 */
package com.galmeto.meshow.json;

import android.text.TextUtils;

import com.galmeto.meshow.room.RoomPark;
import com.galmeto.meshow.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RoomParkParser extends BaseJsonMessage {

    private final String logTag = "RoomParkParser";
    private ArrayList parkList = new ArrayList<RoomPark>();

    public RoomParkParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    public final void parse() {
        // The key is "ParkList" with a capital P.
        String parkListStr = getString("ParkList");
        if (!TextUtils.isEmpty(parkListStr)) {
            RoomPark park;
            try {
                JSONObject parkJo;
                JSONArray parkListRa = new JSONArray(parkListStr);
                int len = parkListRa.length();
                LogUtil.logInfo(logTag, "parkList len=" + len);
                for (int i = 0; i < len; ++i) {
                    parkJo = (JSONObject) parkListRa.get(i);
                    LogUtil.logInfo(logTag, "parkJo=" + parkJo);
                    park = new RoomPark();

                    // A missing state counts as 0.
                    int parkState = parkJo.has("state") ? parkJo.getInt("state") : 0;
                    // Blank entries are still added so that each list position matches its array
                    // index; for example, states 0 and 1 give an empty park at 0 and a filled one
                    // at 1.
                    if (parkState == 0) {
                        parkList.add(park);
                        continue;
                    }

                    park.setStatus(parkState);

                    if (parkJo.has("parkPrice")) {
                        park.setParkPrice(parkJo.getInt("parkPrice"));
                    }
                    if (parkJo.has("userId")) {
                        park.setUserId(parkJo.getInt("userId"));
                    }
                    if (parkJo.has("doTime")) {
                        // doTime goes to parkTime, carPhotoUrl to the car thumbnail and nickname
                        // to the user name.
                        park.setParkTime(parkJo.getLong("doTime"));
                    }
                    if (parkJo.has("carPhotoUrl")) {
                        park.setCarThumbUrl(parkJo.getString("carPhotoUrl"));
                    }
                    if (parkJo.has("carIconUrl")) {
                        park.setCarIconUrl(parkJo.getString("carIconUrl"));
                    }
                    if (parkJo.has("nickname")) {
                        park.setUserName(parkJo.getString("nickname"));
                    }
                    if (parkJo.has("carPrice")) {
                        park.setCarPrice(parkJo.getLong("carPrice"));
                    }
                    if (parkJo.has("carName")) {
                        park.setCarName(parkJo.getString("carName"));
                    }
                    if (parkJo.has("priceIncrement")) {
                        park.setPriceIncrement(parkJo.getInt("priceIncrement"));
                    }
                    LogUtil.logInfo(logTag, "add " + park);
                    parkList.add(park);
                }

            } catch (JSONException e) {
                // A JSONException stops the loop. Parks already added stay, so entries from that
                // index on are missing.
                LogUtil.logError(logTag, "json e:" + e.getMessage());
                e.printStackTrace();
            }
        }
        else {
            // parkList stays empty.
            LogUtil.logError(logTag, "parkListStr null");
        }
    }

    public final ArrayList getParkList() {
        return parkList;
    }
}
