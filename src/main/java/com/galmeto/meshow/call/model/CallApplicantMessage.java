/*
 * Parsed call application, filled by CallApplicantParser and read by CallManager to build a
 * CallExtra. To CallMessage's user, action and actor fields it adds the application id, the
 * caller's nickname and portrait, and the apply state.
 */
package com.galmeto.meshow.call.model;

public final class CallApplicantMessage extends CallMessage {
    private long applyId;
    private String nickname;
    private String portrait;
    /**
     * UpdateCallTask shows the call only when this value is 0.
     */
    private int applyState;
    private int status;

    public final long getApplyId() {
        return applyId;
    }
    
    public final void setApplyId(long applyId) {
        this.applyId = applyId;
    }

    public final String getNickname() {
        return nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final String getPortrait() {
        return portrait;
    }

    public final void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public final int getApplyState() {
        return applyState;
    }

    public final void setApplyState(int applyState) {
        this.applyState = applyState;
    }

    public final void setStatus(int status) {
        this.status = status;
    }
}
