/*
 * Turns an asset-info response into an OrderInfo and posts it under the task's operation. On a
 * zero rc the parser's car, car time, vip, vip time, money and inviter money values fill the
 * order's status, order number, count, pay URL, remark and extra fields, in that order. On any
 * other rc the message carries null instead. The parser is cleared after posting.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.parser.AssetInfoParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.OrderInfo;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;

final class AssetInfoHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask task;

    AssetInfoHandler(HttpManager manager, ServerTask task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public final void handleStream(InputStream stream) {
        if (task.getFlag() == 1) {
            if (stream != null) {
                OrderInfo orderInfo;
                AssetInfoParser parser = new AssetInfoParser();
                int rc = ParserUtils.parseStream(stream, parser);
                if (rc == 0) {
                    orderInfo = new OrderInfo();
                    orderInfo.setStatus(parser.getCar());
                    orderInfo.setOrderNo(parser.getCarTime());
                    orderInfo.setCount(parser.getVip());
                    orderInfo.setPayUrl(parser.getVipTime());
                    orderInfo.setRemark(parser.getMoney());
                    orderInfo.setExtra(parser.getMoneyInviter());
                } else {
                    // Listeners must treat a non-zero rc as having no OrderInfo attached.
                    orderInfo = null;
                }
                MessageBus.getInstance().sendMessage(new AppMessage(task.getOperation(), rc, 0, null, null, orderInfo));
                parser.clear();
            }
        }
    }
}
