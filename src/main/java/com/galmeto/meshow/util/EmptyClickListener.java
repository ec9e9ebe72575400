package com.galmeto.meshow.util;

import android.content.DialogInterface;

/**
 * Does nothing. AlertDialog buttons still close the dialog themselves.
 */
final class EmptyClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
