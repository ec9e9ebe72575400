/*
 * Turns a JSON call application into a CallApplicantMessage, which the parser holds until clear or
 * the next successful parse. The string overload builds a JSONObject and delegates. The JSONObject
 * overload stores that object in the inherited json field, then reads each key into a new message.
 */
package com.galmeto.meshow.call.parser;

import com.galmeto.meshow.call.model.CallApplicantMessage;
import com.galmeto.meshow.parser.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CallApplicantParser extends BaseParser {

    private final String TAG = CallApplicantParser.class.getSimpleName();
    private CallApplicantMessage message;


    @Override
    public final int parse(String jsonString) {
        JSONObject root = null;
        try {
            root = new JSONObject(jsonString);
        } catch (JSONException e) {
            // Invalid JSON leaves root null, so parsing falls through to the null branch and
            // returns 0.
            e.printStackTrace();
        }
        return parse(root);
    }

    public final int parse(JSONObject root) {
        if (root == null) {
            return 0;
        }
        // The getLong, getString and getInt calls below take only a key, so this assignment is
        // what ties them to the object just given.
        this.json = root;

        message = new CallApplicantMessage();
        message.setApplyId(getLong("applyId"));
        message.setActorId(getLong("actorId"));
        message.setAction(getString("action"));
        message.setNickname(getString("nickname"));
        message.setPortrait(getString("portrait"));
        message.setApplyState(getInt("applyState"));
        message.setUserId(getInt("userId"));

        // 1 means a message was built. The 0 above means there was no input and leaves any earlier
        // message in place.
        return 1;
    }

    public final void clear() {
        message = null;
    }

    public final CallApplicantMessage getMessage() {
        return message;
    }
}
