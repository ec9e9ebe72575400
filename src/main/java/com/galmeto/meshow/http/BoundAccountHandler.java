/*
 * Parses a bound-account response, copies it into the UserManager singleton, and posts the parse
 * result on the MessageBus under the request's operation. Stored state is touched only when
 * parsing returns 0. The parser's map from integer key to name then decides which of the two
 * account slots are marked bound and whether a phone number is stored.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.parser.BoundAccountParser;
import com.galmeto.meshow.parser.ParserUtils;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.MessageBus;

import java.io.InputStream;
import java.util.HashMap;

/**
 * HTTP response handler for bound account requests; stores the accounts keyed by type
 */
final class BoundAccountHandler implements InputStreamHandler {

    final HttpManager manager;
    final ServerTask request;

    BoundAccountHandler(HttpManager manager, ServerTask request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void handleStream(InputStream inputStream) {
        if (request.getFlag() == 1) {
            if (inputStream != null) {
                BoundAccountParser parser = new BoundAccountParser();
                int result = ParserUtils.parseStream(inputStream, parser);
                HashMap<Integer, String> accounts = parser.getBoundAccounts();
                // A nonzero result leaves the stored account state as it was, but the message
                // below is still posted.
                if (result == 0) {
                    UserManager.getInstance().clearBoundAccounts();
                    // A null or empty map marks both slots unbound. For example, a map holding
                    // only key 2 marks the first slot unbound and stores the name under key 2 as
                    // the second account's name.
                    if (accounts != null && accounts.size() > 0) {
                        if (accounts.containsKey(1)) {
                            UserManager.getInstance().setFirstAccountBound(true);
                            UserManager.getInstance().setFirstAccountName(accounts.get(1));
                        } else {
                            UserManager.getInstance().setFirstAccountBound(false);
                        }
                        if (accounts.containsKey(2)) {
                            UserManager.getInstance().setSecondAccountBound(true);
                            UserManager.getInstance().setSecondAccountName(accounts.get(2));
                        } else {
                            UserManager.getInstance().setSecondAccountBound(false);
                        }
                        // Key -4 carries a phone number rather than an account name. When it is
                        // absent, the phone number is not touched here.
                        if (accounts.containsKey(-4)) {
                            UserManager.getInstance().setPhoneNum(accounts.get(-4));
                        }
                    } else {
                        UserManager.getInstance().setFirstAccountBound(false);
                        UserManager.getInstance().setSecondAccountBound(false);
                    }
                }
                // The third field is fixed at -1 for this response, and only the result code
                // reaches listeners; the account data itself goes through UserManager.
                MessageBus.getInstance().sendMessage(new AppMessage(
                        request.getOperation(), result, -1, null, null, null));
                parser.clear();
            }
        }
    }
}
