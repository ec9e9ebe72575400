package com.galmeto.meshow.util;

import android.content.Context;

/** The share layout's names for two MeshowUtil helpers. */
public final class Util {
    private Util() {
    }

    public static void showToast(Context context, int resId) {
        MeshowUtil.showToast(context, resId);
    }

    public static String getCachedImagePath(Context context, String url) {
        return MeshowUtil.cacheImageByUrl(context, url);
    }
}
