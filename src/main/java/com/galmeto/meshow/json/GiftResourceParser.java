/*
 * Loads the gift catalogue into the shared GiftManager singleton rather than into fields of its
 * own. parse reads a nested JSON text of URL prefixes and suffixes and passes each one to a
 * GiftManager setter. If a gift list is also present, parse wraps its loading between
 * setReady(true) and setReady(false); release, the optional category version and the per-gift
 * additions run in that order. parseGiftList builds a Gift for each array entry and files it under
 * its catalogue id and name, then logs every category with its gifts.
 */
package com.galmeto.meshow.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.room.gift.GiftCategory;
import com.galmeto.meshow.room.gift.GiftManager;
import com.galmeto.meshow.util.LogUtil;

public class GiftResourceParser extends BaseJsonMessage {
    private static final String logTag = GiftResourceParser.class.getSimpleName();
    private int giftVersion = -1;
    private boolean hasGiftList = false;

    public GiftResourceParser(JSONObject json) {
        super(json);
    }

    public final void parse() {
        try {
            //解析礼物资源列表
            if (json.has("giftListResourceURL")) {
                String giftListResourceStr = json.getString("giftListResourceURL");
                // The value is a string that holds JSON, so it is parsed a second time here.
                JSONObject giftListResourceJson = new JSONObject(giftListResourceStr);
                // Each prefix and suffix is set only when its key is present, so a missing key
                // keeps the value the manager already had.
                if (giftListResourceJson.has("androidIcon_preURL")) {
                    GiftManager.getInstance().setAnimPrefix(
                            giftListResourceJson.getString("androidIcon_preURL"));
                }

                if (giftListResourceJson.has("androidIcon_sufURL")) {
                    GiftManager.getInstance().setAnimSuffix(
                            giftListResourceJson.getString("androidIcon_sufURL"));
                }

                if (giftListResourceJson.has("androidSmallIcon_preURL")) {
                    GiftManager.getInstance().setIconPrefix(
                            giftListResourceJson.getString("androidSmallIcon_preURL"));
                }
                if (giftListResourceJson.has("androidSmallIcon_sufURL")) {
                    GiftManager.getInstance().setIconSuffix(
                            giftListResourceJson.getString("androidSmallIcon_sufURL"));
                }
                if (giftListResourceJson.has("androidGif_preURL")) {
                    GiftManager.getInstance().setThumbPrefix(
                            giftListResourceJson.getString("androidGif_preURL"));
                }
                if (giftListResourceJson.has("androidGif_sufURL")) {
                    GiftManager.getInstance().setThumbSuffix(
                            giftListResourceJson.getString("androidGif_sufURL"));
                }
                if (giftListResourceJson.has("androidZip_preURL")) {
                    GiftManager.getInstance().setBigPrefix(
                            giftListResourceJson.getString("androidZip_preURL"));
                }
                if (giftListResourceJson.has("androidZip_sufURL")) {
                    GiftManager.getInstance().setBigSuffix(
                            giftListResourceJson.getString("androidZip_sufURL"));
                }
                //解析礼物列表

                if (json.has("giftList")) {
                    hasGiftList = true;
                    GiftManager.getInstance().setReady(true);
                    // release runs before any gift is added, so the additions that follow start
                    // from whatever state release leaves.
                    GiftManager.getInstance()
                            .release();

                    // If "giftVersion" is present but not a number, the JSONException skips both
                    // parseGiftList and setReady(false), and setReady(true) stays in effect.
                    if (json.has("giftVersion")) {
                        GiftManager.getInstance()
                                .setCurrentCategory(json.getInt("giftVersion"));
                    }
                    // parseGiftList catches its own exceptions, so setReady(false) still runs when
                    // an entry fails.
                    parseGiftList(json.getString("giftList"));
                    GiftManager.getInstance().setReady(false);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void parseGiftList(String giftListString) {
        LogUtil.logInfo(logTag, "parseGift->" + giftListString);
        try {
            JSONArray jsonArray = new JSONArray(giftListString);
            int size = jsonArray.length();
            JSONObject jsonObject;
            int catalogId;
            // A failing entry ends the loop, and the gifts added before it stay in the manager.
            for (int i = 0; i < size; i++) {
                jsonObject = (JSONObject) jsonArray.get(i);
                LogUtil.logVerbose(logTag, "gift json:" + jsonObject.toString());
                Gift gift = new Gift();
                if (jsonObject.has("giftId")) {
                    gift.setGiftId(jsonObject.getInt("giftId"));
                }
                // The JSON keys map onto Gift setters as they stand here: "sendPrice" goes to
                // setTimestamp, "unit" to setIconUrl and, further down, "belong" to setCount.
                if (jsonObject.has("sendPrice")) {
                    gift.setTimestamp(jsonObject.getInt("sendPrice"));
                }
                if (jsonObject.has("giftName")) {
                    gift.setName(jsonObject.getString("giftName"));
                }
                if (jsonObject.has("unit")) {
                    gift.setIconUrl(jsonObject.getString("unit"));
                }
                String categoryName = null;
                if (jsonObject.has("catalogName")) {
                    categoryName = jsonObject.getString("catalogName");
                }
                // The id is reset for each entry, so an entry without "catalogId" is filed under
                // category 0 instead of the previous entry's id. Its name is null unless
                // "catalogName" is given.
                catalogId = 0;
                if (jsonObject.has("catalogId")) {
                    catalogId = jsonObject.getInt("catalogId");
                }
                if (jsonObject.has("belong")) {
                    gift.setCount(jsonObject.getInt("belong"));
                }
                GiftManager.getInstance()
                        .addGiftToCategory(catalogId, categoryName, gift);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The logging pass runs even after a parsing failure and lists every category the manager
        // holds at that point. getCategories yields untyped elements, which is why the casts are
        // needed.
        for (Object c : GiftManager.getInstance()
                .getCategories()) {
            GiftCategory category = (GiftCategory) c;
            LogUtil.logInfo(logTag, "=====================GiftCategory[" +
                    category.getName() + ":" + category.getCategoryId() + "]========================");
            for (Object logGift : category.getGifts()) {
                LogUtil.logInfo(logTag, "get gift=>" + logGift);
            }
        }
    }
}
