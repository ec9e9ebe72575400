/*
 * Reads the "content" string of a JSON message in parse and returns it from getContent afterwards;
 * before parse it is null.
 */
package com.galmeto.meshow.json;

import org.json.JSONObject;

public final class ContentParser extends BaseJsonMessage {
    private String content;

    public ContentParser(JSONObject json) {
        super(json);
    }

    public final void parse() {
        content = getString("content");
    }

    public final String getContent() {
        return content;
    }

}
