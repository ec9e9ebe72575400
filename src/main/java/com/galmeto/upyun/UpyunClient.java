package com.galmeto.upyun;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.galmeto.meshow.http.ServerConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * UpYun 表单上传接口工具类
 */
public final class UpyunClient {

    /**
     * Both upload methods share this one client instance.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();


    /**
     * 上传文件
     *
     * @param policy     密匙参数
     * @param signature  签名参数
     * @param bucket     空间名称
     * @param filePath   本地文件路径
     * @param uploadTime 上传时间
     * @param asyncHttpResponseHandler 回调
     * @throws UpYunException
     */
    public static void uploadFileWithTime(String policy, String signature, String bucket,
                                          String filePath, long uploadTime, TextHttpResponseHandler asyncHttpResponseHandler) throws UpYunException {

        // Checks run in this order, so with several empty arguments the reported code is the
        // first: bucket 10, source 11, policy 12, signature 13.
        if (bucket == null || bucket.equals(""))
            throw new UpYunException(10,
                    "bucket can not be empty.");

        if (filePath == null || filePath.equals(""))
            throw new UpYunException(11,
                    "source file can not be empty.");

        if (policy == null || policy.equals(""))
            throw new UpYunException(12,
                    "policy can not be empty.");

        if (signature == null || signature.equals(""))
            throw new UpYunException(13,
                    "signature can not be empty.");


        RequestParams filesEntity = new RequestParams();
        try {
            // If the file cannot be opened, no request is posted and the handler gets the failure.
            FileInputStream fis = new FileInputStream(new File(filePath));
            filesEntity.put("policy", policy);
            filesEntity.put("signature", signature);
            filesEntity.put("file", fis, filePath);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            asyncHttpResponseHandler.sendFailureMessage(0, null, null, e);
            return;
        }
        // Posts to the bucket root; for example, bucket photos gives the API base followed by
        // photos/.
        client.post(buildUrl(bucket + "/"), filesEntity,
                asyncHttpResponseHandler);

    }

	/**
	 * 上传文件
	 *
	 * @param policy     密匙参数
	 * @param signature  签名参数
     * @param bucket     空间名称
     * @param filePath   本地文件路径
     * @throws UpYunException
	 */
	public static void uploadFile(String policy,String signature, String bucket,String filePath,
			TextHttpResponseHandler asyncHttpResponseHandler) throws UpYunException {

		if (bucket == null || bucket.equals(""))
			throw new UpYunException(10,
					"bucket can not be empty.");

        if (filePath == null || filePath.equals(""))
            throw new UpYunException(11,
                    "source file can not be empty.");

		if (policy == null || policy.equals(""))
			throw new UpYunException(12,
					"policy can not be empty.");

		if (signature == null || signature.equals(""))
			throw new UpYunException(13,
					"signature can not be empty.");


		RequestParams filesEntity = new RequestParams();
		try {
			FileInputStream fis = new FileInputStream(new File(filePath));
			filesEntity.put("policy", policy);
			filesEntity.put("signature", signature);
			filesEntity.put("file", fis, filePath);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			asyncHttpResponseHandler.sendFailureMessage(0, null, null, e);
			return;
		}
		// This is the same request as uploadFileWithTime, but without an upload time.
		client.post(buildUrl(bucket + "/"), filesEntity,
				asyncHttpResponseHandler);

	}

    /**
     * The uri is appended as is, with no encoding.
     */
    private static String buildUrl(String uri) {
        return ServerConfig.upyunUrl + uri;
    }

}
