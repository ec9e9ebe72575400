/*
 * Turns the "giftList" value, a JSON array text, into TimedGift objects that getGifts returns.
 * Only entries with a positive quantity become gifts, and that quantity is passed to setExpiresAt.
 * The list is built locally and swapped in only after the whole array has parsed, so a failing
 * entry leaves the previous list in place.
 */
package com.galmeto.meshow.json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.room.gift.TimedGift;
import com.galmeto.meshow.util.LogUtil;

public class GiftListParser extends BaseJsonMessage {
    private static final String logTag = GiftListParser.class.getSimpleName();

    private ArrayList<TimedGift> gifts = new ArrayList<TimedGift>();

    public GiftListParser(JSONObject json) {
        super(json);

    }

    public final ArrayList<TimedGift> getGifts() {
        return gifts;
    }

    public final void parse() {
        String giftListString;
        // Without the key, parse returns and getGifts keeps its previous list, which is empty if
        // parse never succeeded.
        if (!json.has("giftList"))
            return;
        giftListString = getString("giftList");
        LogUtil.logInfo(logTag, "parseGift->" + giftListString);
        try {
            JSONArray jsonArray = new JSONArray(giftListString);
            int size = jsonArray.length();
            // An empty array also leaves the previous list in place rather than replacing it with
            // an empty one.
            if (size > 0) {
                JSONObject jsonObject;
                long quantity;
                ArrayList<TimedGift> gifts = new ArrayList<TimedGift>();
                for (int i = 0; i < size; i++) {
                    jsonObject = (JSONObject) jsonArray.get(i);
                    LogUtil.logVerbose(logTag, "gift json:" + jsonObject.toString());
                    TimedGift gift = null;
                    if (jsonObject.has("quantity"))
                        quantity = jsonObject.getLong("quantity");
                    else
                        quantity = 0;
                    // Entries without "quantity" count as 0 and are skipped like negative ones.
                    // For example, quantities [3, 0, -1] yield one gift.
                    if (quantity > 0) {
                        gift = new TimedGift();
                        if (jsonObject.has("giftId"))
                            gift.setGiftId(jsonObject.getInt("giftId"));
                        if (jsonObject.has("giftName"))
                            gift.setName(jsonObject.getString("giftName"));
                        gift.setExpiresAt(quantity);
                        gifts.add(gift);
                    }
                }


                this.gifts = gifts;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
