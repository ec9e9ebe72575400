package com.galmeto.meshow.retrievepw;

import android.view.View;

/**
 * The back button of ForgotPassWordActivity closes the page.
 */
final class PhotoLoader implements View.OnClickListener {
    final ForgotPassWordActivity activity;

    PhotoLoader(ForgotPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
