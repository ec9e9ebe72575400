/*
 * Shared helpers for the parsers. One reads an HTTP body stream into a string and hands it to any
 * BaseParser; the others turn JSON array text into lists of model objects. HallPartsParser calls
 * parseRoomList for its recommended rooms. Every list helper catches its own errors and returns
 * whatever it built before the failure, so callers get a possibly shorter list rather than an
 * exception.
 */
package com.galmeto.meshow.parser;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.RequestOptions;
import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.util.LogUtil;

public final class ParserUtils {

	/**
	 * Returns -1 for a null stream or parser, and 91 when the read yields nothing or fails before
	 * finishing. Otherwise it returns the code from the parser's own parse.
	 */
	public static int parseStream(InputStream ins, BaseParser parser) {
		int parse_code = -1;
		if (ins == null || parser == null) {
			return parse_code;
		}

		String str = null;

		try {
			// InputStreamReader with no charset decodes with the platform default. readLine strips
			// line breaks, so the lines are joined with no separator between them.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					ins));
			StringBuffer buffer = new StringBuffer();
			String line;

			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}

			str = buffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.logInfo("HtmlParser", "http json->" + str);
		if (str == null || "".equals(str)) {
			parse_code = 91;
		} else {
			parse_code = parser.parse(str);
		}
		return parse_code;
	}

	/**
	 * Builds RoomNode entries from user objects, copying userId into both the room id and the user
	 * id. Image paths are stored exactly as given, with no prefix. portrait_path_128 wins over
	 * portrait_path_256 when both are present.
	 */
	public static ArrayList parseUserList(String str) {
		ArrayList userList = new ArrayList();
		try {
			JSONArray array = new JSONArray(str);
			int length = array.length();

			for (int i = 0; i < length; i++) {
				// JSON null entries are skipped. Comparing the text with null also catches the
				// placeholder object that org.json returns for a JSON null.
				if (array.get(i) == null || array.get(i).toString().equals("null")) {
					continue;
				}
				JSONObject object = (JSONObject) array.get(i);
				RoomNode roomNode = new RoomNode();
				if (object.has("userId")) {
					roomNode.setRoomId(object.getLong("userId"));
					roomNode.setUserId(object.getLong("userId"));
				}
				if (object.has("validId")) {
					// validId holds a JSON object encoded as a string, and its id, idType and
					// isLight map to liveLevel, fansLevel and anchorLevel. An empty string is
					// skipped, while text that is not JSON throws and ends the whole list.
					String validId = object.getString("validId");
					if (!TextUtils.isEmpty(validId)) {
						JSONObject obj = new JSONObject(validId);
						if (obj.has("id")) {
							roomNode.setLiveLevel(obj.getInt("id"));
						}
						if (obj.has("idType")) {
							roomNode.setFansLevel(obj.getInt("idType"));
						}
						if (obj.has("isLight")) {
							roomNode.setAnchorLevel(obj.getInt("isLight"));
						}
					}
				}

				if (object.has("actorLevel")) {
					roomNode.setTag(object.getInt("actorLevel"));
				}
				if (object.has("portrait_path_128")) {

					roomNode.setAvatar(object
							.getString("portrait_path_128"));

				} else if (object.has("portrait_path_256")) {

					roomNode.setAvatar(object
							.getString("portrait_path_256"));
				}
				if (object.has("onlineCount")) {
					roomNode.setStatus(object.getInt("onlineCount"));
				}

				if (object.has("poster_path_1280")) {

					roomNode.setRoomThumbBig(object
							.getString("poster_path_1280"));
				}

				if (object.has("poster_path_272")) {

					roomNode.setRoomThumbSmall(object
							.getString("poster_path_272"));
				}
				if (object.has("max")) {
					roomNode.setRoomType(object.getInt("max"));
				}

				if (object.has("playtime")) {

					roomNode.setStartTime(object.getLong("playtime"));
				}
				if (object.has("richLevel")) {

					roomNode.setRank(object.getInt("richLevel"));
				}
				if (object.has("nickname")) {
					roomNode.setRoomName(object.getString("nickname")
							.trim());
				}
				if (object.has("gender")) {
					roomNode.setSex(object.getInt("gender"));
				}
				if (object.has("contribution")) {

					roomNode.setLastActiveTime(object
							.getLong("contribution"));
				}
				if (object.has("signature")) {

					roomNode.setRoomNotice(object.getString("signature"));
				}
				if (object.has("liveType")) {
					roomNode.setLiveType(object.getInt("liveType"));

				}

				if (object.has("isRookie")) {
					roomNode.setRichLevel(object.getInt("isRookie"));
				}
				if (object.has("isWeekly")) {
					roomNode.setNobleLevel(object.getInt("isWeekly"));
				}
				if (object.has("roomMode")) {
					roomNode.setAudienceCount(object.getInt("roomMode"));
				}

				if (object.has("icon")) {
					roomNode.setGiftCount(object.getInt("icon"));
				}

				if(object.has("introduce")){
					roomNode.setPicUrl(object.getString("introduce"));
				}

				LogUtil.logInfo("HtmlParser", "roomlist add->" + roomNode);
				userList.add(roomNode);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return userList;
	}

	/**
	 * Uses the same mapping as parseUserList, with three differences: pathPrefix goes in front of
	 * every portrait and poster path, luckyId gives the live level in place of validId, and
	 * introduce is not read. Example: prefix P and portrait_path_128 a.jpg give an avatar of P
	 * followed by a.jpg.
	 */
	public static ArrayList parseRoomList(String str,String pathPrefix)
	{
		ArrayList roomList = new ArrayList();
		try
		{
			JSONArray array = new JSONArray(str);
			int length = array.length();

			for(int i = 0; i < length; i++)
			{
				if (array.get(i) == null || array.get(i).toString().equals("null")) {
					continue;
				}
				JSONObject object = (JSONObject)array.get(i);
				RoomNode roomNode = new RoomNode();
				
				if(object.has("userId"))
				{
					roomNode.setRoomId(object.getLong("userId"));
					roomNode.setUserId(object.getLong("userId"));
				}
				if(object.has("luckyId"))
				{
					roomNode.setLiveLevel(object.getInt("luckyId"));
				}

				if(object.has("actorLevel"))
				{
					roomNode.setTag(object.getInt("actorLevel"));
				}
				if(object.has("portrait_path_128"))
				{

					roomNode.setAvatar(pathPrefix + object.getString("portrait_path_128"));

				}else if( object.has("portrait_path_256") )
				{

					roomNode.setAvatar(pathPrefix + object.getString("portrait_path_256"));
				}
				if( object.has("onlineCount") )
				{
					roomNode.setStatus(object.getInt("onlineCount"));
				}

				if( object.has("poster_path_1280"))
				{

					roomNode.setRoomThumbBig(pathPrefix + object.getString("poster_path_1280"));
				}

				if( object.has("poster_path_272"))
				{

					roomNode.setRoomThumbSmall(pathPrefix + object.getString("poster_path_272"));
				}
				if( object.has("max") )
				{
					roomNode.setRoomType(object.getInt("max"));
				}

				if( object.has("playtime") )
				{

					roomNode.setStartTime(object.getLong("playtime"));
				}
				if( object.has("richLevel") )
				{

					roomNode.setRank(object.getInt("richLevel"));
				}
				if( object.has("nickname"))
				{
					roomNode.setRoomName(object.getString("nickname").trim());	
				}
				if( object.has("gender"))
				{
					roomNode.setSex(object.getInt("gender"));
				}
				if( object.has("contribution"))
				{

					roomNode.setLastActiveTime(object.getLong("contribution"));
				}
				if( object.has("signature"))
				{

					roomNode.setRoomNotice(object.getString("signature"));
				}
				if( object.has("liveType"))
				{
					roomNode.setLiveType(object.getInt("liveType"));

				}

				if( object.has("isRookie"))
				{
					roomNode.setRichLevel(object.getInt("isRookie"));
				}
				if( object.has("isWeekly"))
				{
					roomNode.setNobleLevel(object.getInt("isWeekly"));
				}
				if(object.has("roomMode"))
				{
					roomNode.setAudienceCount(object.getInt("roomMode"));
				}

				if(object.has("icon"))
				{
					roomNode.setGiftCount(object.getInt("icon"));
				}

				LogUtil.logInfo("HtmlParser","roomlist add->" + roomNode);
					roomList.add(roomNode);
			}

		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return roomList;
	}

	/**
	 * Maps medal objects onto RequestOptions: medalId to userId, medalTitle to title, medalType to
	 * count, familyId to index and leftTime to timestamp. Unlike the two lists above, it does not
	 * skip null entries, so one ends the loop and returns the medals built before it.
	 */
	public static ArrayList parseMedalList(String str)
	{
		ArrayList medalList = new ArrayList();
		try
		{
			JSONArray array = new JSONArray(str);
			int length = array.length();
			for(int i = 0; i < length; i++)
			{
				JSONObject object = (JSONObject)array.get(i);
				RequestOptions photo = new RequestOptions();
				if(object.has("medalId"))
				{
					photo.setUserId(object.getLong("medalId"));
				}
				if(object.has("medalTitle"))
				{
					photo.setTitle(object.getString("medalTitle"));
				}
				if(object.has("medalType"))
				{
					photo.setCount(object.getInt("medalType"));
				}
				if(object.has("familyId"))
				{
					photo.setIndex(object.getInt("familyId"));
				}
				if(object.has("leftTime"))
				{

					photo.setTimestamp(object.getLong("leftTime"));
				}
				LogUtil.logInfo("HtmlParser", "add photo->" + photo);
				medalList.add(photo);
			}

		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return medalList;
	}

}
