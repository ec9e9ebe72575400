/*
 * Turns an account-info JSON response into local fields and an identity list, pushing user id,
 * area and city into the UserManager singleton along the way. One parse call does all the work,
 * and the getters return what it left behind. A non-zero TagCode stops parsing before any
 * UserManager update. A thrown exception returns -1 but keeps updates already made. Identity
 * entries from every parse call go into the same list, so call clear() between responses.
 */
package com.galmeto.meshow.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.IdentityInfo;
import com.galmeto.meshow.util.LogUtil;

/**
 * Parses the user info response. It writes userId, area and city into UserManager as a side effect
 * and collects identity entries into identityList.
 */
public final class AccountInfoParser extends BaseParser {

    private long userId;
    private boolean areaChanged;
    private boolean canInvite;

    private String nickname;

    /**
     * Created once in the constructor and only appended to by parse, so it grows across calls
     * until clear() empties it.
     */
    private ArrayList identityList;

    private String rawJson;

    // Init
    public AccountInfoParser() {
        identityList = new ArrayList();
    }

    // Parse
    @Override
    public final int parse(String jsonStr) {
        // Stays -1 when TagCode is absent: the steps below still run and UserManager is still
        // updated, yet the call reports -1.
        int errorCode = -1;
        try {
            json = new JSONObject(jsonStr);
            String tagCode = null;
            if (json.has("TagCode")) {
                tagCode = json.getString("TagCode");
                if (tagCode != null) {
                    // A non-numeric TagCode makes parseInt throw, which lands in the catch and
                    // yields -1.
                    errorCode = Integer.parseInt(tagCode); // Success: 0
                }

                if (errorCode != 0) {
                    return errorCode;
                }

                rawJson = jsonStr;
            }

            if (json.has("userId")) {
                userId = getLong("userId");
                LogUtil.logInfo("TAG", "userId=" + userId);
                // Zero or negative ids are kept in the field but not pushed, so the stored user id
                // stays as it was.
                if (userId > 0) {
                    UserManager.getInstance().setUserId(userId);
                }
            }

            if (json.has("area")) {
                int area = json.getInt("area");
                // The area is applied only when it is not locked and differs from the stored one.
                // areaChanged is never reset here, so once true it stays true for this instance.
                if (!UserManager.getInstance().isAreaLocked() && area != UserManager.getInstance().getArea()) {
                    UserManager.getInstance().setArea(area);
                    areaChanged = true;
                }
            }

            //get city
            int cityId = getInt("city");
            LogUtil.logInfo("UserIdParser", "setCityId " + cityId);
            UserManager.getInstance().setCityId(cityId);

            // Only the value 1 gives true; 0 or 2 give false.
            canInvite = getInt("canInvite") == 1 ? true : false;
            nickname = getString("nickname");

            if (json.has("identityList")) {
                JSONArray jsupdateInfoArray = json.getJSONArray("identityList");
                for (int i = 0; i < jsupdateInfoArray.length(); i++) {
                    // A non-object element makes this cast throw, and the catch then returns -1
                    // with the entries added so far left in the list.
                    JSONObject jsonObj = (JSONObject) jsupdateInfoArray.get(i);
                    IdentityInfo pInfo = null;
                    if (jsonObj != null) {
                        pInfo = new IdentityInfo();

                        //获取身份
                        int identity = optInt(jsonObj, "identity");
                        pInfo.setIdentity(identity);

                        String portrait = optString(jsonObj, "portrait");
                        pInfo.setPortrait(portrait);

                        pInfo.setCarId(optInt(jsonObj, "carId"));
                        pInfo.setCarName(optString(jsonObj, "carName"));
                        pInfo.setCarLastDay(optInt(jsonObj, "carLastDay"));
                        pInfo.setShowMoney(optInt(jsonObj, "showMoney"));
                        pInfo.setPropId(optInt(jsonObj, "propId"));
                        pInfo.setPropLastDay(optInt(jsonObj, "propLastDay"));
                        pInfo.setTitle(optString(jsonObj, "title"));
                        identityList.add(pInfo);
                    }

                }
            }

        } catch (Exception je) {
            je.printStackTrace();
            errorCode = -1;
        }
        return errorCode;

    }

    // Clear
    public final void clear() {
        if (identityList != null)
            identityList.clear();
        json = null;
    }

    public final long getUserId() {
        return userId;
    }

    public final boolean isAreaChanged() {
        return areaChanged;
    }

    public final boolean isCanInvite() {
        return canInvite;
    }

    public final ArrayList getIdentityList() {
        return identityList;
    }
}
