/*
 * Forwards a click on the attached view to the owner's manClick method.
 */
package com.galmeto.meshow.account;

import android.view.View;

final class ManClickListener implements View.OnClickListener {

     final RegisterSuccess owner;

     ManClickListener(RegisterSuccess owner) {

        this.owner = owner;
    }

    public final void onClick(View v) {
        owner.manClick();
    }
}
