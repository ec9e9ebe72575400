package com.galmeto.meshow.http;

/**
 * Background task that sends the quick-register request for a key
 */
final class QuickRegisterTask implements Runnable {

    final HttpManager manager;
    final String key;

    QuickRegisterTask(HttpManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    @Override
    public final void run() {
        // The response goes to a handler that holds this task, not the manager.
        HttpManager.requestTimestamp(key, new QuickRegisterHandler(this));
    }
}
