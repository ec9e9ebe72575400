/*
 * Opens ServiceAgreementActivity when clicked on the registration screen. It passes on the
 * screen's own "backClass" intent extra, so the agreement screen receives the same value.
 */
package com.galmeto.meshow.account;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.util.LogUtil;

final class AgreementClickListener implements View.OnClickListener {
    final UserRegister register;

    AgreementClickListener(UserRegister userRegister) {
        register = userRegister;
    }

    public void onClick(View v) {
        LogUtil.logDebug("clickOnAgreement", "clickOnAgreement...");
        Intent agreeIntent = new Intent(register, ServiceAgreementActivity.class);
        String backClass = register.getIntent().getStringExtra("backClass");
        // Without that extra, the agreement intent is sent with no backClass entry at all.
        if (backClass != null) {
            agreeIntent.putExtra("backClass", backClass);
        }
        register.startActivity(agreeIntent);
    }
}
