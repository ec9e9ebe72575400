/*
 * Forwards a click on the attached view to the owner's womanClick method.
 */
package com.galmeto.meshow.account;

import android.view.View;

final class WomanClickListener implements View.OnClickListener {

     final RegisterSuccess owner;

     WomanClickListener(RegisterSuccess owner) {

        this.owner = owner;
    }

    public final void onClick(View v) {

        owner.womanClick();
    }
}
