/*
 * Reads a switch between two items: a direction, the index of the item being changed and the index
 * it changes to.
 */
package com.galmeto.meshow.json;

import org.json.JSONException;
import org.json.JSONObject;

public final class ItemSwitchParser extends BaseJsonMessage {
    private final String directionKey = "direction";
    private final String changeItemIndexKey = "changeItemIndex";
    private final String changeToItemIndexKey = "changeToItemIndex";
    private int direction = 0;
    private int changeItemIndex = -1;
    private int changeToItemIndex = -1;

    public ItemSwitchParser(JSONObject json) {
        super(json);
    }

    public final void parse() {
        // direction is read directly and only when the key exists, so it stays 0 when the key is
        // absent or the value is not numeric. The null check stops a missing JSON object from
        // failing here.
        if (json != null && json.has(directionKey)) {
            try {
                direction = json.getInt(directionKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The -1 defaults hold only until parse, because these two reads replace them with
        // whatever getInt returns, even when the keys are missing.
        changeItemIndex = getInt(changeItemIndexKey);
        changeToItemIndex = getInt(changeToItemIndexKey);
    }

    public final int getDirection() {
        return direction;
    }

    public final int getChangeItemIndex() {
        return changeItemIndex;
    }

    public final int getChangeToItemIndex() {
        return changeToItemIndex;
    }
}
