/*
 * Reads a room's WebSocket details, using ErrTag instead of TagCode as its status. On an ErrTag of
 * 0 it reads roomId, the ws URL and an optional permit value; any other code is logged. A missing
 * ErrTag or any failure returns -1.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

import com.galmeto.meshow.util.LogUtil;

public class RoomSocketParser extends BaseParser
{
    private static final String logTag = RoomSocketParser.class.getSimpleName();
    private String socketUrl;
    private int roomId;
    /**
     * Starts at 0 and keeps its previous value when a later response has no permit key.
     */
    private int permit = 0;

    @Override
    public int parse(String jsonStr)
    {
        int returnTag = -1;
        try {
            this.json = new JSONObject(jsonStr);
            if (json.has("ErrTag")) {
                // Read as an integer through getInt rather than parsed from a string as the other
                // parsers do.
                returnTag = getInt("ErrTag");
                if (returnTag == 0) {
                    roomId = getInt("roomId");
                    socketUrl = getString("ws");
                    if (json.has("permit")) {
                        this.permit = json.getInt("permit");
                    }
                } else {
                    LogUtil.logError(logTag,"get room soeket failed:" + returnTag);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Covers malformed JSON and failing field reads, even after ErrTag was 0.
            returnTag = -1;
        }
        return returnTag;
    }

    public String getSocketUrl()  
    {  
        return socketUrl;  
    }  
      
    public int getRoomId()  
    {  
        return roomId;  
    }

    public int getPermit() {
        return permit;
    }

    // Nothing to release.
    public static void release() {}
}
