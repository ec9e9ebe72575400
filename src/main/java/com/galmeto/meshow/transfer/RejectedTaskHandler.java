/*
 * Handles tasks that the upload pool rejects once its two threads and its 20 queue slots are all
 * busy. An ExecutorTask reports failure to its listener, and any other Runnable is dropped.
 */
package com.galmeto.meshow.transfer;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Description: Reports failure for tasks rejected by the thread pool
 */
final class RejectedTaskHandler implements RejectedExecutionHandler {

    final RequestExecutor owner;
    
    RejectedTaskHandler(RequestExecutor owner) {
        this.owner = owner;
    }

    @Override
    public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        if (r instanceof ExecutorTask) {
            ((ExecutorTask) r).notifyFailure();
        }
    }
}
