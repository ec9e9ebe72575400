package com.galmeto.meshow;

public final class Flags {
    public static boolean debugEnabled = false;
    /**
     * When false, CrashHandler writes no report file; the crash is still passed on.
     */
    public static boolean logEnabled = true;
}
