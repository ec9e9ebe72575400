/*
 * Parses one room member's info message into a single RoomMember plus room-level extras. parse
 * reads userCount and guestCount from the top level, then the string-encoded userInfo object into
 * member, including validId, propList, medal and userMedal. carInfo and sortIndex are read from
 * the top level partway through. When the member is a mystery user whose originalId matches the
 * signed-in user in UserManager, the mystery id and nickname are stored there. A JSONException
 * ends parsing and keeps whatever fields were already set.
 */
package com.galmeto.meshow.json;

import android.text.TextUtils;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.room.chat.RoomMember;
import com.galmeto.meshow.shop.Car;
import com.galmeto.meshow.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RoomMemberInfoParser extends BaseJsonMessage {

    private final String logTag = "RoomMemberParser";
    /**
     * Created up front, so getMember never returns null, even when userInfo is empty.
     */
    private RoomMember member = new RoomMember();
    private int userCount;
    private int guestCount;
    private boolean hasMedal;
    private int sortIndex;
    private Car car;

    public RoomMemberInfoParser(JSONObject jsonObject) {
        super(jsonObject);
    }

    public final int getUserCount() {
        return userCount;
    }

    public final int getGuestCount() {
        return guestCount;
    }

    public final boolean hasMedal() {
        return hasMedal;
    }

    public final void parse() {
        userCount = getInt("userCount");
        guestCount = getInt("guestCount");
        String userInfoStr = getString("userInfo");
        // An empty or missing userInfo leaves member at its defaults; the counts read above are
        // kept.
        if (TextUtils.isEmpty(userInfoStr)) {
            LogUtil.logError(logTag, "userInfoStr null");
        } else {

            try {
                JSONObject userJo = new JSONObject(userInfoStr);
                if (userJo.has("actorLevel")) {
                    member.actorLevel = userJo.getInt("actorLevel");
                }
                if (userJo.has("portrait_path_128")) {
                    member.avatarUrl = userJo.getString("portrait_path_128");
                }
                if (userJo.has("gender")) {
                    member.gender = userJo.getInt("gender");
                } else {
                    // Defaults to 1 when gender is absent.
                    member.gender = 1;
                }
                if (userJo.has("richLevel")) {
                    member.richLevel = userJo.getInt("richLevel");
                }
                if (userJo.has("userId")) {
                    member.userId = userJo.getInt("userId");
                }
                if (userJo.has("nickname")) {
                    member.userName = userJo.getString("nickname");
                }

                // Falls back to the user id as text; for example, userId 42 with no nickname gives
                // "42".
                if (member.userName == null) {
                    member.userName = String.valueOf(member.userId);
                }

                if (userJo.has("isMys")) {
                    member.isMystery = (userJo.getInt("isMys") == 1);
                }

                // This must run after isMys and nickname are parsed, because the check below uses
                // isMystery and the name is copied into UserManager. originalId is kept in
                // timestamp.
                if (userJo.has("originalId")) {
                    member.timestamp = userJo.getLong("originalId");
                    if (member.isMystery && member.timestamp == UserManager
                            .getInstance().getUserId()) {
                        UserManager.getInstance().setMysteryUserId(
                                member.userId);
                        UserManager.getInstance().setMysteryNickname(
                                member.userName);
                    }
                }
                if (userJo.has("isRoomAdmin")) {
                    member.isRoomAdmin = userJo.getInt("isRoomAdmin") == 1;
                }

                // platform goes to extraFlag; identity is copied as it is.
                if (userJo.has("platform")) {
                    member.extraFlag = userJo.getInt("platform");
                }
                if (userJo.has("identity")) {
                    member.identity = userJo.getInt("identity");
                }
                // validId is a JSON object in string form: id goes to luckId, idType to level and
                // isLight to extraCount. An empty string is skipped.
                if (userJo.has("validId")) {
                    String id = userJo.getString("validId");
                    if (!TextUtils.isEmpty(id)) {
                        JSONObject idJo = new JSONObject(id);
                        if (idJo.has("id")) {
                            member.luckId = idJo.getInt("id");
                        }
                        if (idJo.has("idType")) {
                            member.level = idJo.getInt("idType");
                        }
                        if (idJo.has("isLight")) {
                            member.extraCount = idJo.getInt("isLight");
                        }
                    }
                }

                if (userJo.has("propList")) {
                    String vipListStr = userJo.getString("propList");
                    if (!TextUtils.isEmpty(vipListStr)) {
                        JSONArray vipListRa = new JSONArray(vipListStr);
                        int vipImLen = vipListRa.length();
                        for (int idx = 0; idx < vipImLen; ++idx) {
                            int id = (Integer) vipListRa.get(idx);
                            // 100001 always wins; 100002 only when 100001 is not already set
                            switch (id) {
                                case 100001:
                                case 100002:
                                    // Trace: [100002, 100001] ends at 100001, and [100001, 100002]
                                    // stops at this break and keeps 100001. Other ids are ignored.
                                    if (member.vipId == 100001)
                                        break;
                                    member.vipId = id;
                                    break;
                            }
                        }
                    } else {
                        LogUtil.logError(logTag, "no propList value");
                    }
                } else {
                    LogUtil.logError(logTag, "no vipList key");
                }

                // carInfo and sortIndex come from the top-level message, not from userInfo.
                String carInfoStr = getString("carInfo");
                LogUtil.logInfo(logTag, "carInfoStr = " + carInfoStr);
                if (null != carInfoStr && !TextUtils.isEmpty(carInfoStr.trim())) {
                    // car is created before its JSON is parsed. Invalid carInfo therefore leaves a
                    // non-null but empty Car, and the JSONException skips sortIndex and the medal
                    // fields. Blank or whitespace-only carInfo leaves car null.
                    car = new Car();
                    JSONObject carJo = new JSONObject(carInfoStr);
                    if (carJo.has("name"))
                        car.name = carJo.getString("name");
                    if (carJo.has("carPhotoUrl"))
                        car.photoUrl = carJo.getString("carPhotoUrl");
                }

                sortIndex = getInt("sortIndex");

                // hasMedal records only whether the medal array is non-empty; its contents are not
                // kept.
                if (userJo.has("medal")) {
                    String medalStr = userJo.getString("medal");
                    if (!TextUtils.isEmpty(medalStr)) {
                        JSONArray medalImRa = new JSONArray(medalStr);
                        if (medalImRa.length() > 0) {
                            hasMedal = true;
                        }
                    }
                }

                if (userJo.has("userMedal")) {
                    String userMedalStr = userJo.getString("userMedal");
                    // Handed to ParserUtils with no emptiness check, unlike the medal key above.
                    member.tags = ParserUtils.parseMedalList(userMedalStr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final int getSortIndex() {
        return sortIndex;
    }

    public final RoomMember getMember() {
        return member;
    }

    public final Car getCar() {
        return car;
    }
}
