package com.galmeto.meshow.transfer;

import com.galmeto.meshow.room.mode.UploadFile;
import com.galmeto.upyun.UploadListener;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Description: Upload request executor
 */
public final class RequestExecutor {

    /**
     * Singleton instance
     */
    private static final RequestExecutor instance = new RequestExecutor();

    /*
     * Thread pool
     */
    private ThreadPoolExecutor executor = null;
    
    /**
     * Handler for tasks rejected by the pool
     */
    private RejectedExecutionHandler rejectHandler = new RejectedTaskHandler(this);

    private RequestExecutor() {
        // At most 2 threads run uploads, and up to 20 more requests wait in the queue. Past that,
        // execute hands the task to rejectHandler, which reports failure to the callback.
        executor = new ThreadPoolExecutor(1/* core */, 2/* MAX threads */, 30/* keep-alive seconds */, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(20), rejectHandler);
    }

    public static RequestExecutor getInstance() {
        return instance;
    }
    
    /**
     * File type 1 becomes upload type 3 and type 2 becomes 5. Any other type is dropped without
     * calling the callback.
     */
    public final void submit(UploadFile request, UploadListener callback) {
        // Map the file type to an upload type; -1 means unsupported
        int uploadType = -1;
        switch (request.getFileType()) {
        case 1:
            uploadType = 3;
            break;

        case 2:
            uploadType = 5;
            break;
        }
        
        // Run the request on the thread pool
        if (uploadType != -1 && executor != null) {
            executor.execute(new ExecutorTask(this, request, callback, uploadType));
        }
    }
}
