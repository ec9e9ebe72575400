package com.galmeto.meshow;

public final class Flags {
    public static boolean debugEnabled = false;
    /**
     * When false, CrashHandler stops after logging and does not write a report file.
     */
    public static boolean logEnabled = true;
}
