/*
 * Extracts the "photo_path_1280" values from a coded response whose "photoList" value is a JSON
 * array in string form. Each parse with code 0 and a non-empty list string replaces photoList with
 * a new list. Any element without that key ends parsing with -1.
 */
package com.galmeto.meshow.parser;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.util.LogUtil;

public final class PhotoListParser extends BaseParser {

    private final String tagName = "PhotoParser";
    private ArrayList photoList;

    public PhotoListParser() {

    }

    @Override
    public final int parse(String jsonString) {
        int ret;

        try {
            json = new JSONObject(jsonString);
            ret = -1;
            if (json.has("TagCode")) {
                String retStr = json.getString("TagCode");
                ret = (retStr != null ? Integer.parseInt(retStr) : -1);

                if (ret != 0) {
                    return ret;
                }
                String photoStr = getString("photoList");
                // A missing or empty list string returns -1 before photoList is replaced, so
                // getPhotoList still gives the previous list or null.
                if (TextUtils.isEmpty(photoStr)) {
                    LogUtil.logError(tagName, "photoStr = " + photoStr);
                    return -1;
                }

                photoList = new ArrayList();
                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(photoStr);
                    int length = jsonArray.length();
                    JSONObject jsonObject;
                    for (int i = 0; i < length; i++) {
                        // A non-object element throws, the inner catch stops the loop, and ret
                        // becomes -1.
                        jsonObject = (JSONObject) jsonArray.get(i);
                        if (jsonObject.has("photo_path_1280")) {
                            String str = jsonObject.getString("photo_path_1280");
                            photoList.add(str);
                            LogUtil.logInfo(tagName, "get photo:" + str);
                        } else {
                            // Paths read before the failing element stay in the list; e.g. with
                            // three entries and the second lacking the key, one path is kept and
                            // -1 returned.
                            return -1;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ret = -1;
                }
            } else {
                // a response without a result code counts as failure
                ret = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

    public final ArrayList getPhotoList() {
        return photoList;
    }

    public final void clear() {
        // Empties the list but keeps the list object itself.
        photoList.clear();
    }

}
