/*
 * Parses a catalog room list and posts it under the task's operation, whatever rc the parse
 * returns. The message carries the room total as its int argument, the name given at construction,
 * the task's error code as text, and a copy of the rooms.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.CatalogRoomListParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;
import java.util.ArrayList;

final class CatalogRoomListHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask task;
    final String name;

    CatalogRoomListHandler(HttpManager manager, ServerTask task, String name) {
        this.manager = manager;
        this.task = task;
        this.name = name;
    }

    @Override
    public final void handleStream(InputStream stream) {
        if (task.getFlag() == 1) {
            if (stream != null) {
                CatalogRoomListParser parser = new CatalogRoomListParser();
                int rc = ParserUtils.parseStream(stream, parser);
                // Copied before parser.clear(), so the posted list is its own.
                ArrayList rooms = new ArrayList(parser.getRooms());
                MessageBus.getInstance().sendMessage(new AppMessage(task.getOperation(), rc, parser.getRoomTotal(), name, String.valueOf(task.getErrorCode()), rooms));
                parser.clear();
            }
        }
    }
}
