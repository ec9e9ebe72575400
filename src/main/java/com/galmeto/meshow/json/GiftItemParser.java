/*
 * Reads one gift entry's id, quantity, unit and name from a JSON message in parse and exposes them
 * through getters. Each key is read unconditionally through the base class helpers, with the
 * quantity read as a long.
 */
package com.galmeto.meshow.json;

import org.json.JSONObject;

public class GiftItemParser extends BaseJsonMessage {
    private static final String logTag = GiftItemParser.class.getSimpleName();
    private int giftId;
    private long quantity;
    private String unit;
    private String giftName;

    public GiftItemParser(JSONObject json) {
        super(json);
    }

    public final void parse() {

        giftId = getInt("giftId");
        quantity = getLong("quantity");
        unit = getString("unit");
        giftName = getString("giftName");
    }

    public final int getGiftId() {
        return giftId;
    }

    public final long getQuantity() {
        return quantity;
    }

    public final String getUnit() {
        return unit;
    }

    public final String getGiftName() {
        return giftName;
    }
}
