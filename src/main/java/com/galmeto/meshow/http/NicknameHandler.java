/*
 * Records a successful nickname change. The response is parsed for its result code. A result of 0
 * marks the nickname as modified in UserManager and stores a key built from the request's name and
 * the current user id.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.TagCodeParser;
import com.galmeto.meshow.model.ServerTask;

import java.io.InputStream;

/**
 * HTTP response handler for nickname modification requests
 */
final class NicknameHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask request;

    NicknameHandler(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream inputStream) {
        if (request.getFlag() == 1) {
            if (inputStream != null) {
                TagCodeParser parser = new TagCodeParser();
                int result = ParserUtils.parseStream(inputStream, parser);
                parser.clear();
                if (result == 0) {
                    UserManager.getInstance().setNicknameModified(Boolean.valueOf(true));
                    // The key joins the two with an underscore; for example, name "abc" and user
                    // id 42 give "abc_42". No bus message is posted in either case.
                    UserManager.getInstance().setNicknameModifiedKey(
                            request.getName() + "_" + UserManager.getInstance().getUserId());
                }
            }
        }
    }
}
