/*
 * Click handler that empties UserRegister's phone number field by setting its text to an empty
 * string.
 */
package com.galmeto.meshow.account;

import android.view.View;

final class ClearPhoneListener implements View.OnClickListener {
    final UserRegister register;

    ClearPhoneListener(UserRegister userRegister) {
        register = userRegister;
    }

    public void onClick(View v) {
        register.mPhoneNumberEditText.setText("");
    }
}
