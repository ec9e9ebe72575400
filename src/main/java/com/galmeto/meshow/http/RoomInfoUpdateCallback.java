/*
 * Reports the result of a room info update: the response goes through a tag-code parser only for
 * its return code, and the message echoes the room id, type, name, time and extra value given at
 * construction. A flag other than 1 or a null stream is only logged and sends nothing.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import java.io.InputStream;

final class RoomInfoUpdateCallback implements InputStreamHandler {

    final HttpManager manager;

    final ServerTask request;

    /**
     * This and the following fields are used only to be echoed back in the outgoing message.
     */
    final int roomId;

    final int type;

    final String name;

    final long time;

    final String extra;

    RoomInfoUpdateCallback(HttpManager manager, ServerTask request, int roomId, int type, String name, long time,
                           String extra) {
        this.manager = manager;
        this.request = request;
        this.roomId = roomId;
        this.type = type;
        this.name = name;
        this.time = time;
        this.extra = extra;
    }

    @Override
    public final void handleStream(InputStream is) {
        if (request.getFlag() == 1 && is != null) {
            TagCodeParser parser = new TagCodeParser();
            int ret = ParserUtils.parseStream(is, parser);
            // time is sent as text via String.valueOf, so 1500L becomes "1500".
            MessageBus.getInstance().sendMessage(new AppMessage(request.getOperation(), ret, roomId, type, name,
                    String.valueOf(time), extra));
            parser.clear();
        } else {
            LogUtil.logError("HttpManager", "updateRoomInfo stream null");
        }
    }
}
