/*
 * Positive-button handler for the dialog that SearchResultView.onMessage builds for rc 30004002.
 * It shows a toast when MeshowUtil.isSpecialUserThree() holds, sends a guest to login, or opens
 * payment methods, and then closes the dialog.
 */
package com.galmeto.meshow.main.search;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.fillmoney.PaymentMethods;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.UserManager;
import com.galmeto.talk.R;

final class FillMoneyClickListener implements DialogInterface.OnClickListener {

    final SearchResultView owner;

    FillMoneyClickListener(SearchResultView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A null dialog returns before anything else, so no activity is started.
        if (dialog == null) return;
        // In this branch no screen is opened; the user only sees a long toast.
        if (MeshowUtil.isSpecialUserThree()) {
            Toast.makeText(owner.activity, R.string.kk_fill_money_google_unsupport,
                    Toast.LENGTH_LONG).show();
        } else {
            // A guest is sent to login instead of payment, so only a signed-in user reaches the
            // payment screen.
            if (UserManager.getInstance().isGuest()) {
                Intent intent = new Intent(owner.activity, UserLogin.class);
                owner.activity.startActivity(intent);
            } else {
                Intent intent = new Intent(owner.activity, PaymentMethods.class);
                owner.activity.startActivity(intent);
            }
        }
        // Every non-null path reaches this line, so the dialog closes whichever branch ran.
        dialog.dismiss();
    }
}
