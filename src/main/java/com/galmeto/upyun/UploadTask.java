/*
 * Uploads one file once its policy is known: it records the listener and relative paths, then
 * posts the file through UpyunClient with a handler that reads those fields back. upload uses
 * FileUploadHandler, which goes on to a confirm request; uploadWithTime uses DomainUploadHandler,
 * which reports to the listener directly.
 */
package com.galmeto.upyun;

import android.os.Environment;

import java.io.File;

/**
 * 这个类负责当前一个文件的上传任务，由{@link UploadRequest}在获得上传凭证后生成对应的实例
 */
public final class UploadTask {
    private static final long expireTime = System.currentTimeMillis() / 1000 + 50000;
    public long userId;
    public int fileType;
    public int pictureType;
    public String token;
    /**
     * Used only when the caller's localFilePath is null.
     */
    String filePath = Environment.getExternalStorageDirectory()
            .getAbsolutePath()
            + File.separator
            + "DCIM"
            + File.separator + "Camera" + File.separator + "fender2.jpg";

    public String url = "";
    public String thumbUrl = "";
    /**
     * Set only by upload; uploadWithTime leaves it empty.
     */
    public String domain = "";

    public UploadListener listener;

    public UploadTask(long userId, int fileType, int pictureType, String token){
        this.userId = userId;
        this.fileType = fileType;
        this.pictureType = pictureType;
        this.token = token;
    }

    public final void upload(UploadListener listener, String policy,
                             String signature, String bucket, String localFilePath, String shortName, String thumbName,
                             String domain) {
        this.listener = listener;
        // These fields are set before the upload starts because the handler reads them from this
        // task when responses arrive.
        this.url = shortName;
        this.thumbUrl = thumbName;
        this.domain = domain;

        if (localFilePath != null) {
            this.filePath = localFilePath;
        }

        // An empty bucket, path, policy or signature makes UpyunClient throw before posting; that
        // exception is caught here and printed.
        try {
            UpyunClient.uploadFile(policy, signature, bucket, filePath,
                    new FileUploadHandler(this));
        } catch (UpYunException e) {
            e.printStackTrace();
        }
    }

    public final void uploadWithTime(UploadListener listener, String policy,
                                     String signature, String bucket, String localFilePath, String shortName, String thumbName,
                                     String domain, final long dateTime) {
        this.listener = listener;

        this.url = shortName;
        this.thumbUrl = thumbName;
        if (localFilePath != null) {
            this.filePath = localFilePath;
        }
        try {
            UpyunClient.uploadFileWithTime(policy, signature, bucket, filePath,
                    dateTime ,new DomainUploadHandler(this ,domain ,dateTime));
        } catch (UpYunException e) {
            e.printStackTrace();
        }
    }
}
