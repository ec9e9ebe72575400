package com.galmeto.meshow.room;

import android.os.AsyncTask;

/**
 * Waits off the UI thread on roomCreateLock, then connects the socket only if the room reports as
 * created.
 */
final class ChatRoomWaitCreateTask extends AsyncTask<Void, Void, Void> {
    final ChatRoom this$0;

    ChatRoomWaitCreateTask(ChatRoom chatRoom) {
        this.this$0 = chatRoom;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        return waitForRoomCreated();
    }

    @Override
    protected final void onPostExecute(Void ret) {
        if (this.this$0.isRoomCreated()) {
            this.this$0.onCreateToConnectSocket(true);
        }
    }

    // blocks until roomCreateLock is notified, unless the room is already created
    private Void waitForRoomCreated() {
        try {
            synchronized (this.this$0.roomCreateLock) {
                // An interrupt ends the wait just like a notify, so onPostExecute still checks
                // isRoomCreated.
                if (!this.this$0.isRoomCreated()) {
                    this.this$0.roomCreateLock.wait();
                }
            }
            return null;
        } catch (InterruptedException e) {
            return null;
        }
    }
}
