package com.galmeto.meshow.util;

import android.content.Context;

/** Sizes for dialogs and the views in them. */
public final class DialogUtil {
    private DialogUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return MeshowUtil.dpToPx(context, dp);
    }
}
