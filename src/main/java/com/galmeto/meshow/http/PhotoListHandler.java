/*
 * Parses a photo list and posts it under the task's operation, with the task's own result as the
 * int argument and a copy of the photos; a missing stream or a flag other than 1 is logged as an
 * error.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.parser.PhotoListParser;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;
import java.util.ArrayList;

final class PhotoListHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask task;

    PhotoListHandler(HttpManager manager, ServerTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public final void handleStream(InputStream stream) {
        if (task.getFlag() == 1 && stream != null) {
            PhotoListParser parser = new PhotoListParser();
            // The parse is evaluated before getPhotoList() in the argument list, so the copied
            // list holds what was parsed.
            MessageBus.getInstance().sendMessage(new AppMessage(task.getOperation(), ParserUtils.parseStream(stream, parser), task.getResult(), null, null, new ArrayList(parser.getPhotoList())));
            parser.clear();
            return;
        } else {
            LogUtil.logError("HttpManager", "getPhotoEx stream null");
        }
    }
}
