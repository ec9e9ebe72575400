/*
 * Builds the request URLs that the client sends to its server. Most public static methods fill a
 * JSONObject with a FuncTag, the shared a, c and platform fields, and values from their arguments
 * or from UserManager, then append the unescaped JSON text to a ServerConfig base: entranceUrl,
 * entranceBackupUrl, apiEntranceUrl, orderUrl or orderQueryUrl. A few list builders instead form a
 * CDN file path under siteUrl. Signed builders also build a "key:value" string that repeats the
 * JSON fields in case-insensitive alphabetical key order, split off its last value, and pass both
 * parts to PlayerEngine.EncodeMD5 to get the sv field. No state is kept here, so each call
 * reflects the session as it is at that moment.
 */
package com.galmeto.meshow.http;

import android.text.TextUtils;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.StreamSource;
import com.galmeto.meshow.model.ReportRecord;
import com.galmeto.meshow.model.DeviceInfo;
import com.galmeto.meshow.model.SessionInfo;
import com.galmeto.meshow.model.UserInfoBase;
import com.galmeto.meshow.model.WeChatLoginInfo;
import com.galmeto.meshow.room.videoplayer.PlayerEngine;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields. Each builder re-reads UserManager when it runs, so a URL built before a login
 * carries different userId and token values than one built after it.
 */
public final class RequestUrlBuilder {

    /**
     * Sends the current userId and token with the caller's pictureType. No sv is computed, so no
     * sign string has to stay in step with these fields.
     */
    public static String buildPictureUploadUrl(int pictureType) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("FuncTag", 10004001);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("pictureType", pictureType);
            obj.put("platform", 2);
            obj.put("a", 5);
            // The channel id is put as an Integer through Integer.valueOf, so "c" is a JSON number
            // here, while the sign strings in this class concatenate the same id as text.
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerConfig.entranceUrl + obj.toString();
    }


    /**
     * Only forwards to buildSignedUpUrl, where the token and openId pair is turned into the up
     * value.
     */
    public static String buildUpLoginUrl(String token, String openId, long referrerId) {
        return buildSignedUpUrl(token, openId,  referrerId);

    }

    /**
     * Encodes token and openId into up, signs the same fields the JSON carries, and targets
     * entranceBackupUrl. Example with channel id 7, device id D and referrerId 0: the prefix
     * becomes "a:5c:7channel:7deviceUId:DFuncTag:40020002platform:2up:", and up goes in as
     * EncodeMD5's second argument.
     */
    private static String buildSignedUpUrl(String token, String openId, long referrerId) {
        String up = MeshowUtil.encodeUp(token, openId);

        // sign string: "key:value" pairs in key order, the last value is passed separately
        String paramString = "a:5" + "c:" + UserManager.getInstance().getChannelId() +  "channel:" + UserManager.getInstance().getChannelId();

        // The device id is signed only when it is present. The later put of a null deviceUId
        // removes that key from the JSON, since org.json drops a mapping whose value is null, so
        // both sides leave it out together.
        if (MeshowUtil.getDeviceUId() != null) {
            paramString += "deviceUId:" + MeshowUtil.getDeviceUId();
        }
        paramString += "FuncTag:40020002platform:2";
        // referrerId is added to both the sign string and the JSON only when it is positive. Zero
        // or a negative value leaves it out of both, so the two stay matched.
        if (referrerId > 0) {
            paramString += "referrerId:" + referrerId;
        }
        // up is the last key, so the prefix ends with "up:" and the up value becomes the second
        // argument. A new field whose key sorts after up would have to go behind this split.
        String sv = PlayerEngine.EncodeMD5(paramString + "up:", up);

        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("channel", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("deviceUId", MeshowUtil.getDeviceUId());
            obj.put("FuncTag", 40020002);
            obj.put("platform", 2);
            if (referrerId > 0)
                obj.put("referrerId", referrerId);
            obj.put("up", up);
            obj.put("sv",sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Several signed builders target entranceBackupUrl. buildGuestUserUrl, buildUserSigUrl,
        // buildDeviceSignUrl and buildPhoneSignedVerifyUrl also sign, but they use entranceUrl.
        return ServerConfig.entranceBackupUrl + obj.toString();
    }

    /**
     * Only forwards to buildVersionQueryUrl.
     */
    public static String buildVersionCheckUrl(int versionId) {
        return buildVersionQueryUrl(versionId);

    }

    /**
     * Signs a, c, the optional deviceUId, FuncTag, platform and version, and splits off the
     * version number as the final value. Example: versionId 120, channel 7, no device id gives the
     * prefix "a:5c:7FuncTag:40000005platform:2version:" and the value "120".
     */
    private static String buildVersionQueryUrl(int versionId) {
        String paramString = "a:5" + "c:" + UserManager.getInstance().getChannelId();
        if (MeshowUtil.getDeviceUId() != null) {
            paramString += "deviceUId:" + MeshowUtil.getDeviceUId();
        }
        paramString += "FuncTag:40000005platform:2" + "version:";
        String sv = PlayerEngine.EncodeMD5(paramString, versionId+"");

        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("deviceUId", MeshowUtil.getDeviceUId());
            obj.put("FuncTag", 40000005);
            obj.put("platform", 2);
            obj.put("version", versionId);
            obj.put("sv",sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerConfig.entranceBackupUrl + obj.toString();
    }

    /**
     * platform is the final key here. The prefix ends with "platform:", and the literal 2 is
     * passed as the split-off value because no later key is sent. The JSON puts a null device id,
     * which drops the key, matching the skipped sign segment.
     */
    public static String buildGuestUserUrl() {
        String paramString =  "a:5" +"c:" + UserManager.getInstance().getChannelId();
        if (MeshowUtil.getDeviceUId() != null) {
            paramString += "deviceUId:" + MeshowUtil.getDeviceUId();
        }
        paramString += "FuncTag:" + 40000016 + "platform:";
        String sv = PlayerEngine.EncodeMD5( paramString, 2+"");

        JSONObject obj = new JSONObject();
        try {
            obj.put("FuncTag", 40000016);
            obj.put("deviceUId", MeshowUtil.getDeviceUId());
            obj.put("platform", 2);
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("sv", sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Only forwards. The type argument picks one of the three request shapes built in
     * buildLoginUrlByType.
     */
    public static String buildLoginUrl(String unionId, String account, String password, int type, boolean encodeUp) {
        return buildLoginUrlByType(unionId, account, password, type, encodeUp);
    }

    /**
     * Chooses by type. Types -4, -3 and -2 build an up-based request under FuncTag 40020001. Types
     * 1, 2, 3, 4, 11 and 20 build a loginType and uuid request under 40020005. Any other type
     * returns entranceBackupUrl with nothing appended. An encoding failure in the second shape
     * returns null.
     */
    private static String buildLoginUrlByType(String unionId, String account, String password, int type, boolean encodeUp) {
        String url = null;
        switch (type) {
            case -4:
            case -3:
            case -2: {
                JSONObject obj = new JSONObject();
                // When encodeUp is true, MeshowUtil.encodeUp combines account and password, and
                // the result replaces account. When it is false, the caller must already pass the
                // encoded up in account, and password is not read in this branch.
                if (encodeUp) {
                    account = MeshowUtil.encodeUp(account, password);
                }
                // This sign string has no deviceUId, unlike the other login shape. The JSON below
                // must not gain one unless it is also added here between c and FuncTag.
                String paramString = "a:5" + "c:" + UserManager.getInstance().getChannelId()
                        + "FuncTag:40020001platform:2" + "up:";
                LogUtil.info("HtmlRequestFormer", "getSafeLoginUrl,paramUnite= " + paramString);
                String sv = PlayerEngine.EncodeMD5(paramString, account);
                try {
                    obj.put("a", 5);
                    obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
                    obj.put("FuncTag", 40020001);
                    obj.put("platform", 2);
                    obj.put("up", account);
                    obj.put("sv", sv);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                url = ServerConfig.entranceBackupUrl + obj.toString();
                break;
            }

            case 1:
            case 2:
            case 3:
            case 4:
            case 11:
            case 20: {
                // The JSON is filled before the sign string in this branch. Both list a, c, the
                // optional deviceUId, FuncTag, loginType and platform in that order. The optional
                // unionid and the uuid are added to both further down.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("a", 5);
                    obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
                    if (MeshowUtil.getDeviceUId() != null)
                        obj.put("deviceUId", MeshowUtil.getDeviceUId());
                    obj.put("FuncTag", 40020005);
                    obj.put("loginType", type);
                    obj.put("platform", 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String paramString = "a:5" + "c:" + UserManager.getInstance().getChannelId();

                if (MeshowUtil.getDeviceUId() != null) {
                    paramString += "deviceUId:" + MeshowUtil.getDeviceUId();
                }

                paramString += "FuncTag:" + 40020005
                        + "loginType:" + type
                        + "platform:" + 2;

                String param;
                try {
                    // param is "uuid=" plus the URL-encoded account, or null when account is
                    // empty. Example: account "ab c" gives "uuid=ab+c", because URLEncoder turns a
                    // space into '+'.
                    param = ! TextUtils.isEmpty(account) ? "uuid=" + URLEncoder.encode(account, "UTF-8") : null;
                } catch (UnsupportedEncodingException e1) {
                    // UTF-8 is a charset that every Java platform must support, so this branch is
                    // not expected to run. If it does, url is still null and the method returns
                    // null.
                    e1.printStackTrace();
                    // no url can be built without the uuid
                    break;
                }

                // unionid is added only when it is non-empty. The same encoded string goes into
                // the sign string and the JSON. It sorts between platform and uuid, so it must be
                // appended before the "uuid:" suffix.
                if (! TextUtils.isEmpty(unionId)) {
                    try {
                        LogUtil.info("HtmlRequestFormer", "wechatUnionId = " + unionId);
                        String unionid = "unionid="+ URLEncoder.encode(unionId, "UTF-8");
                        // EncodeUserNameAndPassword receives the whole "unionid=<encoded>" text,
                        // key included, in the same way the uuid below is handled.
                        String encodedUnionId = PlayerEngine.EncodeUserNameAndPassword(unionid);
                        paramString += "unionid:" + encodedUnionId;
                        obj.put("unionid", encodedUnionId);
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // uuid is the last key. Its encoded value is both EncodeMD5's second argument and
                // the uuid field, so the two must be the same string.
                paramString += "uuid:";
                String uuid = PlayerEngine.EncodeUserNameAndPassword(param);
                String sv = PlayerEngine.EncodeMD5(paramString, uuid);
                try {
                    obj.put("uuid", uuid);
                    obj.put("sv", sv);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                url = ServerConfig.entranceBackupUrl + obj.toString();
                break;
            }

            default:
                // Unlisted types get the bare backup base URL, with no FuncTag and no fields.
                url = ServerConfig.entranceBackupUrl;
                break;
        }
        return url;
    }

    /**
     * Signs only FuncTag, platform and userId, with no a or c, and passes the user id as text as
     * the final value. The JSON also carries userId as a string, not a number.
     */
    public static String buildUserSigUrl(long userId) {
        String toUserId = String.valueOf(userId);
        JSONObject obj = new JSONObject();
        try {
            obj.put("FuncTag", 40020007);
            obj.put("userId", toUserId);
            obj.put("platform", 2);
            String sv = PlayerEngine.EncodeMD5("FuncTag:" +  40020007 + "platform:" + 2
                    + "userId:", toUserId);
            obj.put("sv",sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * fileName fills both videoTitle and videoContent after URL encoding. vframeSeconds is half of
     * length by integer division, so length 9 gives 4 and length 1 gives 0.
     */
    public static String buildVideoUploadUrl(String fileName, int length, int isRotate) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("FuncTag", 10002050);
            obj.put("platform", 2);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("resumeUp", 1); //  1 标识 断点续传
            obj.put("mimeType",1);

            obj.put("resType", 1);
            obj.put("newsType", 11);
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("vframeSeconds", length / 2);
            obj.put("rotate", isRotate);
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            // This inner catch means an encoding failure skips only the title and content, and
            // every other field is kept.
            try {
                obj.put("videoTitle", URLEncoder.encode(fileName, "utf-8"));
                obj.put("videoContent", URLEncoder.encode(fileName, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl +obj.toString();

    }

    /**
     * The token is sent only when toUserId equals the logged-in user, so a request for another
     * user's list carries no token.
     */
    public static String buildNewsListUrl(int countPerPage, int pageIndex, long toUserId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("FuncTag", 10002052);
            obj.put("platform", 2);
            obj.put("userId", toUserId);
            obj.put("resType", 1);
            if (toUserId == UserManager.getInstance().getUserId())
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("countPerPage", countPerPage);
            obj.put("pageIndex", pageIndex);
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl +obj.toString();
    }

    /**
     * Carries no user fields, only newsId with the shared a, c and platform.
     */
    public static String buildPlayCountUrl(long newsId) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("FuncTag",10002053 );
            obj.put("platform", 2);
            obj.put("newsId", newsId);
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl +obj.toString();
    }

    /**
     * Deletes with the current user's id and token. resType is 1, as in buildNewsListUrl.
     */
    public static String buildWorkDeleteUrl(long newsId) {

        JSONObject obj = new JSONObject();
        try {
            obj.put("FuncTag",10002055);
            obj.put("platform", 2);
            obj.put("newsId", newsId);
            obj.put("resType", 1);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl +obj.toString();
    }

    /**
     * Builds a CDN file path instead of a JSON query. Fields are joined as key-value with '-' and
     * separated by '_'. Example: catalogId "12", channel 7, start 0, offset 20 gives siteUrl +
     * "/CDN/output/M/1/I/10002002/P/a-5_c-7_platform-2_start-0_offset-20_catalogId-12/json.js".
     */
    public static String buildCatalogListCdnUrl(String catalogId, int start, int offset) {
        int type = 0;
        // A catalogId that is null or not an integer leaves type at 0 after the stack trace is
        // printed. The catalogId segment is then left out, just as it is for zero or negative ids.
        try {
            type = Integer.valueOf(catalogId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuilder order = new StringBuilder();
        order.append("a-5").append("_c-").append(Integer.valueOf(UserManager.getInstance().getChannelId())).append("_platform-2").append("_start-").append(start).append("_offset-").append(offset);

        if (type > 0) {
            order.append("_catalogId-").append(type);
        }

        StringBuilder StringBuilder = new StringBuilder();
        StringBuilder.append(ServerConfig.siteUrl).append("/CDN/output/M/1/I/10002002").append("/P/").append(order.toString()).append("/json.js");
        return StringBuilder.toString();
    }

    /**
     * Returns null unless user and its uuid are both non-null. An empty uuid still passes this
     * check and reaches the signed builder.
     */
    public static String buildRegisterUrl(UserInfoBase user) {
        if (user != null && user.getUuid() != null)
          return buildSafeRegisterUrl(user);

        return null;
    }

    /**
     * Builds the registration request. The uuid is wrapped as "uuid=<encoded>" and run through
     * EncodeUserNameAndPassword, then signed as the final value after the profile, session,
     * unionid and userId fields, in key order.
     */
    private static String buildSafeRegisterUrl(UserInfoBase userinfo) {
        String url = null;
        String param =  null;
        try {
            if (! TextUtils.isEmpty(userinfo.getUuid()))
                param = "uuid=" + URLEncoder.encode(userinfo.getUuid(), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return param;
        }

		String paramString;
		String sv;
		param = PlayerEngine.EncodeUserNameAndPassword(param);
        String unionId = userinfo.getUnionId();
        String sessionId = "";

        LogUtil.info("HtmlRequestFormer", "getSafeRegisterUrl,userinfo = " + userinfo);
        // Only a WeChatLoginInfo supplies a sessionId. The log shows "***" instead of the value
        // when one exists. For other user types sessionId stays "" and is skipped in both the sign
        // string and the JSON.
        if (userinfo instanceof WeChatLoginInfo) {
            WeChatLoginInfo weChatLoginInfo = (WeChatLoginInfo) userinfo;
            sessionId = weChatLoginInfo.getSessionId();

            LogUtil.info("HtmlRequestFormer", "getSafeRegisterUrl,sessionId = " + (TextUtils.isEmpty(sessionId) ? "empty" : "***"));
        }

        paramString = "a:5" + "c:" + UserManager.getInstance().getChannelId() + "channel:" +  UserManager.getInstance().getChannelId()
                + "deviceUId:" + MeshowUtil.getDeviceUId();

        // The sign string takes gender, nickname and openPlatform as the getters return them. The
        // JSON further down sends the nickname URL-encoded instead.
        paramString += "FuncTag:" + 40020003 + "gender:" + userinfo.getGender()
                + "nickname:"+ userinfo.getNickname()
                + "openPlatform:" + userinfo.getOpenPlatform();
                // photo is signed only when it is non-null. The JSON put with a null photo drops
                // the key, so both sides agree.
                if (userinfo.getPhoto() != null) {
                    paramString += "photo:" + userinfo.getPhoto();
                }
                paramString += "platform:" + 2;

        if (sessionId != null && !sessionId.equals("")) {
            paramString += "sessionId:" + sessionId;
        }

        // unionid sorts after sessionId and before userId; the JSON put below sends the same value.
        String encodedUnionId = null;
        if (! TextUtils.isEmpty(unionId)) {
            try {
                String unionid = "unionid="+ URLEncoder.encode(unionId, "UTF-8");
                encodedUnionId = PlayerEngine.EncodeUserNameAndPassword(unionid);
                paramString += "unionid:" + encodedUnionId;
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }

                // userId is signed and sent only for a positive id, so a registration with no
                // logged-in user leaves it out of both.
                if (UserManager.getInstance().getUserId() > 0) {
                    paramString += "userId:" + UserManager.getInstance().getUserId();
                }

                // uuid closes the key order. param, already passed through
                // EncodeUserNameAndPassword, is both EncodeMD5's final argument and the uuid
                // field.
                paramString+= "uuid:";
                sv = PlayerEngine.EncodeMD5(paramString, param);

                JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("channel", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("deviceUId", MeshowUtil.getDeviceUId());
            obj.put("FuncTag", 40020003);
            obj.put("gender", userinfo.getGender());
            try {
                // An empty nickname is left out of the JSON. An encoding failure also leaves it
                // out, while the puts that follow still run.
                if (! TextUtils.isEmpty(userinfo.getNickname()))
                    obj.put("nickname", URLEncoder.encode(userinfo.getNickname(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            obj.put("openPlatform",userinfo.getOpenPlatform());
            obj.put("photo", userinfo.getPhoto());
            obj.put("platform", 2);
            if (sessionId != null && !sessionId.equals("")) {
                obj.put("sessionId", sessionId);
            }
            if (encodedUnionId != null) {
                obj.put("unionid", encodedUnionId);
            }
            if (UserManager.getInstance().getUserId() > 0) {
                obj.put("userId", UserManager.getInstance().getUserId());
            }
            obj.put("uuid",param);
            obj.put("sv",sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        url = ServerConfig.entranceBackupUrl + obj.toString();

        return url;
    }

    /**
     * gender is always sent. nickname is sent only when it is non-empty and differs from
     * UserManager's current nickname. followedIds is sent only when it is non-empty.
     */
    public static String buildGenderNicknameUrl(String followedIds,int gender,String nickname) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 40030003);
            obj.put("platform", 2);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("gender", gender);
            if (!TextUtils.isEmpty(nickname) && (! TextUtils.equals(nickname, UserManager.getInstance().getNickname()))) {

                // Double quotes are backslash-escaped before URL encoding. For example, a"b
                // becomes a\"b and is sent as a%5C%22b.
                String mNick = nickname.replace("\"", "\\\"");
                obj.put("nickname", URLEncoder.encode(mNick, "UTF-8"));
            }
            if (followedIds != null && !"".equals(followedIds)) {
                obj.put("followedIds", followedIds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Sends only fields that are set or changed. Nickname goes when it differs from the current
     * one; gender and city go when not -1 and different; photo, introduce and school go when
     * non-empty. A null sessionInfo throws inside the try, the Exception handler catches it, and
     * the URL carries only the base fields.
     */
    public static String buildUserProfileUpdateUrl(SessionInfo sessionInfo) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 40030002);
            obj.put("platform", 2);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());


            if (!TextUtils.isEmpty(sessionInfo.getNickname())) {

                if (! sessionInfo.getNickname().equals(UserManager.getInstance().getNickname())) {
                    try {
                        if (!TextUtils.isEmpty(sessionInfo.getNickname())) {
                            String mNick = sessionInfo.getNickname().replace("\"", "\\\"");
                            LogUtil.info("request", "nickname = " + mNick);
                            obj.put("nickname", URLEncoder.encode(mNick, "UTF-8"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // -1 marks an unset gender or city, so -1 is never sent, even when the stored value
            // differs.
            if (sessionInfo.getGender() != -1 && sessionInfo.getGender() != UserManager.getInstance().getGender()) {
                obj.put("gender", sessionInfo.getGender());
            }
            if (sessionInfo.getCityId() != -1 && sessionInfo.getCityId() != UserManager.getInstance().getCityId()) {
                obj.put("city", sessionInfo.getCityId());
            }

            if (!TextUtils.isEmpty(sessionInfo.getPhoto())) {
                obj.put("photo", sessionInfo.getPhoto());
            }
            if (!TextUtils.isEmpty(sessionInfo.getIntroduce()))
                obj.put("introduce", URLEncoder.encode(sessionInfo.getIntroduce(), "UTF-8"));
            if (!TextUtils.isEmpty(sessionInfo.getSchool()))
                obj.put("school", URLEncoder.encode(sessionInfo.getSchool(), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * The caller chooses the FuncTag through flag, so one builder serves several paged queries
     * keyed by userId. No token is sent.
     */
    public static String buildPagedUserUrl(int flag, long userId, int curPage) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", flag);
            obj.put("platform", 2);
            obj.put("userId", userId);
            obj.put("pageIndex", curPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * start is sent under the version key and r under inRoom. userId comes from the caller, not
     * from UserManager.
     */
    public static String buildDynamicsPageUrl(int start, long userId,int index, int offset, int r)  {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10006004);
            obj.put("userId", userId);
            obj.put("version", start);
            obj.put("pageIndex", index);
            obj.put("countPerPage", offset);
            obj.put("inRoom", r);
            obj.put("platform", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * token and the c parameter come from the caller; c is sent as version. Only the channel id is
     * read from UserManager.
     */
    public static String buildNewsShareUrl(long userId, int newsId, String token, String c) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10006012);
            obj.put("userId", userId);
            obj.put("newsId", newsId);
            obj.put("token", token);
            obj.put("platform", 2);
            obj.put("version", c);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * A userId of 0 is left out. The page size is fixed at 10, and version is sent under refresh.
     */
    public static String buildNewsFeedUrl(long userId,int index,long version) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10006014);
            if (userId != 0) {
                obj.put("userId",userId);
            }
            obj.put("pageIndex", index);
            obj.put("countPerPage", 10);
            obj.put("refresh", version);
            obj.put("platform", 2);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * offset is a String here, so it is sent as a JSON string, unlike the int offsets in the other
     * list builders.
     */
    public static String buildNewsCommentsUrl(int newsId,int start,String offset) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10006007);
            obj.put("newsId", newsId);
            obj.put("start", start);
            obj.put("offset", offset);
            obj.put("platform", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();

    }

    /**
     * Sends the current user's token and id but no platform field, unlike buildWorkDeleteUrl.
     */
    public static String buildNewsDeleteUrl(int newsId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10006003);
            obj.put("newsId", newsId);
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("userId", UserManager.getInstance().getUserId());
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * The comment is URL-encoded when it is non-empty, and a nonzero fromUserId is sent as
     * toUserId. An encoding failure ends the try early, so platform and toUserId are then left out
     * as well.
     */
    public static String buildNewsCommentPostUrl(long userId, long fromUserId, int newsId, String token, String comment) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10006005);
            obj.put("userId", userId);
            obj.put("token", token);
            obj.put("newsId", newsId);
            if (!TextUtils.isEmpty(comment))
                obj.put("content", URLEncoder.encode(comment, "UTF-8"));
            obj.put("platform", 2);
            if (fromUserId != 0)
                obj.put("toUserId", fromUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * earningsCount is sent as rewardCount. toUserid is added only when it is nonzero.
     */
    public static String buildNewsRewardUrl(long userId, long toUserid, long newsId, String token, long earningsCount) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10006013);
            obj.put("userId", userId);
            obj.put("token", token);
            obj.put("newsId", newsId);
            obj.put("rewardCount", earningsCount);
            obj.put("platform", 2);
            if (toUserid != 0) {
                obj.put("toUserId", toUserid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Needs only newsId beyond the shared fields, and sends no user or token.
     */
    public static String buildNewsTopRewardersUrl(int newsId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10006015);
            obj.put("newsId", newsId);
            obj.put("platform", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Has no parameters. The request holds just the shared fields and its FuncTag.
     */
    public static String buildRewardOptionsUrl() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10006016);
            obj.put("platform", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * A plain paged list that uses start and offset rather than pageIndex.
     */
    public static String buildMatchListUrl(int start,int offset) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10002025);
            obj.put("platform", 2);
            obj.put("start",start);
            obj.put("offset",offset);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Sends matchId alone, without user fields.
     */
    public static String buildMatchDetailUrl(long matchId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10002026);
            obj.put("platform", 2);
            obj.put("matchId",matchId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * The matchId argument is sent under the playId key.
     */
    public static String buildPlayListUrl(int start, int offset, long matchId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10002027);
            obj.put("platform", 2);
            obj.put("playId", matchId);
            obj.put("start", start);
            obj.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * The token is put only when it is non-null. The caller's userId is used, not the stored one.
     */
    public static String buildMsgListUrl(long userId, int curPage, int perPageCount, int maxType) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10006101);
            obj.put("userId", userId);
            if (UserManager.getInstance().getToken() != null)
                obj.put("token", UserManager.getInstance().getToken());
            obj.put("platform", 2);
            obj.put("curPage", curPage);
            obj.put("perPageCount", perPageCount);
            obj.put("maxType", maxType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * startTime and lastReadTime of 0 are treated as absent and left out.
     */
    public static String buildMsgHistoryUrl(long userId, int curPage, int perPageCount, int msgType, long startTime, long lastReadTime) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10006104);
            obj.put("userId", userId);
            if (UserManager.getInstance().getToken() != null)
                obj.put("token", UserManager.getInstance().getToken());
            obj.put("platform", 2);
            obj.put("curPage", curPage);
            obj.put("perPageCount", perPageCount);
            obj.put("msgType", msgType);
            if (startTime != 0) {
                obj.put("startTime", startTime);
            }
            if (lastReadTime != 0) {
                obj.put("lastReadTime", lastReadTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * context and msgType are sent only for deleteType 2. Other delete types send just deleteType
     * with the user's id and token.
     */
    public static String buildMsgDeleteUrl(int deleteType, long sourceId, int sourceType) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10006103);
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("platform", 2);
            obj.put("deleteType", deleteType);
            if (deleteType == 2) {
                obj.put("context", sourceId);
                obj.put("msgType", sourceType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * The token is added only when userId is the logged-in user's own id.
     */
    public static String buildUserHomeUrl(long userId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 40030001);
            obj.put("platform", 2);
            obj.put("userId", userId);
            if(userId == UserManager.getInstance().getUserId()) {
                obj.put("token", UserManager.getInstance().getToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * sendMethod is sent under the idType key.
     */
    public static String buildLuckyDrawUrl(int luckyId, int sendMethod) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("luckyId", luckyId);
            obj.put("idType", sendMethod);
            obj.put("FuncTag", 10005046);
            obj.put("platform", 2);
            obj.put("userId", UserManager.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * couponId is sent under the ucId key.
     */
    public static String buildCouponDetailUrl(int couponId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("ucId", couponId);
            obj.put("FuncTag", 10005033);
            obj.put("platform", 2);
            obj.put("userId", UserManager.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Uses the caller's userId and sends no token.
     */
    public static String buildUserFollowPageUrl(long userId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10005042);
            obj.put("platform", 2);
            obj.put("userId", userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * The single followedId is sent under the plural followedIds key.
     */
    public static String buildFollowUrl(long followedId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10003001);
            obj.put("platform", 2);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("followedIds", followedId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * The followedId argument is sent as canceledId.
     */
    public static String buildUnfollowUrl(long followedId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10003002);
            obj.put("platform", 2);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("canceledId", followedId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * URLEncoder.encode without a charset uses the platform default. Backslashes first become %5C,
     * and replaceAll then doubles them, so "a\b" is sent as "a%5C%5Cb".
     */
    public static String buildFeedbackUrl(String content) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10007001);
            obj.put("platform", 2);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
            if(!TextUtils.isEmpty(content)){
                obj.put("content", URLEncoder.encode(content).replaceAll("%5C", "%5C%5C"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * osVersion is sent as sdkVersion, next to versionCode and versionName.
     */
    public static String buildVersionReportUrl(int versionCode, String versionName, int osVersion) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10007002);
            obj.put("platform", 2);
            obj.put("versionCode", versionCode);
            obj.put("versionName", versionName);
            obj.put("sdkVersion", osVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Only forwards to buildDpSignedUrl.
     */
    public static String buildUpdateDpUrl(String token, String dp) {
        return buildDpSignedUrl(token, dp);
    }

    /**
     * An empty token falls back to UserManager's up. dp is replaced by the
     * EncodeUserNameAndPassword result of "dp=<dp>" before signing, so the sign string and the
     * JSON share it. The user id as text is the final value.
     */
    private static String buildDpSignedUrl(String token, String dp) {
        if (TextUtils.isEmpty(token))
            token = UserManager.getInstance().getUp();

        dp = PlayerEngine.EncodeUserNameAndPassword("dp="+dp);

        String sv = PlayerEngine.EncodeMD5( "a:5" +"c:" + UserManager.getInstance().getChannelId()
                + "dp:" + dp + "FuncTag:40000008platform:2" +
                "token:" + UserManager.getInstance().getToken() + "up:" + token + "userId:", UserManager.getInstance().getUserId()+"");


        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("dp", dp);
            obj.put("FuncTag", 40000008);
            obj.put("platform", 2);
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("up", token);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("sv", sv);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerConfig.entranceBackupUrl + obj.toString();
    }

    /**
     * Only forwards to buildUpdateUpSignedUrl.
     */
    public static String buildUpdateUpUrl(String token) {
        return buildUpdateUpSignedUrl(token);
    }

    /**
     * Sends the user's id and token under its FuncTag. No sv is computed.
     */
    public static String buildCheckinUrl() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("FuncTag", 30030002);
            obj.put("platform", 2);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * encodeUp combines the current user id, given first, with the caller's token, and the result
     * becomes up for both the sign string and the JSON. Keys run a, c, FuncTag, platform, token
     * and up, with the user id as the final value.
     */
    private static String buildUpdateUpSignedUrl(String token) {

        String openId = UserManager.getInstance().getUserId()+"";
        token = MeshowUtil.encodeUp(openId, token);

        String sv = PlayerEngine.EncodeMD5("a:5" +"c:" + UserManager.getInstance().getChannelId() + "FuncTag:" + 40000012 + "platform:" + 2 +
                "token:" + UserManager.getInstance().getToken() + "up:" + token + "userId:", UserManager.getInstance().getUserId()+"");

        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 40000012);
            obj.put("up", token);
            obj.put("platform", 2);
            obj.put("sv", sv);
            obj.put("token",UserManager.getInstance().getToken());
            obj.put("userId", UserManager.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceBackupUrl + obj.toString();
    }

    /**
     * photoId and photoUrl are sent as given, with the user's id and token.
     */
    public static String buildPhotoUpdateUrl(int photoId, String url) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10004002);
            obj.put("platform", 2);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("photoId", photoId);
            obj.put("photoUrl", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * keyword is URL-encoded and added only when the search text is non-empty. An empty search
     * still sends start and offset.
     */
    public static String buildSearchUrl(String searchContent, int start, int offset) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 40010002);
            obj.put("platform", 2);
            obj.put("start", start);
            obj.put("offset", offset);
            try {
                if(!TextUtils.isEmpty(searchContent)){
                    obj.put("keyword", URLEncoder.encode(searchContent, "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * The token is sent only when it is non-empty. A null dvcInfo throws NullPointerException out
     * of the method, because only JSONException is caught.
     */
    public static String buildDeviceInfoUrl(DeviceInfo dvcInfo) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10007003);
            obj.put("platform", 2);
            obj.put("userId", UserManager.getInstance().getUserId());
            if (!TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                obj.put("token", UserManager.getInstance().getToken());
            }
            obj.put("imei",dvcInfo.imei);
            obj.put("ipSource",dvcInfo.ipSource);
            obj.put("ipVersion",dvcInfo.ipVersion);
            obj.put("model",dvcInfo.model);
            obj.put("release",dvcInfo.release);
            obj.put("screenHeight",dvcInfo.screenHeight);
            obj.put("screenWidth",dvcInfo.screenWidth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every space in the serialized JSON, in any value, is replaced with %20 after toString.
        // For example, a model string "A B" is sent as "A%20B". Other characters are left as they
        // are.
        return ServerConfig.entranceUrl + obj.toString().replaceAll(" ", "%20");
    }

    public static String buildStartupReportUrl() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10009001);
            obj.put("platform", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * propId and periodOfValidity are always sent. referrerId is added only when it is positive.
     */
    public static String buildPropUseUrl(int propId, int periodOfValidity,long referrerId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10005010);
            obj.put("platform", 2);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("propId", propId);
            obj.put("periodOfValidity", periodOfValidity);
            if (referrerId > 0) {
                obj.put("referrerId", referrerId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Only pageIndex varies. The page size of 20, orderBy 0, sortMode "asc" and category 0 are
     * fixed.
     */
    public static String buildPropListUrl(int index) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10005011);
            obj.put("platform", 2);
            obj.put("pageIndex", index);
            obj.put("numPerPage", 20);
            obj.put("orderBy", 0);
            obj.put("sortMode", "asc");
            obj.put("category", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Sends carId with fixed validity 12, accessMode 1 and an empty giveTo string.
     */
    public static String buildCarGiveUrl(int carId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a",5);
            obj.put("c",Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag",10005012);
            obj.put("platform",2);
            obj.put("userId",UserManager.getInstance().getUserId());
            obj.put("token",UserManager.getInstance().getToken());
            obj.put("carId",carId);
            obj.put("validity",12);
            obj.put("accessMode",1);
            obj.put("giveTo","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl+obj.toString();
    }

    /**
     * Looks up by the caller's userId without a token.
     */
    public static String buildPropInfoUrl(long userId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10005019);
            obj.put("platform", 2);
            obj.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Looks up by the caller's userId without a token.
     */
    public static String buildUserLevelUrl(long userId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10005052);
            obj.put("platform", 2);
            obj.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Sends the current user's id and token under this FuncTag.
     */
    public static String buildAccountInfoUrl() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10005057);
            obj.put("platform", 2);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }


    /**
     * Has the same shape as buildAccountInfoUrl; only the FuncTag differs.
     */
    public static String buildWalletInfoUrl() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10005044);
            obj.put("platform", 2);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Looks up by the caller's userId without a token.
     */
    public static String buildUserDataUrl(long userId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10005025);
            obj.put("platform", 2);
            obj.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Carries only the shared fields and its FuncTag.
     */
    public static String buildPropCatalogUrl() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10005014);
            obj.put("platform", 2);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * money is multiplied by 100 for payMoney, so 6 becomes 600, and paymentMode is 8. This is int
     * arithmetic, so money above 21474836 overflows. appId, params, referrerId and couponId are
     * added only when set. The result targets apiEntranceUrl.
     */
    public static String buildPaymentUrl(int money,long referrerId,int couponId,String appId,String params) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10005026);
            obj.put("platform", 2);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());

            obj.put("paymentMode", 8);
            obj.put("payMoney", money * 100);

            if (!TextUtils.isEmpty(appId)) {
                obj.put("appId", appId);
            }
            if (!TextUtils.isEmpty(params)) {
                obj.put("params", params);
            }
            if (referrerId > 0) {
                obj.put("referrerId", referrerId);
            }
            if (couponId > 0) {
                obj.put("couponId", couponId);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return ServerConfig.apiEntranceUrl+obj.toString();
    }

    /**
     * In debug builds this sends a JSON query with just FuncTag and platform. Otherwise it uses a
     * CDN path. Example: version 3, channel 7 gives siteUrl +
     * "/CDN/output/M/1440/I/10002006/P/platform-2_a-5_c-7_isTop-1_version-3/json.js".
     */
    public static String buildActivityListUrl(int version) {
        String url = null;
        if (ServerConfig.isDebug) {
            JSONObject object = new JSONObject();
            try {
                object.put("FuncTag", 10002006);
                object.put("platform", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            url = ServerConfig.entranceUrl + object.toString();
        } else {
            String order = "isTop-1_version-" + version + "";
            url = buildCdnUrl(10002006, 1440, order);
        }
        return url;
    }

    /**
     * Card payment sends paymentMode 4 and payMoney scaled by 100, like buildPaymentUrl. It also
     * carries the card fields, a generated orderId, and the same optional appId, params,
     * referrerId and couponId.
     */
    public static String buildCardPaymentUrl(int money, int cardValue, String cardCode, String cardPwd, int cardType,long referrerId,int couponId,String appId,String params) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10005017);
            obj.put("platform", 2);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("paymentMode", 4);
            obj.put("payMoney",money * 100);
            // SimpleDateFormat uses the default time zone, so the day part follows the device
            // settings. The orderId is that day, then the fixed middle segment, then the current
            // milliseconds divided by 10.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            long time = System.currentTimeMillis();

            obj.put("orderId",simpleDateFormat.format(time)+"-"+"191180-"+time/10);
            obj.put("cardValue", cardValue);
            obj.put("cardCode",cardCode);
            obj.put("cardPwd",cardPwd);
            obj.put("cardType", cardType);
            if (!TextUtils.isEmpty(appId)) {
                obj.put("appId", appId);
            }
            if (!TextUtils.isEmpty(params)) {
                obj.put("params", params);
            }
            if (referrerId > 0) {
                obj.put("referrerId", referrerId);
            }
            if (couponId > 0) {
                obj.put("couponId",couponId);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return ServerConfig.apiEntranceUrl+obj.toString();
    }

    /**
     * Pages by pageIndex for the caller's userId, without a token.
     */
    public static String buildPagedMsgUrl(long userId, int page) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10004003);
            obj.put("platform", 2);
            obj.put("userId", userId);
            obj.put("pageIndex", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * nickname and toNickname are put as returned, without the URL encoding used for nicknames
     * elsewhere. A null tr throws NullPointerException out of the method, because only
     * JSONException is caught.
     */
    public static String buildReportUserUrl(ReportRecord tr) {
        JSONObject object = new JSONObject();
        try {
            object.put("a", 5);
            object.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            object.put("FuncTag", 20000008);
            object.put("platform", 2);
            object.put("userId", UserManager.getInstance().getUserId());
            object.put("nickname", UserManager.getInstance().getNickname());
            object.put("token", UserManager.getInstance().getToken());
            object.put("toUserId",tr.getToUserId() );
            object.put("toNickname", tr.getToNickname());
            object.put("reportType", tr.getReportType());
            object.put("userType", tr.getUserType());
            object.put("reason", tr.getReason());
            object.put("evidenceUrls", tr.getEvidenceUrls());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + object.toString();

    }

    /**
     * Sends the current user's id and token. Its JSON variable is named json rather than obj, with
     * no other difference.
     */
    public static String buildBindListUrl() {
        JSONObject json = new JSONObject();
        try {
            json.put("a", 5);
            json.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            json.put("FuncTag",10001043);
            json.put("platform", 2);
            json.put("userId", UserManager.getInstance().getUserId());
            json.put("token", UserManager.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerConfig.entranceUrl + json.toString();

    }

    /**
     * The uuid comes from UserManager.getQqUuid(). The nickname is URL-encoded when present. When
     * it is empty, a warning is logged and the request is still built without it.
     */
    public static String buildQqBindUrl(String qq_name) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10001014);
            obj.put("platform", 2);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("uuid", UserManager.getInstance().getQqUuid());
            if (!TextUtils.isEmpty(qq_name)) {
                try {
                    obj.put("nickname", URLEncoder.encode(qq_name, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.warn("TAG", "get qq name is null or empty....");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Mirrors buildQqBindUrl, but takes its uuid from getWeiboUuid() and uses its own FuncTag.
     */
    public static String buildWeiboBindUrl(String weibo_name) {
        JSONObject obj = new JSONObject();

        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10001015);
            obj.put("platform", 2);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("uuid", UserManager.getInstance().getWeiboUuid());
            if (!TextUtils.isEmpty(weibo_name)) {
                try {
                    obj.put("nickname", URLEncoder.encode(weibo_name, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.warn("TAG", "get weibo name is null or empty....");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Sends only the user's id and token with this FuncTag.
     */
    public static String buildQqUnbindUrl() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10001016);
            obj.put("platform", 2);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Has the same shape as buildQqUnbindUrl with a different FuncTag.
     */
    public static String buildWeiboUnbindUrl() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10001017);
            obj.put("platform", 2);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Looks up by the caller's userId without a token.
     */
    public static String buildUserCarsUrl(long userId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10005013);
            obj.put("platform", 2);
            obj.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * The channel id is sent twice, as c and as channel, together with the current userId.
     */
    public static String buildChannelInfoUrl() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10007006);
            obj.put("userId" , UserManager.getInstance().getUserId());
            obj.put("channel", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("platform", 2);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return ServerConfig.entranceUrl+obj.toString();
    }

    /**
     * The FuncTag depends on MeshowUtil.isLegacyPay(), and paymentMode is 2. payMoney is passed as
     * given, without the ×100 scaling used by buildPaymentUrl and buildCardPaymentUrl.
     */
    public static String buildPayMoneyUrl(int money, long referrerId, int couponId, String appId, String params) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", MeshowUtil.isLegacyPay() ? 10005028 : 10005062);
            obj.put("platform", 2);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("paymentMode", 2);
            obj.put("payMoney", money);

            if (!TextUtils.isEmpty(appId)) {
                obj.put("appId", appId);
            }
            if (!TextUtils.isEmpty(params)) {
                obj.put("params", params);
            }
            if (referrerId > 0) {
                obj.put("referrerId", referrerId);
            }
            if (couponId > 0) {
                obj.put("couponId", couponId);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return ServerConfig.apiEntranceUrl+obj.toString();
    }

    /**
     * FuncTag is put as the string "10005901", so it is quoted in the JSON. paymentMode comes from
     * the caller. orderDesc is URL-encoded when non-empty. The result targets orderUrl.
     */
    public static String buildOrderUrl(int money, long referrerId, int paymentMode, int couponId, String appId, String params,String desc) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag",Integer.toString(10005901));
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token",UserManager.getInstance().getToken());
            obj.put("platform", 2);
            obj.put("paymentMode",paymentMode);
            obj.put("payMoney", money);
            if (!TextUtils.isEmpty(desc)) {
                try {
                    obj.put("orderDesc",URLEncoder.encode(desc,"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(appId)) {
                obj.put("appId", appId);
            }
            if (!TextUtils.isEmpty(params)) {
                obj.put("params", params);
            }
            if (referrerId > 0) {
                obj.put("referrerId", referrerId);
            }
            if (couponId > 0) {
                obj.put("couponId", couponId);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        return ServerConfig.orderUrl + obj.toString();
    }

    /**
     * Uses paymentMode 9 and the same string FuncTag as buildOrderUrl. ip, imei and mac are added
     * only when non-empty. vaccode is always put, so a null vaccode drops the key.
     */
    public static String buildVaccodePaymentUrl(int money, long referrerId, String ip,String imei,String mac,String vaccode,int couponId,String appId,String params) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a",5);
            obj.put("c",Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag",Integer.toString(10005901));
            obj.put("userId",UserManager.getInstance().getUserId());
            obj.put("token",UserManager.getInstance().getToken());
            obj.put("platform", 2);
            obj.put("paymentMode", 9);
            obj.put("payMoney",money);

            if (!TextUtils.isEmpty(appId)) {
                obj.put("appId", appId);
            }
            if (!TextUtils.isEmpty(params)) {
                obj.put("params", params);
            }
            if (!TextUtils.isEmpty(ip)) {
                obj.put("ipaddress",ip);
            }
            if (!TextUtils.isEmpty(imei)) {
                obj.put("imei",imei);
            }
            if (!TextUtils.isEmpty(mac)) {
                obj.put("macaddress",mac);
            }
            obj.put("vaccode",vaccode);
            if (referrerId > 0) {
                obj.put("referrerId", referrerId);
            }
            if (couponId > 0) {
                obj.put("couponId",couponId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.orderUrl+obj.toString();
    }

    /**
     * Carries the user's id and token but no platform field.
     */
    public static String buildLogoutUrl() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a",5);
            obj.put("c",Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag",40020006);
            obj.put("userId",UserManager.getInstance().getUserId());
            obj.put("token",UserManager.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Builds the JSON and the sign string side by side under the same conditions: deviceUId when
     * non-empty, identity when positive, channel when the parsed channel is positive, and
     * referrerId when positive. Example with identity 0, channel 7, device D and referrerId 0:
     * prefix "a:5c:7channel:7deviceUId:DFuncTag:40000013platform:2userId:" and the user id.
     */
    public static String buildDeviceSignUrl(int identity,long referrerId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 40000013);
            obj.put("userId",UserManager.getInstance().getUserId());
            String dvcId = MeshowUtil.getDeviceUId();
            if (!TextUtils.isEmpty(dvcId)) {
                obj.put("deviceUId",dvcId);
            }
            obj.put("platform", 2);

            if ( identity > 0 ){
                obj.put("identity", identity);
            }
            // If the channel id cannot be parsed, channel stays 0, and the channel key is then
            // left out of both the JSON and the sign string.
            int channel = 0;
            try {
                channel = Integer.valueOf(UserManager.getInstance().getChannelId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (channel > 0) {
                obj.put("channel", channel);
            }
            if (referrerId > 0) {
                obj.put("referrerId", referrerId);
            }

            StringBuilder builder = new StringBuilder();
            builder.append("a:5").append("c:").append(UserManager.getInstance().getChannelId());
            if (channel > 0) {
                builder.append("channel:").append(channel);
            }
            if (!TextUtils.isEmpty(dvcId)) {
                builder.append("deviceUId:").append(dvcId);
            }
            builder.append("FuncTag:").append(40000013);
            if (identity > 0) {
                builder.append("identity:").append(identity);
            }

            builder.append("platform:").append(2);

            if (referrerId > 0)  {
                builder.append("referrerId:").append(referrerId);
            }
            // userId is the final key, so its text is split off as EncodeMD5's second argument and
            // is not appended to the builder.
            builder.append("userId:");
            LogUtil.debug("TAG", "paramString = " + builder.toString());
            String sv = PlayerEngine.EncodeMD5(builder.toString(), UserManager.getInstance().getUserId() + "");
            obj.put("sv", sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl+obj.toString();
    }

    public static String buildUserAssetsUrl() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10005030);
            obj.put("platform", 2);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * amPoints and vmPoints are sent under amBtn and vmBtn.
     */
    public static String buildAmVmUrl(int amPoints, int vmPoints) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10006106);
            obj.put("platform", 2);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("amBtn", amPoints);
            obj.put("vmBtn", vmPoints);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Sends only the user's id and token with this FuncTag.
     */
    public static String buildFriendsUrl() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10006105);
            obj.put("platform", 2);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * getuiClientId is sent as gtClientId together with the device id. A null device id drops that
     * key.
     */
    public static String buildGetuiClientUrl(String getuiClientId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a",5);
            obj.put("c",Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag",10005035);
            obj.put("gtClientId",getuiClientId);
            obj.put("deviceUId",MeshowUtil.getDeviceUId());
            obj.put("userId",UserManager.getInstance().getUserId());
            obj.put("token",UserManager.getInstance().getToken());
            obj.put("platform",2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl+obj.toString();
    }
    
    /**
     * Uses a string FuncTag and paymentMode 9, matching buildVaccodePaymentUrl. maxWaitTime is the
     * long 50. The result targets orderQueryUrl instead of orderUrl.
     */
    public static String buildOrderQueryUrl(String orderId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a",5);
            obj.put("c",Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag",Integer.toString(10005903));
            obj.put("platform",2);
            obj.put("userId",UserManager.getInstance().getUserId());
            obj.put("token",UserManager.getInstance().getToken());
            obj.put("paymentMode",9);
            obj.put("orderId",orderId);
            obj.put("maxWaitTime",50L);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return ServerConfig.orderQueryUrl + obj.toString();
    }

    /**
     * Unlike the order builders, this puts a numeric FuncTag and targets entranceUrl.
     */
    public static String buildOrderCancelUrl(String orderId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a",5);
            obj.put("c",Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag",10005027);
            obj.put("platform",2);
            obj.put("userId",UserManager.getInstance().getUserId());
            obj.put("token",UserManager.getInstance().getToken());
            obj.put("orderId",orderId);
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl+obj.toString();
    }

    /**
     * Has two sign shapes. With a positive userId, the token sits inside the prefix and the user
     * id text is the final value. Otherwise the prefix stops at "token:" and the token is the
     * final value. Example with no login, channel 7, device D and bandwidth 500: prefix
     * "a:5c:7deviceUId:DFuncTag:40000007ic:500platform:2token:".
     */
    public static String buildSignedIcUrl(int bandwidth) {
        String paramString = "a:5"  + "c:" + UserManager.getInstance().getChannelId()
                + "deviceUId:" + MeshowUtil.getDeviceUId() +"FuncTag:" + 40000007
                + "ic:" + bandwidth + "platform:" + 2 + "token:";
        String sv = "";
        if (UserManager.getInstance().getUserId() > 0) {
            sv = PlayerEngine.EncodeMD5( paramString + UserManager.getInstance().getToken() + "userId:" , UserManager.getInstance().getUserId()+"");
        } else {
            sv = PlayerEngine.EncodeMD5( paramString , UserManager.getInstance().getToken());
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("deviceUId", MeshowUtil.getDeviceUId());
            obj.put("FuncTag", 40000007);
            obj.put("ic", bandwidth);
            obj.put("platform", 2);
            obj.put("token",UserManager.getInstance().getToken());
            // userId is put under the same positive-id test that picks the sign shape, so the JSON
            // matches whichever prefix was signed.
            if (UserManager.getInstance().getUserId() > 0) {
                obj.put("userId", UserManager.getInstance().getUserId());
            }
            obj.put("sv",sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceBackupUrl + obj.toString();
    }

    /**
     * The user id is the final value even when it is 0, and it is always put in the JSON.
     * timeStamp is signed and sent as given.
     */
    public static String buildTimestampUrl(String timeStamp) {
        String paramString = "a:5" + "c:" + UserManager.getInstance().getChannelId()
                + "deviceUId:" + MeshowUtil.getDeviceUId() + "FuncTag:" + 40000009
                + "platform:" + 2 + "timestamp:" +timeStamp
                + "userId:";
        LogUtil.verbose("TAG", "paramString=" +paramString);
        String sv = PlayerEngine.EncodeMD5( paramString,  UserManager.getInstance().getUserId() +"");

        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("deviceUId", MeshowUtil.getDeviceUId());
            obj.put("FuncTag", 40000009);
            obj.put("timestamp",timeStamp);
            obj.put("platform", 2);
            obj.put("userId",UserManager.getInstance().getUserId());
            obj.put("sv",sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceBackupUrl + obj.toString();
    }

    /**
     * qphone is sent as phoneNum with the user's id and token.
     */
    public static String buildPhoneUnbindUrl(String qphone) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10001042);
            obj.put("platform", 2);
            obj.put("phoneNum", qphone);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * scene is sent as smsType. No user id or token is sent.
     */
    public static String buildSmsSendUrl(String phone, int scene) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10001022);
            obj.put("phoneNum", phone);
            obj.put("smsType", scene);
            obj.put("platform", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Sends phoneNum and verifyCode with the current user's id and token, unsigned.
     */
    public static String buildPhoneBindUrl(String phone, String vcode) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10001018);
            obj.put("phoneNum", phone);
            obj.put("verifyCode", vcode);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("platform", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Signs a, c, FuncTag, phoneNum and platform, with vcode split off as the final value. The
     * result targets entranceUrl, not the backup base.
     */
    public static String buildPhoneSignedVerifyUrl(String phone, String vcode) {
        String sv = PlayerEngine.EncodeMD5("a:5"  + "c:" + UserManager.getInstance().getChannelId()
                        + "FuncTag:" + 40000010 + "phoneNum:" + phone
                        + "platform:" + 2 + "verifyCode:",vcode);
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 40000010);
            obj.put("phoneNum", phone);
            obj.put("verifyCode", vcode);
            obj.put("platform", 2);
            obj.put("sv",sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Sends the caller's userId but the stored token.
     */
    public static String buildUserInfoByIdUrl(long userId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10005051);
            obj.put("userId", userId);
            obj.put("platform",  2);
            obj.put("token", UserManager.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * The two prefixes differ only by "userId:<id>" between platform and verifyCode. vcode is the
     * final value, and the JSON adds userId under the same positive test, so the signed and sent
     * fields match.
     */
    public static String buildPhoneRegisterUrl(String phone, String vcode) {
        String paramString;

        long userId = UserManager.getInstance().getUserId();
        if (userId > 0) {
            paramString = "a:5"  + "c:" + UserManager.getInstance().getChannelId() + "channel:" + UserManager.getInstance().getChannelId()
                    + "deviceUId:" + MeshowUtil.getDeviceUId() + "FuncTag:" + 40020004
                    + "phoneNum:" + phone + "platform:" + 2 + "userId:" +  userId + "verifyCode:";
        } else {
            paramString = "a:5"  + "c:" + UserManager.getInstance().getChannelId() + "channel:" + UserManager.getInstance().getChannelId()
                    + "deviceUId:" + MeshowUtil.getDeviceUId() + "FuncTag:" + 40020004
                    + "phoneNum:" + phone + "platform:" + 2 + "verifyCode:";
        }
        LogUtil.verbose("TAG", "paramString=" + paramString);
        String sv = PlayerEngine.EncodeMD5(paramString, vcode);

        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("channel", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("deviceUId", MeshowUtil.getDeviceUId());
            obj.put("FuncTag", 40020004);
            obj.put("phoneNum", phone);
            obj.put("verifyCode", vcode);
            obj.put("platform", 2);

            if (userId > 0) {
                obj.put("userId", UserManager.getInstance().getUserId());
            }
            obj.put("sv",sv);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerConfig.entranceBackupUrl + obj.toString();
    }

    /**
     * matchId is sent under the playerId key.
     */
    public static String buildPlayerInfoUrl(long userId, long matchId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10002024);
            obj.put("userId", userId);
            obj.put("playerId", matchId);
            obj.put("platform",  2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Sends the caller's userId with the stored token.
     */
    public static String buildMatchJoinUrl(long userId, long matchId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10002028);
            obj.put("userId", userId);
            obj.put("matchId", matchId);
            obj.put("platform",  2);
            obj.put("token", UserManager.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * city is URL-encoded. A null city throws inside the try, the Exception handler catches it,
     * and platform and token, which are put later, are then left out.
     */
    public static String buildMatchApplyUrl(int age, long matchId, String phone, String qq, String city) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10002022);

            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("matchId", matchId);
            obj.put("age", age);
            obj.put("phone", phone);
            obj.put("qq", qq);
            obj.put("city", URLEncoder.encode(city, "UTF-8"));
            obj.put("platform", 2);
            obj.put("token", UserManager.getInstance().getToken());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl+obj.toString();
    }

    /**
     * Carries only the shared fields and its FuncTag.
     */
    public static String buildMatchStatusUrl() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10002029);
            obj.put("platform", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();

    }

    /**
     * startTime and endTime of 0 are left out. userId is added only when the stored id is
     * positive.
     */
    public static String buildActPreviewListUrl(int count, long startTime, long endTime, int isHall) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10002030);
            obj.put("isHall", isHall);
            if (startTime != 0) {
                obj.put("startTime", startTime);
            }
            if (endTime != 0) {
                obj.put("endTime", endTime);
            }

            long userId = UserManager.getInstance().getUserId();
            if (userId > 0) {
                obj.put("userId", userId);
            }
            obj.put("count", count);
            obj.put("platform", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * The page size is fixed at 10. Only pageIndex comes from the caller.
     */
    public static String buildFollowListUrl(int pageIndex) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10003012);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("platform", 2);
            obj.put("pageIndex", pageIndex);
            obj.put("countPerPage", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * The userId string is sent as given under the userIds key.
     */
    public static String buildUserIdsUrl(String userId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag",40010003);
            obj.put("userIds",userId);
            obj.put("platform",2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Joins by actId using the current user's id and token.
     */
    public static String buildActivityJoinUrl(long actId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10002034);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("actId", actId);
            obj.put("platform", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Has the same fields as buildActivityJoinUrl under a different FuncTag.
     */
    public static String buildActivityDetailUrl(long actId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10002035);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("actId", actId);
            obj.put("platform", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * year is sent only when positive, and month only from 1 to 12. For example, month 13 or 0 is
     * left out.
     */
    public static String buildAreaListUrl(int year, int month) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10002036);
            if (year > 0)
                obj.put("year", year);
            if (month > 0 && month <= 12)
                obj.put("month", month);
            obj.put("platform", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * area, start and offset are sent as given.
     */
    public static String buildAreaRoomListUrl(long area, int start, int offset) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10002037);
            obj.put("area", area);
            obj.put("start", start);
            obj.put("offset", offset);
            obj.put("platform", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    // urls: [0] media url, [1] image url, [2] text content
    public static String buildMediaPostUrl(int source, int sourceType, long duration, String[] urls) {
        // urls needs at least three entries. A shorter or null array throws inside the try, the
        // Exception handler catches it, and the URL is returned without the fields not yet put.
        // The third entry is URL-encoded and added only when non-empty.
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 10006002);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("type", source);
            obj.put("mediaType", sourceType);
            obj.put("mediaDur", duration);
            obj.put("platform", 2);
                obj.put("mediaUrl", urls[0]);
                obj.put("imageUrl", urls[1]);

            if (!TextUtils.isEmpty(urls[2])) {
                obj.put("content", URLEncoder.encode(urls[2], "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * The sign string uses the raw name. Keys run a, c, FuncTag, loginType, newname, platform,
     * token and up, and the user id text is the final value. up is read from UserManager.
     */
    public static String buildRenameUrl(String name) {

        String up = UserManager.getInstance().getUp();

        String sv = PlayerEngine.EncodeMD5( "a:5" +"c:" + UserManager.getInstance().getChannelId() + "FuncTag:"
                + 40000014 +"loginType:" + UserManager.getInstance().getLoginType() + "newname:" + name +"platform:" + 2 +
                "token:" + UserManager.getInstance().getToken() + "up:" + up + "userId:", UserManager.getInstance().getUserId()+"");

        // Encoding happens after signing, so the sign string holds the unencoded name while
        // newname carries the encoded one. Moving this step earlier would change what gets signed.
        try {
            name = URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("a", 5);
            obj.put("c",Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("FuncTag", 40000014);
            obj.put("platform", 2);
            obj.put("up", up);
            obj.put("loginType",UserManager.getInstance().getLoginType());
            obj.put("sv",sv);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token",UserManager.getInstance().getToken());
            obj.put("newname",name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerConfig.entranceBackupUrl + obj.toString();
    }

    /**
     * Carries only the shared fields and its FuncTag.
     */
    public static String buildNoticeUrl() {
        JSONObject object = new JSONObject();
        try {
            object.put("a", 5);
            object.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            object.put("FuncTag", 10002045);
            object.put("platform",2);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl+object.toString();
    }

    /**
     * pageNum and pageSize are sent as pageIndex and countPerPage.
     */
    public static String buildTagNewsUrl(int tagId, int pageNum, int pageSize) {
        JSONObject object = new JSONObject();
        try {
            object.put("a", 5);
            object.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            object.put("FuncTag", 10006017);
            object.put("tagId", tagId);
            object.put("platform", 2);
            object.put("pageIndex", pageNum);
            object.put("countPerPage", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl+object.toString();
    }

    /**
     * position is sent under the more key.
     */
    public static String buildMediaTagsUrl(int  position ) {

        JSONObject object = new JSONObject();
        try {
            object.put("a", 5);
            object.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            object.put("FuncTag", 10006018);
            object.put("platform", 2);
            object.put("more", position);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl+object.toString();
    }

    /**
     * An API source gives a JSON query to entranceUrl, which includes userId unless the user is a
     * visitor. Any other source gives a CDN path that always includes userId. Example: cataid 3,
     * pageNum 0, pageSize 20, channel 7, city 1, userId 0 gives siteUrl +
     * "/CDN/output/M/1/I/20010302/P/a-5_c-7_cataId-3_start-0_offset-20_cityId-1_userId-0_platform-2/json.js".
     */
    public static String buildCataListUrl(int cataid, int pageNum, int pageSize,
                                          StreamSource streamSource) {
        boolean isApiSource = streamSource == StreamSource.API;
        int cityId = UserManager.getInstance().getCityId();

        String result;
        if (isApiSource) {
            JSONObject object = new JSONObject();
            try {

                object.put("a", 5);
                object.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
                object.put("FuncTag", 20010302);
                object.put("cataId", cataid);
                object.put("start", pageNum);
                object.put("offset", pageSize);
                object.put("cityId", cityId);
                if (!UserManager.getInstance().isVisitor()) {
                    object.put("userId", UserManager.getInstance().getUserId());
                }
                object.put("platform", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            result = ServerConfig.entranceUrl + object.toString();
        } else {
            StringBuilder order = new StringBuilder();

            order.append("a-5").append("_c-").append(Integer.valueOf(UserManager.getInstance().getChannelId())).append("_cataId-").append(cataid).append("_start-").append(pageNum).append("_offset-").append(pageSize)
                    .append("_cityId-").append(cityId).append("_userId-").append(UserManager.getInstance().getUserId()).append("_platform-2");
            StringBuilder builder1 = new StringBuilder();
            builder1.append(ServerConfig.siteUrl).append("/CDN/output/M/1/I/20010302").append("/P/").append(order.toString()).append("/json.js");
            result = builder1.toString();
        }
        return result;
    }

    /**
     * In debug builds this sends a JSON query to entranceUrl. Otherwise it uses a CDN path with
     * version 1. Example: firstPos 0, countPerPage 20, channel 7 gives siteUrl +
     * "/CDN/output/M/1/I/40010001/P/platform-2_a-5_c-7_start-0_offset-20/json.js".
     */
    public static String buildRoomListUrl(int firstPos, int countPerPage) {
        String url = null;
        if (ServerConfig.isDebug) {
            JSONObject object = new JSONObject();
            try {
                object.put("FuncTag", 40010001);
                object.put("platform", 2);
                object.put("a", 5);
                object.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
                object.put("start", firstPos);
                object.put("offset", countPerPage);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            url = ServerConfig.entranceUrl + object.toString();
        } else {
            StringBuffer params = new StringBuffer();
            params.append("start-").append(firstPos).append("_offset-").append(countPerPage);
            url = buildCdnUrl(40010001, 1, params.toString());
        }

        return url;
    }

    /**
     * The debug JSON here carries only FuncTag, start and offset, with no a, c or platform. The
     * CDN path still gets them from buildCdnUrl.
     */
    public static String buildOtoRoomListUrl(int firstPos, int countPerPage) {
        String url = null;

        if (ServerConfig.isDebug) {
            JSONObject object = new JSONObject();
            try {
                object.put("FuncTag", 40008002);
                object.put("start", firstPos);
                object.put("offset", countPerPage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            url = ServerConfig.entranceUrl + object.toString();
        } else {
            StringBuffer params = new StringBuffer();
            params.append("start-").append(firstPos).append("_offset-").append(countPerPage);
            url = buildCdnUrl(40008002, 1, params.toString());
        }


        return url;
    }

    /**
     * anchorId is sent as userId and actorId as given, with the stored token.
     */
    public static String buildActorApplyUrl(long anchorId, long actorId) {
        JSONObject object = new JSONObject();
        try {
            object.put("FuncTag", 40008001);
            object.put("userId", anchorId);
            object.put("actorId", actorId);
            object.put("token", UserManager.getInstance().getToken());
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return ServerConfig.entranceUrl + object.toString();
    }

    private static String buildCdnUrl(int funcTag, int version, String order) {
        StringBuffer buf = new StringBuffer(ServerConfig.siteUrl)
                .append("/CDN/output")
                .append("/M/").append(version)
                .append("/I/").append(funcTag)
                .append("/P/platform-2_a-5_c-").append(Integer.valueOf(UserManager.getInstance().getChannelId())).append("_").append(order).append("/json.js");
        return buf.toString();
    }

    /**
     * Sends the current user's id and token under this FuncTag.
     */
    public static String buildUserRoomListUrl() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("FuncTag", 40010004);
            obj.put("platform", 2);
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * roomId is set to the user's own id. speechMinutes is converted to seconds, so 5 becomes 300.
     * The theme is URL-encoded. Empty strings and zero values are left out.
     */
    public static String buildRoomInfoUpdateUrl(String poster, String theme, long nextStartTime, int speechMinutes, int lanType) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("FuncTag", 40040001);
            obj.put("platform", 2);
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("roomId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
            if (!TextUtils.isEmpty(poster)) {
                obj.put("roomPoster", poster);
            }
            if (!TextUtils.isEmpty(theme)) {
                obj.put("roomTheme", URLEncoder.encode(theme, "UTF-8"));
            }
            if (nextStartTime != 0) {
                obj.put("nextstarttime", nextStartTime);
            }
            if (speechMinutes != 0) {
                obj.put("speechTime", speechMinutes * 60);
            }
            if (lanType != 0) {
                obj.put("lanType", lanType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Uses the same FuncTag as buildPictureUploadUrl, with pictureType fixed at 8 and no platform
     * field.
     */
    public static String buildPageListUrl() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("FuncTag", 10004001);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("pictureType", 8);
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * pictureId is sent as picId with the user's id and token.
     */
    public static String buildPhotoDeleteUrl(int pictureId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("FuncTag", 40040004);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("picId", pictureId);
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * realName is URL-encoded. A null realName throws NullPointerException out of the method,
     * because only JSON and encoding exceptions are caught.
     */
    public static String buildRealNameUrl(String realName, String identityId, String mobileNum, String url) {
        JSONObject obj = new JSONObject();
        try {

            obj.put("FuncTag", 30040003);
            obj.put("userId",UserManager.getInstance().getUserId());
            obj.put("realName", URLEncoder.encode(realName, "UTF-8"));
            obj.put("identityId", identityId);
            obj.put("mobileNum", mobileNum);
            obj.put("idPicOnHand", url);
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Sends the user's id and token with no platform field.
     */
    public static String buildPosterUrl() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("FuncTag", 40040003);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Carries only FuncTag and the current userId, with no token or shared fields.
     */
    public static String buildStartLiveUrl() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("FuncTag", 40040007);
            obj.put("userId", UserManager.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * The roomId comes from the caller, and userId and token come from UserManager.
     */
    public static String buildNoticeCancelUrl(long roomId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("FuncTag", 40040006);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("roomId", roomId);
            obj.put("a", 5);
            obj.put("c", Integer.valueOf(UserManager.getInstance().getChannelId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Carries platform but none of the a and c fields.
     */
    public static String buildAssistantListUrl() {
    JSONObject obj = new JSONObject();
    try {
        obj.put("FuncTag", 10003017);
        obj.put("userId", UserManager.getInstance().getUserId());
        obj.put("token", UserManager.getInstance().getToken());
        obj.put("platform", 2);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    return ServerConfig.entranceUrl + obj.toString();
}

    /**
     * The target user goes in grantedId, while userId and token are the current user's own.
     */
    public static String buildGrantUrl(long userId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("FuncTag", 10003015);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("grantedId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * The target user goes in revokedId, mirroring buildGrantUrl.
     */
    public static String buildRevokeUrl(long userId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("FuncTag", 10003016);
            obj.put("userId", UserManager.getInstance().getUserId());
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("revokedId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Sends actorId and FuncTag only, with no token.
     */
    public static String buildActorDetailUrl(long actorId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("actorId", actorId);
            obj.put("FuncTag", 40008007);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Sends actorId, applyId and FuncTag only, with no token.
     */
    public static String buildApplyQueryUrl(long actorId, long applyId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("FuncTag", 40008009);
            obj.put("actorId", actorId);
            obj.put("applyId", applyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * state is sent with the current user's id and token.
     */
    public static String buildApplyStateUrl(long actorId, int state) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("actorId", actorId);
            obj.put("state", state);
            obj.put("FuncTag", 40008004);
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("userId", UserManager.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * price is sent with the current user's id and token.
     */
    public static String buildApplyPriceUrl(long actorId, int price) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("actorId", actorId);
            obj.put("price", price);
            obj.put("FuncTag", 40008008);
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("userId", UserManager.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Carries applyId and FuncTag only.
     */
    public static String buildApplyIncomeUrl(long applyId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("applyId", applyId);
            obj.put("FuncTag", 40008013);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * unAccept is sent with actorId, applyId and the current user's id and token.
     */
    public static String buildApplyDecisionUrl(long actorId, long applyId,int unAccept) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("actorId", actorId);
            obj.put("applyId", applyId);
            obj.put("unAccept",unAccept);
            obj.put("FuncTag", 40008005);
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("userId", UserManager.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Has the same fields as buildApplyDecisionUrl without unAccept, under its own FuncTag.
     */
    public static String buildApplyAcceptUrl(long actorId, long applyId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("actorId", actorId);
            obj.put("applyId", applyId);
            obj.put("FuncTag", 40008006);
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("userId", UserManager.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * Sends applyId with the current user's id and token.
     */
    public static String buildApplyCompleteUrl(long applyId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("applyId", applyId);
            obj.put("FuncTag", 40008010);
            obj.put("token", UserManager.getInstance().getToken());
            obj.put("userId", UserManager.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerConfig.entranceUrl + obj.toString();
    }

    /**
     * userId comes from the caller here rather than UserManager. The token is still the stored
     * one.
     */
    public static String buildUserCancelApplyUrl(long applyId,long userId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("applyId", applyId);
            obj.put("userId", userId);
            obj.put("FuncTag", 40008003);
            obj.put("token", UserManager.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ServerConfig.entranceUrl + obj.toString();
    }
}
