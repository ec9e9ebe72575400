package com.galmeto.meshow.http;

import com.galmeto.meshow.model.ServerTask;

/**
 * Hands the dispatcher's queued requests with a flag below 2 to the HttpManager,
 * then empties the queue.
 */
final class PendingRequestFlusher implements Runnable {

    final ResponseDispatcher flusher;

    PendingRequestFlusher(ResponseDispatcher flusher) {
        this.flusher = flusher;
    }

    @Override
    public final void run() {
        // Holding the dispatcher's lock keeps the queue from changing while it is walked and then
        // cleared.
        synchronized (flusher.lock) {
            for (int i = 0; i < flusher.listeners.size(); i++) {
                ServerTask request = (ServerTask) flusher.listeners.get(i);
                // Null entries and requests with flag 2 or above are not finished, but the clear
                // below still drops them.
                if (request != null && request.getFlag() < 2) {
                    HttpManager.getInstance().finishRequest(request);
                }
            }
            flusher.listeners.clear();
        }
    }
}
