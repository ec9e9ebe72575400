/*
 * Reads the "leftMoney" balance from a JSON message as a long. It stays 0 when the key is missing
 * or its value can't be read as a number, because the exception is only printed.
 */
package com.galmeto.meshow.json;

import org.json.JSONException;
import org.json.JSONObject;

public final class BalanceParser extends BaseJsonMessage {

    private long leftMoney;

    public BalanceParser(JSONObject json) {
        super(json);
    }

    public final void parse() {
        if (json.has("leftMoney"))
            try {
                leftMoney = json.getLong("leftMoney");
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }


    public final long getLeftMoney() {
        return leftMoney;
    }

}
