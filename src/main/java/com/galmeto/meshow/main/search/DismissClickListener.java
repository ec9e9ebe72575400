/*
 * Button handler that closes the dialog it was clicked in and does nothing else.
 */
package com.galmeto.meshow.main.search;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    final SearchResultView owner;

    DismissClickListener(SearchResultView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The null check keeps a click that arrives without a dialog from throwing.
        if (dialog != null) dialog.dismiss();
    }
}
