/*
 * Timeout notification that stores an application id, set by CallTimeoutParser, next to
 * CallMessage's fields.
 */
package com.galmeto.meshow.call.model;

public final class CallTimeoutMessage extends CallMessage {
    private long applyId;

    public final void setApplyId(long applyId) {
        this.applyId = applyId;
    }
}
