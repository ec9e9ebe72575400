// Stand-in for the Facebook SDK 3.x (com.facebook): app-event logging, which logs nothing.
package com.facebook;

import android.content.Context;

public class AppEventsLogger {
    public static void activateApp(Context context) {
    }
}
