package com.galmeto.meshow.room;

import android.os.AsyncTask;

/**
 * Waits off the UI thread on roomCreateLock, then connects the socket only if the room reports as
 * created.
 */
final class ChatRoomWaitCreateTask extends AsyncTask<Void, Void, Void> {
    final ChatRoom chatRoom;

    ChatRoomWaitCreateTask(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        return waitForRoomCreated();
    }

    @Override
    protected final void onPostExecute(Void ret) {
        if (this.chatRoom.isRoomCreated()) {
            this.chatRoom.onCreateToConnectSocket(true);
        }
    }

    // blocks until roomCreateLock is notified, unless the room is already created
    private Void waitForRoomCreated() {
        try {
            synchronized (this.chatRoom.roomCreateLock) {
                // An interrupt ends the wait just like a notify, so onPostExecute still checks
                // isRoomCreated.
                if (!this.chatRoom.isRoomCreated()) {
                    this.chatRoom.roomCreateLock.wait();
                }
            }
            return null;
        } catch (InterruptedException e) {
            return null;
        }
    }
}
