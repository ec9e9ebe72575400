package com.galmeto.meshow.transfer;

import android.content.Context;

/**
 * Two tasks with the same URL are duplicates whatever their path, tag or context.
 */
public final class DownloadTask {
    /** File download address */
    private String url = "";
    /** Path the file is saved to */
    private String path = "";
    /** Object showing the percentage: a TextView, ProgressBar, or ProgressDialog. */
    private Object tag;
    /** Context used to show the progress. */ private Context context;
    /** Whether the download was cancelled */ private boolean cancelled;
    

    /**
     * @param url : The remote address of the downloaded file
     * @param path : Files saved address
     */
    public DownloadTask(String url, String path) {
    	this.url = url;
    	this.path = path;
    	cancelled = false;
    }
    

    /** Has been canceled. */
    public final boolean isCancelled() { return cancelled; }
    /** Canceled. */
    public final void cancel() { cancelled = true; }
    
    public final String getUrl() { return url; }
    public final String getPath() { return path; }
    
    /**
     * Set the download progress update object and its context.
     * @param target : The download progress update object
     * @param context : Context
     */
    public final void bind(Object target, Context context) {
    	// Without a target, no progress is posted. With one, a ProgressRunnable is posted for
    	// every chunk read.
    	this.tag = target;
    	this.context = context;
    }
    
    /** Get the download progress update object. */
    public final Object getTag() { return tag; }
    /** Get the context. */
    public final Context getContext() { return context; }
    
    /** To determine whether two download tasks are equal */
    public final boolean equals(Object other) {
        // A task always equals itself; otherwise a null url equals nothing. Cancelling a queued
        // task changes how it compares.
        return this == other || ((other instanceof DownloadTask)
        	&& url != null &&  url.equals(((DownloadTask) other).url)
            && !cancelled // A cancelled task equals no other task, so the same URL can be queued again.
            );
    }
}
