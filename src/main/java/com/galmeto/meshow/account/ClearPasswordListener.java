/*
 * Click handler that empties UserRegister's password field by setting its text to an empty string.
 */
package com.galmeto.meshow.account;

import android.view.View;

final class ClearPasswordListener implements View.OnClickListener {
    final UserRegister register;

    ClearPasswordListener(UserRegister userRegister) {
        register = userRegister;
    }

    public void onClick(View v) {
        register.mPasswordEditText.setText("");
    }
}
