/*
 * Serializable snapshot of a caller's details that CallManager.buildExtra fills for both the
 * floating dialog and the ReceiveCallActivity intent extra.
 */
package com.galmeto.meshow.call;

import java.io.Serializable;

public final class CallExtra implements Serializable {
    public long applyId = 0;
    public String nickname = "";
    public String portrait = "";
    public int userId;
    public boolean pending = false;
}
