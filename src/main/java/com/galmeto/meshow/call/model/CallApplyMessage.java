/*
 * Parsed call apply notification. CallApplyParser sets its application id alongside CallMessage's
 * common fields.
 */
package com.galmeto.meshow.call.model;

public final class CallApplyMessage extends CallMessage {
    private long applyId;

    public final long getApplyId() {
        return applyId;
    }

    public final void setApplyId(long applyId) {
        this.applyId = applyId;
    }
}
