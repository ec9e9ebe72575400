/*
 * Turns the "songList" value, a JSON array text, into UserCredential objects that are appended to
 * getSongs. The public state field reports the outcome: it is -1 while parsing or after a failure
 * and 0 once the whole array has been read. Song fields go into the UserCredential setters as they
 * stand: songId to account, singer to password, price to userId and songName to avatarUrl.
 */
package com.galmeto.meshow.json;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.UserCredential;

public final class SongListParser extends BaseJsonMessage {
    private final String songListKey = "songList";
    public int state;
    private ArrayList songs = new ArrayList();

    public SongListParser(JSONObject json) {
        super(json);
    }

    public final ArrayList getSongs() {
        return songs;
    }

    public final void parse() {
        state = -1;
        try {
            // A missing key returns with state left at -1.
            if (!json.has(songListKey)) {
                return;
            }
            String Song_SString = json.getString(songListKey);
            JSONArray array = new JSONArray(Song_SString);
            int length = array.length();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    // 获取元素
                    JSONObject Song_JObject = (JSONObject) array.get(i);
                    UserCredential Song = new UserCredential();
                    if (Song_JObject.has("songId")) {
                        Song.setAccount(Song_JObject.getString("songId"));
                    }
                    if (Song_JObject.has("singer")) {
                        Song.setPassword(Song_JObject.getString("singer"));
                    }
                    if (Song_JObject.has("price")) {
                        Song.setUserId(Song_JObject.getLong("price"));
                    }
                    if (Song_JObject.has("songName")) {
                        Song.setAvatarUrl(Song_JObject.getString("songName"));
                    }
                    // Songs without a songId are dropped.
                    if (!TextUtils.isEmpty(Song.getAccount())) {
                        songs.add(Song);
                    }

                }
            }
            // An empty array also reaches this line, giving state 0 with no songs.
            state = 0;
        } catch (Exception e) {
            e.printStackTrace();
            // Songs added before the failing entry stay in the list.
            state = -1;
        }
    }
}
