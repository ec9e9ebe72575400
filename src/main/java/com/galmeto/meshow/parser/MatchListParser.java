/*
 * Parses a match list response. On "TagCode" 0 it reads the required "enterIcon" and turns each
 * "matchInfo" entry into a MediaInfo kept in matchList. MediaInfo slots hold match data: playId
 * goes to timestamp, matchTitle to title, playTitle to content, ticketCount to width, restCount to
 * height and rank to duration. Absent keys leave the MediaInfo defaults.
 */
package com.galmeto.meshow.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.MediaInfo;

public final class MatchListParser extends BaseParser {
    private final String enterIconKey = "enterIcon", matchInfoKey = "matchInfo";
    private final String playIdKey = "playId", matchTitleKey = "matchTitle", playTitleKey = "playTitle", ticketCountKey = "ticketCount", restCountKey = "restCount",
            rankKey = "rank";
    private String enterIcon;
    private List matchList;

    @Override
    public final int parse(String dataStr) {
        int rc = -1;
        String ret;
        try {
            json = new JSONObject(dataStr);
            if (json.has("TagCode")) {
                ret = json.getString("TagCode");
                rc = ret != null ? Integer.parseInt(ret) : -1;
                if (rc == 0) {
                    // Unlike the other keys this uses json.getString directly. A response without
                    // "enterIcon" throws, the catch leaves rc at 0, and no match is read.
                    enterIcon = json.getString(enterIconKey);

                    if (json.has(matchInfoKey)) {
                        JSONArray jsonArray = json.getJSONArray(matchInfoKey);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A non-object entry throws and stops the loop; entries before it
                            // remain and rc stays 0.
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            MediaInfo mediaInfo = new MediaInfo();
                            if (jsonObject.has(playIdKey)) {
                                mediaInfo.setTimestamp(jsonObject.getLong(playIdKey));
                            }
                            if (jsonObject.has(matchTitleKey)) {
                                mediaInfo.setTitle(jsonObject.getString(matchTitleKey));
                            }
                            if (jsonObject.has(playTitleKey)) {
                                mediaInfo.setContent(jsonObject.getString(playTitleKey));
                            }
                            if (jsonObject.has(ticketCountKey)) {
                                mediaInfo.setWidth(jsonObject.getInt(ticketCountKey));
                            }
                            if (jsonObject.has(restCountKey)) {
                                mediaInfo.setHeight(jsonObject.getInt(restCountKey));
                            }
                            if (jsonObject.has(rankKey)) {
                                mediaInfo.setDuration(jsonObject.getInt(rankKey));
                            }
                            // Each call appends, so parsing the same response twice holds every
                            // match twice.
                            matchList.add(mediaInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rc;
    }

    public MatchListParser() {
        matchList = new ArrayList();
    }

    public final List getMatchList() {
        return matchList;
    }

    public final String getEnterIcon() {
        return enterIcon;
    }

    /**
     * After clear, getMatchList returns null.
     */
    public final void clear() {
        matchList.clear();
        matchList = null;
        enterIcon = null;
    }
}
