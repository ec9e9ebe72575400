package com.galmeto.meshow.util.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Where the app keeps its files: on external storage when it is mounted, else in the app's own dirs. */
public final class StorageUtil {
    private StorageUtil() {
    }

    private static boolean mounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The app's root dir named name (no trailing slash). */
    public static String getStorageRoot(Context context, String name) {
        File base = mounted() ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        return new File(base, name).getPath();
    }

    /** A dir under the app's root. */
    public static File getDir(Context context, String name) {
        return new File(getStorageRoot(context, "meShow"), name);
    }

    /** A dir under the cache dir (external when mounted). */
    public static File getCacheDir(Context context, String name) {
        File base = mounted() && context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(base, name);
    }

    /** A dir at the top of the storage, e.g. "DCIM/Camera". */
    public static File getDirectory(Context context, String name) {
        File base = mounted() ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        return new File(base, name);
    }
}
