/*
 * Completes an extended login by parsing the account reply, deciding whether it counts as success,
 * updating shared login state and posting the outcome. Success marks the manager's quickCheckFlag,
 * passes parser and task to LoginHelper, checks the quick flag, requests the last poster and
 * reports a session. Failure goes to LoginHelper.postLoginResult. Either way the task's operation
 * is posted with rc, login type, account, password and a Coordinate, then 2011 if the area
 * changed.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.LoginHelper;
import com.galmeto.meshow.parser.AccountLoginParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.Coordinate;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MessageBus;
import com.galmeto.meshow.util.StatHelper;

import java.io.InputStream;

final class LoginExHandler implements InputStreamHandler {

    final String account;
    final int loginType;
    final String password;
    final HttpManager manager;
    final ServerTask task;

    LoginExHandler(HttpManager manager, ServerTask task, int loginType, String account, String password) {
        this.manager = manager;
        this.task = task;
        this.loginType = loginType;
        this.account = account;
        this.password = password;
    }

    @Override
    public final void handleStream(InputStream stream) {
        if (task.getFlag() == 1) {
            if (stream != null) {
                AccountLoginParser parser = new AccountLoginParser();
                // Filled only on success, with the parser's ri count as x and ri gift total as y;
                // on failure listeners receive it as constructed.
                Coordinate coordinate = new Coordinate();
                int rc = ParserUtils.parseStream(stream, parser);
                LogUtil.logDebug("HttpManager", "loginEx,rc = " + rc + ",task.getTaskType() = " + task.getOperation() + ",loginType = " + loginType);
                // Stays null when the parser produced no account, which the check below treats
                // like an empty tag.
                String tag = null;
                if (parser.getAccount() != null) {
                    tag = parser.getAccount().getTag();
                }
                // a successful response without a tag is treated as a failed login
                if (rc == 0 && ((tag == null || (tag.equals("null")) || (tag.equals(""))))) {
                    // For example rc 0 with tag "null" becomes 1030103, so the failure branch runs
                    // and that code is the one posted.
                    rc = 1030103;
                }
                if (rc == 0) {
                    // Set ahead of the calls below, while holding a lock on the flag's current
                    // value.
                    synchronized (manager.quickCheckFlag) {
                        manager.quickCheckFlag = true;
                    }
                    LoginHelper.getInstance().onReceivedLogin(parser, task);
                    coordinate.setX(parser.getRiCount());
                    coordinate.setY(parser.getRiGiftTotal());
                    manager.checkQuickFlag();
                    manager.requestLastPoster();
                    StatHelper.reportSession(UserManager.getInstance().getUserId());
                } else {
                    LoginHelper.getInstance();
                    LoginHelper.postLoginResult(rc);
                }
                LogUtil.logInfo("HttpManager", "====loginEx MessageDump");
                MessageBus.getInstance().sendMessage(new AppMessage(task.getOperation(), rc, loginType, account, password, coordinate));
                if (parser.isAreaChanged()) {
                    MessageBus.getInstance().sendMessage(new AppMessage(2011, 0, 0, null, null, null));
                }
                parser.clear();
            }
        }
    }
}
