/*
 * Receives the answer from the confirm dialog for the choose-machine button. Only a true result
 * sends the room back to machine selection.
 */
package com.galmeto.meshow.room.mode;

import com.galmeto.meshow.room.ChatRoom;

final class ChooseMachineCallback implements ResultCallback {
    final ChooseMachineClickListener parent;

    ChooseMachineCallback(ChooseMachineClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onResult(boolean succ) {
        if (succ) {
            ((ChatRoom) parent.owner.context).backToChooseMachine();
        }
    }
}
