/*
 * Reads TagCode into the returned code and independently applies mysType to UserManager: the flag
 * becomes true only for mysType 2, and any other present value sets it false. The mysType step
 * runs whatever TagCode says, and a missing key leaves the flag untouched. Parsing uses a local
 * object, not the inherited json field.
 */
package com.galmeto.meshow.parser;

import org.json.JSONObject;

import com.galmeto.meshow.UserManager;

public final class MysTypeParser extends BaseParser {

    private final String mysTypeKey = "mysType";

    @Override
    public final int parse(String jsonStr) {
        int errorCode = -1;
        String tagCode = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("TagCode")) {
                tagCode = jsonObject.getString("TagCode");
                if (tagCode != null) {
                    errorCode = Integer.parseInt(tagCode);
                }
            }

            if (jsonObject.has(mysTypeKey)) {
                int mysType = jsonObject.getInt(mysTypeKey);
                UserManager.getInstance().setMysType(mysType == 2);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return errorCode;
    }

    public void clear() {
        json = null;
    }

}
