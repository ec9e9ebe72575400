/*
 * Queued write against LoginLogDatabase. It carries the arguments of one enqueueLogOperation call
 * and, when executed, runs the operation selected by opCode while holding the database lock. That
 * keeps it from overlapping the synchronized reads or another task. Arguments the chosen operation
 * does not need are simply carried along.
 */
package com.galmeto.meshow.account;

import com.galmeto.meshow.util.Task;

final class LoginLogOperationTask extends Task {
    final LoginLogDatabase db;
    private int accountType;
    private String account;
    private int opCode;
    private String token;

    public LoginLogOperationTask(LoginLogDatabase loginLogDatabase, String account, String token, int accountType,
            int opCode) {
        super();
        this.db = loginLogDatabase;
        this.accountType = accountType;
        this.account = account;
        this.opCode = opCode;
        this.token = token;
    }

    @Override
    public void execute() {
        synchronized (db.lock) {
            // Codes outside 1 to 5 match no case and do nothing.
            switch (opCode) {
            case 1:
                db.deleteAccount(account);
                break;
            case 2:
                db.saveLogin(account, token, accountType);
                break;
            case 3:
                db.updateToken(token);
                break;
            case 4:
                db.updateUserIdByToken(token);
                break;
            case 5:
                db.deleteSecretPhoneAccounts();
                break;
            }
        }

    }
}
