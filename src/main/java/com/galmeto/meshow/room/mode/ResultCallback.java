/*
 * Receives a yes-or-no answer, such as the choice made in the panel's confirm dialog.
 */
package com.galmeto.meshow.room.mode;

public interface ResultCallback {
    void onResult(boolean succ);
}
