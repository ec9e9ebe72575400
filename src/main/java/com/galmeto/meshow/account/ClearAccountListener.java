/*
 * Click handler that empties UserRegister's account field by setting its text to an empty string.
 */
package com.galmeto.meshow.account;

import android.view.View;

final class ClearAccountListener implements View.OnClickListener {
    final UserRegister register;

    ClearAccountListener(UserRegister userRegister) {
        register = userRegister;
    }

    public void onClick(View v) {
        register.mAccountEditText.setText("");
    }
}
