/*
 * Parses a room-list section into one ItemList, using its name, description and timestamp slots
 * for the path prefix, subtitle and room total. The room array arrives as a string, and
 * ParserUtils.parseUserList turns it into RoomNode objects. Each node's thumbnail and avatar are
 * then joined to the prefix through joinPath. parse returns the TagCode, or -1 when it is absent
 * or anything throws.
 */
package com.galmeto.meshow.parser;

import android.text.TextUtils;

import com.galmeto.meshow.model.ItemList;
import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.util.LogUtil;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 解析房间列表
 */
public class SectionRoomListParser extends BaseParser {

	private ItemList roomData;

	// 返回数据
	private final String pathPrefixKey = "pathPrefix";
    private final String subTitleKey = "subTitle";
    private final String roomTotalKey = "roomTotal";
    private final String roomListKey = "roomList";

    private String logTag = SectionRoomListParser.class.getName();

    public SectionRoomListParser() {
        roomData = new ItemList();
    }

    /**
     * 解析数据
     * 
     * @param jsonData 返回的数据
     */
    @Override
    public final int parse(String jsonData) {
	    // The whole raw response is logged before parsing.
	    LogUtil.logInfo(logTag, "jsonStr->" + jsonData);
	    int tagCode = -1;
        try {
        json = new JSONObject(jsonData);
        if (json.has("TagCode")) {
            String tagCodeStr = json.getString("TagCode");
            if (tagCodeStr != null) {
                tagCode = Integer.parseInt(tagCodeStr);
            } else {
                tagCode = -1;
            }
            if(tagCode == 0){
                String pathPrefix = getString(pathPrefixKey);
                roomData.setName(pathPrefix);
                roomData.setDescription(getString(subTitleKey));
                roomData.setTimestamp(getLong(roomTotalKey));
                // roomData is created once in the constructor, so a second parse overwrites these
                // fields on the same object.
                roomData.setItems(ParserUtils.parseUserList(getString(roomListKey)));
                List<RoomNode> roomList = roomData.getItems();
                if (roomList != null && roomList.size() > 0) {
                    RoomNode roomNode;
                    for(Iterator<RoomNode> iter = roomList.iterator(); iter.hasNext(); ){
                        roomNode = iter.next();
                        roomNode.setRoomThumbSmall(joinPath(pathPrefix, roomNode.getRoomThumbSmall()));
                        roomNode.setAvatar(joinPath(pathPrefix, roomNode.getAvatar()));
                    }
                }
            }
        }
    } catch (Exception e) {
        e.printStackTrace();
        tagCode = -1;
    }
    return tagCode;
    }

    /**
     * 返回数据
     * @return 返回的数据
     */
    public final ItemList getRoomData() {
        return roomData;
    }

    /** 释放资源 */
    public final void release() {
        json = null;
        roomData = null;
    }

    /**
     * Joins prefix and path with exactly one slash between them: "a/" + "/b" drops a slash to give
     * "a/b", and "a" + "b" adds one to give "a/b". When only one side has a slash the parts are
     * simply concatenated. When either part is null or empty, the path is returned alone.
     */
    private static String joinPath(String prefix, String path) {
        String n = prefix + path;
        if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(path)) {

            if (prefix.endsWith("/") && path.startsWith("/")) {
                n = prefix + path.substring(1, path.length());
            } else if (!prefix.endsWith("/") && !path.startsWith("/")) {
                n = prefix + "/" + path;
            }
        } else {
            n = path;
        }
        return n;
    }
}
