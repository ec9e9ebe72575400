/*
 * Base type for the call notifications. It holds the user id, the action string and the actor id
 * that each of the call parsers sets.
 */
package com.galmeto.meshow.call.model;

public class CallMessage {
    private int userId;
    private String action;
    /**
     * A long, unlike the int userId. UpdateCallTask compares it with the current user's id.
     */
    private long actorId;

    public final int getUserId() {
        return userId;
    }

    public final void setUserId(int userId) {
        this.userId = userId;
    }

    public final void setAction(String action) {
        this.action = action;
    }

    public final long getActorId() {
        return actorId;
    }

    public final void setActorId(long actorId) {
        this.actorId = actorId;
    }
}
