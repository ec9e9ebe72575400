/*
 * Builds RoomSeat objects from the string-encoded seatList array, one per entry, in array order. A
 * nested, string-encoded userInfo object supplies the name, avatar, id, gender and isMys flag,
 * while price and count come from the seat entry itself. getSeats returns the list that parse
 * fills.
 */
package com.galmeto.meshow.json;

import android.text.TextUtils;

import com.galmeto.meshow.room.RoomSeat;
import com.galmeto.meshow.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RoomSeatParser extends BaseJsonMessage {

    private final String logTag = "RoomSeatParser";

    private ArrayList seats = new ArrayList<RoomSeat>();


    public RoomSeatParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    public final ArrayList getSeats() {
        return seats;
    }

    public final void parse() {
        String seatListStr = getString("seatList");
        LogUtil.logInfo(logTag, "seatListStr=" + seatListStr);
        if (!TextUtils.isEmpty(seatListStr)) {
            try {
                JSONArray seatList = new JSONArray(seatListStr);

                int len = seatList.length();
                JSONObject seatJo, userJo;
                RoomSeat seat;
                for (int i = 0; i < len; ++i) {
                    seatJo = (JSONObject) seatList.get(i);
                    seat = new RoomSeat();
                    // Seats without userInfo, or with an empty one, are still added with only
                    // price and count set.
                    if (seatJo.has("userInfo")) {
                        String userInfoStr = seatJo
                                .getString("userInfo");
                        if (!TextUtils.isEmpty(userInfoStr)) {
                            userJo = new JSONObject(userInfoStr);
                            if (userJo.has("nickname")) {
                                seat.setName(userJo.getString("nickname"));
                            }
                            if (userJo.has("portrait_path_128")) {
                                seat.setSeatAvatar(userJo.getString("portrait_path_128"));
                            }
                            if (userJo.has("userId")) {
                                // userId goes to seatId, and isMys equal to 1 sets muted.
                                seat.setSeatId(userJo.getInt("userId"));
                            }
                            if (userJo.has("gender")) {
                                seat.setGender(userJo.getInt("gender"));
                            }
                            if (userJo.has("isMys")) {
                                seat.setMuted(userJo.getInt("isMys") == 1);
                            }
                        }
                    }
                    if (seatJo.has("price")) {
                        // price is stored as seatTime and count as seatNo.
                        seat.setSeatTime(seatJo.getLong("price"));
                    }
                    if (seatJo.has("count")) {
                        seat.setSeatNo(seatJo.getInt("count"));
                    }

                    seats.add(seat);
                }
            } catch (JSONException e) {
                // A JSONException ends the loop and keeps the seats added before it. An empty or
                // missing seatList adds nothing.
                e.printStackTrace();
            }
        }
    }
}
