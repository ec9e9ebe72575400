/*
 * Collects a hot live list response into one flat list of RoomNode objects plus a total count.
 * parse checks TagCode and stores pathPrefix in a field. It then appends roomList entries,
 * userList entries and otherList entries, in that order, through the two private helpers, which
 * both read that field to build image URLs. parse only appends to rooms and never resets it.
 * clear() sets rooms to null, so getRooms returns null afterwards.
 */
package com.galmeto.meshow.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.util.LogUtil;

public final class HotLiveRoomParser extends BaseParser
{
	private final String logTag = "HotLiveRoomParser";
	private String pathPrefix;
	/**
	 * Result list holding the entries of all three arrays in response order, room list first.
	 */
	private ArrayList rooms;
	/**
	 * Read from roomTotal; it is not the size of rooms. It keeps its last value when TagCode is
	 * not 0.
	 */
	private int total;

	private final String roomListKey = "roomList";
	private final String otherListKey = "otherList";
	private final String roomTotalKey = "roomTotal";
	private final String pathPrefixKey = "pathPrefix";
	private final String userListKey = "userList";
	
	public HotLiveRoomParser()
	{
		rooms = new ArrayList();
	}
	
	public final ArrayList getRooms()
	{
		return rooms;
	}
	
	public final int getTotal()
	{
		return total;
	}
	
	@Override
	public final int parse(String str)
	{
		LogUtil.logInfo(logTag,"jsonStr->" + str);
		// Stays -1 if TagCode is missing or any step throws; otherwise it is the TagCode value.
		int code = -1;
		
		try
		{
			json = new JSONObject(str);
			
			if ( json.has("TagCode") )
			{
				String s = json.getString("TagCode");
				
				if ( s != null )
				{
					code = Integer.parseInt(s);
				}
				
				if ( code == 0 )// all right
				{
					// This must be set before the helpers below run, because both of them put it
					// in front of image paths.
					pathPrefix = getString(pathPrefixKey);
					
					String r = getString(roomListKey);
					if (r != null) {
						// A helper that hits bad input returns the nodes it built so far, so a
						// partly broken array still contributes its leading entries.
						rooms.addAll(parseRoomList(r));
					}
					r = getString(userListKey);
					if (r != null) {
						rooms.addAll(parseUserList(r));
					} 
					r = getString(otherListKey);
					if (r != null) {
						rooms.addAll(parseRoomList(r));
					}
					
					total = getInt(roomTotalKey);
				}
			}			
		}catch(Exception e){
			e.printStackTrace();
			code = -1;
		}
		
		return code;
	}
	
	public final void clear()
	{		
		json = null;
		if ( rooms != null )
		{
			rooms.clear();
		}		
		rooms = null;
	}
	
    private ArrayList parseUserList(String str) {
        ArrayList roomList = new ArrayList();
        try
        {
            JSONArray array = new JSONArray(str);
            int length = array.length();

            for(int i = 0; i < length; i++)
            {
                JSONObject object = (JSONObject)array.get(i);
                RoomNode roomNode = new RoomNode();
                if(object.has("userId"))
                {
                    roomNode.setUserId(object.getLong("userId"));
                }
                if(object.has("nickname"))
                {
                    roomNode.setRoomName(object.getString("nickname").trim());
                }
                if(object.has("gender"))
                {
                    roomNode.setSex(object.getInt("gender"));
                }
                if( object.has("portrait_path_48") )
                {
                	String p = object.getString("portrait_path_48");
                	if (p.startsWith("http://") || p.startsWith("https://")) {
                		roomNode.setAvatar(p);
					} else {
	                    roomNode.setAvatar(pathPrefix + p);
					}
                }
                if( object.has("portrait_path_128") )
                {
                	String p = object.getString("portrait_path_128");
                	if (p.startsWith("http://") || p.startsWith("https://")) {
                		roomNode.setRoomThumbSmall(p);
					}else{
						roomNode.setRoomThumbSmall(pathPrefix + p);
					}
                }
                roomNode.setLiveType(0);
                LogUtil.logInfo(logTag,"roomList add->" + roomNode);
                roomList.add(roomNode);
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return roomList;
    }

    /**
     * Builds RoomNode entries for rooms, copying roomId into both the room id and the user id.
     * Several fields land in setters of other names, so code reading these nodes must follow the
     * same mapping. Examples are onlineCount to status, roomMode to audienceCount, lanType to
     * viewers, OTOState to fansCount, city to mode and OTOPrice to score. Unlike parseUserList,
     * image paths here always get pathPrefix, with no check for full URLs.
     */
    private ArrayList parseRoomList(String str)
    {
        ArrayList roomList = new ArrayList();
        try
        {
            JSONArray array = new JSONArray(str);
            int length = array.length();

            for(int i = 0; i < length; i++)
            {
                // Each element must be an object. Anything else throws and ends the loop,
                // returning the rooms built so far.
                JSONObject object = (JSONObject)array.get(i);
                RoomNode roomNode = new RoomNode();
                 if(object.has("roomId"))
                {
                    roomNode.setRoomId(object.getLong("roomId"));
                    roomNode.setUserId(object.getLong("roomId"));
                }
                if(object.has("nickname"))
                {
                    roomNode.setRoomName(object.getString("nickname").trim());
                }
                if(object.has("gender"))
                {
                    roomNode.setSex(object.getInt("gender"));
                }               
                if(object.has("onlineCount"))
                {
                    roomNode.setStatus(object.getInt("onlineCount"));
                }
                if(object.has("liveType"))
                {
                    roomNode.setLiveType(object.getInt("liveType"));
                }
                if(object.has("hostType"))
                {
                    roomNode.setHostType(object.getInt("hostType"));
                }
                if(object.has("livestarttime"))
                {
                    roomNode.setJoinTime(object.getLong("livestarttime"));
                }                                
                if( object.has("liveendtime"))
                {
                    roomNode.setExpireTime(object.getLong("liveendtime"));
                }               
                if( object.has("nextstarttime") )
                {
                    roomNode.setLastSeen(object.getLong("nextstarttime"));
                }
                if( object.has("roomMode") )
                {
                    roomNode.setAudienceCount(object.getInt("roomMode"));
                }
                if( object.has("roomSource") )
                {
                    roomNode.setRecordFlag(object.getInt("roomSource"));
                }
                
                if( object.has("roomTheme"))
                {
                    roomNode.setSignature(object.getString("roomTheme"));
                }
                if( object.has("lanType"))
                {
                    roomNode.setViewers(object.getInt("lanType"));
                }
                if( object.has("speechTime"))
                {
                	// The division is integer arithmetic, so 150 becomes 2 and 59 becomes 0.
                	roomNode.setSourceType(object.getInt("speechTime")/60);
                }
                if( object.has("roomLock"))
                {
                	// Only a roomLock of exactly 1 marks the room private; 0, 2 or any other value
                	// sets it to false.
                	roomNode.setPrivateRoom(object.getInt("roomLock")==1);
                }

                if( object.has("portrait_path_48") )
                {
                    roomNode.setAvatar(pathPrefix + object.getString("portrait_path_48"));
                }
                if( object.has("poster_path_128") )
                {
                    roomNode.setRoomThumbSmall(pathPrefix + object.getString("poster_path_128"));
                }
                if( object.has("poster_path_272") )
                {
                    roomNode.setRoomThumbBig(pathPrefix + object.getString("poster_path_272"));
                }
                if(object.has("OTOState"))
                {
                    roomNode.setFansCount(object.getInt("OTOState"));
                }
                if(object.has("city"))
                {
                    roomNode.setMode(object.getInt("city"));
                }
                if(object.has("OTOPrice"))
                {
                    roomNode.setScore(object.getDouble("OTOPrice"));
                }
                if(object.has("introduce"))
                {
                    roomNode.setPicUrl(object.getString("introduce"));
                }
                LogUtil.logInfo(logTag,"roomList add->" + roomNode);
                roomList.add(roomNode);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return roomList;
    }
}
