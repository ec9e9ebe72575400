/*
 * Closes the owning RegisterSuccess screen by calling its finish when the attached view is
 * clicked.
 */
package com.galmeto.meshow.account;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

     final RegisterSuccess owner;

     CloseClickListener(RegisterSuccess owner) {

        this.owner = owner;
    }

    public final void onClick(View v) {
        owner.finish();
    }
}
