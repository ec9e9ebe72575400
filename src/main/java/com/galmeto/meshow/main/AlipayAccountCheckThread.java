/*
 * Thread that asks the Alipay SDK's PayTask whether an account exists and stores the boolean
 * answer in the UserManager singleton, where other code can read it later.
 */
package com.galmeto.meshow.main;

import com.alipay.sdk.app.PayTask;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.util.LogUtil;

final class AlipayAccountCheckThread extends Thread
{
    final MainActivity activity;

    AlipayAccountCheckThread(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    public final void run()
    {
        PayTask task = new PayTask(activity);
        boolean bChecked = task.checkAccountIfExist();
        LogUtil.logDebug("MainActivity", "bChecked1 = " + bChecked);
        // The flag is written from this worker thread, not the UI thread.
        UserManager.getInstance().setAlipayAccountExist(bChecked);
    }
}
