/*
 * Callback through which ConfigDownloadTask delivers a newly parsed AppConfig; it is invoked on
 * that task's background thread.
 */
package com.galmeto.meshow;

public interface ConfigListener {
    public void onConfigLoaded(AppConfig appConfig);
}
