/*
 * Handler for MainActivity with three message codes: 4 submits a real-name application from stored
 * applicant fields plus a URL, 1 forwards statistics, and 2 shows the password pop-up; other codes
 * are ignored.
 */
package com.galmeto.meshow.main;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.HashMap;

final class PasswordPopHandler extends Handler
{
    final MainActivity activity;

    PasswordPopHandler(MainActivity mainActivity) {
        super(); activity = mainActivity;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 4: {
            String vName = com.galmeto.meshow.UserManager.getInstance().getApplyRealName();
            String vIdentityId = com.galmeto.meshow.UserManager.getInstance().getApplyIdNumber();
            String vMobile = com.galmeto.meshow.UserManager.getInstance().getApplyPhone();
            String vUrl = msg.getData().getString("url");
            com.galmeto.meshow.util.LogUtil.logInfo("MainActivity", "url: " + vUrl);
            // The request goes out only when name, ID number, phone and the URL read from the
            // message's data Bundle are all non-empty; otherwise only the log line remains.
            if (!TextUtils.isEmpty(vName) && !TextUtils.isEmpty(vIdentityId) && !TextUtils.isEmpty(vMobile) && !TextUtils.isEmpty(vUrl)) {
                com.galmeto.meshow.http.HttpManager.getInstance().requestRealNameApply(vName, vIdentityId, vMobile, vUrl);
            }
            break;
    	}
        case 1: {
            // Statistics are sent only while no password-set pop-up exists; msg.obj must be a
            // HashMap.
            if (activity.mPassWordSetPop == null) 
            	com.galmeto.meshow.util.MeshowUtil.sendStatistics(msg.arg1, (HashMap)msg.obj);
            break;
        }
    	case 2: {
    		activity.showPassWordPop();
    		break;
        }
        }
    }
}
