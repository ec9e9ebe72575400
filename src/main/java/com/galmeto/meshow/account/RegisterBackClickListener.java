/*
 * Back-button handler for UserRegister. It hides the soft keyboard from the field of the current
 * step, the phone field when miCurrentIndex is 0 and the account field otherwise, then finishes
 * the activity.
 */
package com.galmeto.meshow.account;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

final class RegisterBackClickListener implements View.OnClickListener {
    final UserRegister register;

    RegisterBackClickListener(UserRegister userRegister) {
        register = userRegister;
    }

    public void onClick(View v) {
        if (register.miCurrentIndex == 0) {
            MeshowUtil.hideKeyboard(register, register.mPhoneNumberEditText);
        } else {
            MeshowUtil.hideKeyboard(register, register.mAccountEditText);
        }
        register.finish();
    }
}
