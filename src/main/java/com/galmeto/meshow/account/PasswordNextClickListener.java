package com.galmeto.meshow.account;

import android.view.View;

/**
 * The Next button of SetPasswordActivity sends the new password.
 */
final class PasswordNextClickListener implements View.OnClickListener {
    final SetPasswordActivity activity;

    PasswordNextClickListener(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.changePassword();
    }
}
