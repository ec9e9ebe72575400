package com.galmeto.meshow.util;

import java.io.Closeable;
import java.io.IOException;

/** Closing of streams. */
public final class IoUtils {
    private IoUtils() {
    }

    /** Closes c if it is not null; an IOException goes to the caller. */
    public static void close(Closeable c) throws IOException {
        if (c != null) c.close();
    }

    /** Closes c if it is not null and ignores what closing throws. */
    public static void closeQuietly(Closeable c) {
        try {
            close(c);
        } catch (IOException e) {
            LogUtil.logWarn("IoUtils", "close: " + e);
        }
    }
}
