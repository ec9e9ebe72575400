// Stand-in for the Facebook SDK 3.x (com.facebook): the session, used for its callback type.
package com.facebook;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }
}
