/*
 * Turns a hall response into a list of ItemPage parts, each carrying its recommended rooms as
 * RoomNode items built by ParserUtils.parseRoomList with the response's image path prefix. parse
 * reads TagCode first and fills parts only when it is 0. The first part is always kept, while
 * later parts are filtered and dropped when no rooms remain. Results accumulate in parts across
 * calls until clear() is invoked, and getParts hands out that same list.
 */
package com.galmeto.meshow.parser;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.ItemPage;
import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.util.LogUtil;

public class HallPartsParser extends BaseParser{
	
	private final String logTag = HallPartsParser.class.getSimpleName();
	/**
	 * List of ItemPage objects. It is never replaced, only cleared, so a caller holding the result
	 * of getParts() sees later additions and clears.
	 */
	private ArrayList parts;
	
	public HallPartsParser(){
		parts = new ArrayList();
	}
	
	
	@Override
	public final int parse(String str)
	{
		// Stays -1 when TagCode is absent or the JSON fails to parse. Otherwise it is the TagCode
		// value, even when the part list fails part way.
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
					String prefix = "";
					if ( json.has("pathPrefix") )
					{
						prefix = json.getString("pathPrefix");
					}
					
					
			        String jsonStr = getString("partList");
					if (!TextUtils.isEmpty(jsonStr)) {
						try {
							JSONArray array = new JSONArray(jsonStr);
							int length = array.length();
							for (int i = 0; i < length; i++) {
								JSONObject object = (JSONObject) array.get(i);
								if (object != null) {
									ItemPage itemPage = new ItemPage();
									// Part fields map onto ItemPage setters of other names: partId
									// goes to userId, partName to nickname and onlineCount to
									// pageIndex.
									itemPage.setUserId(optLong(object, "partId"));
									itemPage.setNickname(optString(object, "partName"));
									itemPage.setPageIndex(optInt(object, "onlineCount"));
									String mainItemStr = optString(object, "rcdRooms");
									
									//item list
									if (i == 0) {
										  // The first part is added even when it has no rooms, so
										  // it always takes the leading slot of parts.
										  if (!TextUtils.isEmpty(mainItemStr)) {
											   ArrayList<Object> mediaStars = ParserUtils.parseRoomList(mainItemStr,prefix);
											   if(mediaStars != null && mediaStars.size() > 0)
											   {
												   itemPage.setItems(mediaStars);
											   }
										  }
										  parts.add(itemPage);
									}else{
										 if (!TextUtils.isEmpty(mainItemStr)) {
					                            ArrayList<Object> rooms = ParserUtils.parseRoomList(mainItemStr, prefix);
					                            RoomNode demandSentenceRoom = null;
												if(rooms == null || rooms.size() <= 0)
													continue;
					                            //take out rooms with live type 0, keeping one of them
					                            for(int j=rooms.size()-1; j>=0; j--){
					                            	// Walking backwards keeps the indices valid while
					                            	// removing. The kept room is the first one met from
					                            	// the end, which is the last liveType 0 room in list
					                            	// order. Example: A(1), B(0), C(1), D(1), E(0)
					                            	// leaves A, C and D and keeps E.
					                            	if (((RoomNode)rooms.get(j)).getLiveType() == 0) {
					                            		demandSentenceRoom = demandSentenceRoom == null ? ((RoomNode)rooms.get(j)) : demandSentenceRoom;
					                            		rooms.remove(j);
					                            	}
					                            }
					                            //put the kept one back when three or one rooms are left
					                            if(demandSentenceRoom != null){
					                            	// With 3 or 1 other rooms, the kept room brings the
					                            	// count to 4 or 2. For any other count it is
					                            	// dropped; in the example above, three remain, so
					                            	// the result is A, C, D, E.
					                            	if (rooms.size() == 3) {
					                            		rooms.add(demandSentenceRoom);
														
													}else if(rooms.size() == 1){
														rooms.add(demandSentenceRoom);
													}
					                            }

												// A part whose rooms were all liveType 0, with none
												// put back, is skipped entirely.
												if(rooms.size() == 0)
													continue;
					                            
					                            itemPage.setItems(rooms);
					                        }
										 if(itemPage.getItems() != null && itemPage.getItems().size() > 0){
						                        parts.add(itemPage);
						                    }
									}
								}
							}
						} catch (Exception e) {	
							// Any error here stops the remaining parts. Those already added stay,
							// and parse still returns 0.
							LogUtil.logError(logTag, "get HallPartsList failed");		
							e.printStackTrace();
						}

					}else{
						LogUtil.logError(logTag, "HallPartsList null");
					}


					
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
		if ( parts != null )
		{
			parts.clear();
		}
		json = null;
	}

	public final ArrayList getParts() {
		return parts;
	}

}
