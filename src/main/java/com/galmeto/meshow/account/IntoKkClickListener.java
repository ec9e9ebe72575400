/*
 * Dismisses the owner's dialog first and then calls its intoKK method when the view is clicked.
 */
package com.galmeto.meshow.account;

import android.view.View;

final class IntoKkClickListener implements View.OnClickListener {

     final RegisterSuccess owner;

     IntoKkClickListener(RegisterSuccess owner) {

        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.mDialog.dismiss();
        owner.intoKK();
    }
}
