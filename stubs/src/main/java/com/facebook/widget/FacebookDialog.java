// Stand-in for the Facebook SDK 3.x (com.facebook.widget): the share dialog. It can be presented;
// the stand-in answers it cancelled (see UiLifecycleHelper).
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Shows nothing: present just returns a pending call, and the builder's setters ignore their
 * arguments.
 */
public class FacebookDialog {
    public static final String COMPLETION_GESTURE_KEY = "com.facebook.platform.extra.COMPLETION_GESTURE";
    private final PendingCall call = new PendingCall();

    public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
        // Always true, unlike the SDK, which checks for the Facebook app.
        return true;
    }

    public PendingCall present() {
        return call;
    }

    public enum ShareDialogFeature {
        SHARE_DIALOG
    }

    public static class PendingCall {
    }

    public interface Callback {
        void onComplete(PendingCall pendingCall, Bundle data);
        void onError(PendingCall pendingCall, Exception error, Bundle data);
    }

    public static class ShareDialogBuilder {
        public ShareDialogBuilder(Activity activity) {
        }

        public ShareDialogBuilder setName(String name) {
            return this;
        }

        public ShareDialogBuilder setDescription(String description) {
            return this;
        }

        public ShareDialogBuilder setLink(String link) {
            return this;
        }

        public ShareDialogBuilder setPicture(String picture) {
            return this;
        }

        public FacebookDialog build() {
            return new FacebookDialog();
        }
    }
}
