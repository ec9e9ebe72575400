package com.galmeto.meshow.dynamic;

import android.content.DialogInterface;

final class CancelDialogListener2 implements DialogInterface.OnClickListener {
    final DynamicAdapter adapter;

    CancelDialogListener2(DynamicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only dismisses the dialog; the item and the list stay untouched.
        dialog.dismiss();
    }
}
