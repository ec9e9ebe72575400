/*
 * Reads an optional dialog description from JSON. parse copies desc, title, confirm and
 * confirmJump into string fields, and each getter returns its field, which is null when the key
 * was absent.
 */
package com.galmeto.meshow.json;

import org.json.JSONException;
import org.json.JSONObject;

public final class RoomDialogParser extends BaseJsonMessage {

    private String title;
    private String desc;
    private String confirmText;
    private String confirmJump;



    public RoomDialogParser(JSONObject jsonObject) {
        super(jsonObject);
    }


    public final void parse() {
        try {
            // Keys are read in this order. A JSONException on one skips the rest, so later fields
            // stay null while earlier ones keep their values.
            if (json.has("desc")) {
                desc = json.getString("desc");
            }
            if (json.has("title")) {
                title = json.getString("title");
            }
            if (json.has("confirm")) {
                // The JSON key is "confirm", stored as confirmText.
                confirmText = json.getString("confirm");
            }
            if (json.has("confirmJump")) {
                confirmJump = json.getString("confirmJump");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final String getTitle() {
        return title;
    }

    public final String getDesc() {
        return desc;
    }

    public final String getConfirmText() {
        return confirmText;
    }

    public final String getConfirmJump() {
        return confirmJump;
    }
}
