/*
 * Closes UserRegister's registration error dialog when its button is clicked; the dialog must
 * already exist.
 */
package com.galmeto.meshow.account;

import android.view.View;

final class RegisterErrorDismissListener implements View.OnClickListener {
    final UserRegister register;

    RegisterErrorDismissListener(UserRegister userRegister) {
        register = userRegister;
    }

    public void onClick(View v) {
        register.mRegisterErrorDialog.dismiss();
    }
}
