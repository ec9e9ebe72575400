/*
 * Reads an upload result into a PhotoInfo by checking an rc code instead of TagCode. It then
 * parses the body string as a nested JSON object holding the file id, file URL and a thumbnail
 * list. The image type given to the constructor selects which thumbnail key is searched for.
 * Missing keys are logged and skipped rather than failing the parse. Any exception is printed, and
 * the return is the rc value read so far, or -1 if it was never assigned.
 */
package com.galmeto.meshow.parser;

import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UploadParser extends BaseParser {

    /**
     * 0 selects the portrait thumbnail key and 2 the photo key; any other value falls back to the
     * portrait key.
     */
    private int imageType;  // 图片类型 0:头像，2：照片
    private PhotoInfo uploadInfo; // 返回数据
    
    private final String logTag = "UploadParser";
    
    public UploadParser(int type){
        imageType = type;
    }
    
    @Override
    public final int parse(String jsonData) {
        LogUtil.logInfo(logTag, "jsonStr->" + jsonData);
        int rc = -1;
        try {

            json = new JSONObject(jsonData);
            // rc is assigned before the body is read, so a failure later in the body still returns
            // this value, with uploadInfo possibly filled only in part.
            rc = getInt("rc");
            if (rc == 0) {
                String body = getString("body");
                if (body != null) {
                    //TODO 这里为什么要转一次
                    JSONObject bodyJson = new JSONObject(body);
                    uploadInfo = new PhotoInfo();
                    if(bodyJson.has("fileId")){
                        uploadInfo.setPhotoId(bodyJson.getInt("fileId"));    // 文件ID
                    }else{
                        LogUtil.logError(logTag, "no key fileId");
                    }
                    if(bodyJson.has("fileUrl")){
                        uploadInfo.setPhotoUrl(bodyJson.getString("fileUrl"));  // 文件路径
                    }else{
                        LogUtil.logError(logTag, "no key fileUrl");
                    }
                    if(bodyJson.has("thumbUrl")){
                        String thumbJsonStr = bodyJson.getString("thumbUrl");    // 文件缩略图
                        if(thumbJsonStr != null){
                            // thumbUrl is likewise a string holding a JSON array of objects, each
                            // keyed by thumbnail type.
                            JSONArray thumbArray = new JSONArray(thumbJsonStr);
                            int len = thumbArray.length();                                    
                            String typeStr = "kktvPortraitMobile";	// 图片类型默认选择
                            switch (imageType) {
                            case 0:	// 头像
                            	typeStr = "kktvPortraitMobile";
                            	break;
                            case 2:	// 相册照片
                            	typeStr = "kktvPhotoMobile";
                            	break;
                            default:
                            	break;
                            }
                            // Every element is checked, and a later match overwrites an earlier
                            // one. If no element has the key, the thumbnail URL stays unset.
                            for (int i = 0; i < len; i++) {
                                // A non-object element makes this cast throw, which the catch
                                // below prints.
                                JSONObject thumbJson = (JSONObject)thumbArray.get(i);
                                if (thumbJson.has(typeStr)) {
                                	uploadInfo.setThumbUrl(thumbJson.getString(typeStr));
                                }
                            }
                        }else{
                            LogUtil.logError(logTag, "has key thumbUrl but value == null");
                        }
                    }else{
                        LogUtil.logError(logTag, "no key thumbUrl");
                    }
                }else{
                    LogUtil.logError(logTag, "rc == 0 but no body??");
                }
            }
         } catch (Exception e) {
        	 e.printStackTrace();
         }
        return rc;
    }
    
    public final PhotoInfo getUploadInfo(){
    	return uploadInfo;
    }
    
    /**
     * Both the JSON and the upload result are cleared, so getUploadInfo returns null afterwards.
     */
    public final void release(){
        json = null;
        uploadInfo = null;
    }
}
