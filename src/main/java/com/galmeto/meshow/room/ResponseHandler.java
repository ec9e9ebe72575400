package com.galmeto.meshow.room;

import java.io.InputStream;

import com.galmeto.meshow.http.InputStreamHandler;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.RoomSocketParser;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

/**
 * Provides a default implementation of {@link InputStreamHandler}.
 *
 */
final class ResponseHandler implements InputStreamHandler {

    /**
     * The thread that requested the response.
     */
    final HttpFetchThread owner;

    /**
     * Creates a new handler for responses.
     *
     * @param owner
     *            the object that is waiting for the response
     */
    ResponseHandler(HttpFetchThread owner) {
        this.owner = owner;
    }

    /**
     * A null stream sends nothing. HttpFetchThread passes null only after it has already sent an
     * error message.
     */
    @Override
    public final void handleStream(InputStream stream) {
        if (stream != null) {

            RoomSocketParser parser = new RoomSocketParser();
            // The parse code goes out with the room id, the socket URL and the parser itself, on
            // the message type also used for fetch errors.
            int code = ParserUtils.parseStream(stream, parser);
            MessageBus.getInstance().sendMessage(new AppMessage(123, code, parser.getRoomId(), parser.getSocketUrl(), null, parser));
            RoomSocketParser.release();
        }
    }
}
