/*
 * Turns a TagCode 0 response into a parent category name plus a list of CategoryItem objects. Each
 * cataList element becomes one item whose cdnState code is mapped to a StreamSource; code 2 also
 * depends on the current user's privilege id. Items accumulate across parse calls until clear,
 * which sets the list to null.
 */
package com.galmeto.meshow.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.StreamSource;
import com.galmeto.meshow.util.LogUtil;

public class CategoryListParser extends BaseParser {

    private String logTag = CategoryListParser.class.getName();
    private final String parentCataNameKey = "parentCataName";
    private final String parentCataIdKey = "parentCataId";
    private final String cataIdKey = "cataId";
    private final String cataNameKey = "cataName";
    private final String cataListKey = "cataList";
    private final String cdnStateKey = "cdnState";

    private String parentCataName;
    private ArrayList categories; 

    public CategoryListParser() {
        categories = new ArrayList();
    }

    @Override
    public int parse(String jsonStr) {
        LogUtil.logInfo(logTag, (new StringBuilder()).append("jsonStr->").append(jsonStr).toString());
        int returnTag = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String strStateCode = json.getString("TagCode");
                if (strStateCode != null)
                    returnTag = Integer.parseInt(strStateCode);
                if (returnTag == 0) {
                    // Read before the array, so it is set even when cataList is missing or empty.
                    parentCataName = getString(parentCataNameKey);
                    if (json.has(cataListKey)) {
                        JSONArray cataListArray = json.getJSONArray(cataListKey);
                        // A present but empty array adds nothing and still returns 0.
                        if (cataListArray != null && cataListArray.length() > 0)
                            for(int i = 0; i < cataListArray.length(); i++) {
                                // A non-object element throws, so parse returns -1 while items
                                // added before it stay in the list.
                                JSONObject cataInfo = cataListArray.getJSONObject(i);
                                CategoryItem categoryItem = new CategoryItem(this);
                                // The opt helpers read fields from the element rather than from
                                // the top-level json.
                                categoryItem.setCategoryId(optInt(cataInfo,cataIdKey));
                                categoryItem.setCataName(optString(cataInfo,cataNameKey));
                                int nStateCdn = optInt(cataInfo,cdnStateKey);
                                // Mapping: 0 gives API, 1 gives CDN_HAVE, 2 depends on privilege,
                                // and any other value, for example 5 or -1, gives CDN_NEED_GET.
                                if (0 == nStateCdn) {
                                    categoryItem.setCdnState(StreamSource.API);
                                } else if (1 == nStateCdn) {
                                    categoryItem.setCdnState(StreamSource.CDN_HAVE);
                                } else if (2 == nStateCdn){
                                    // Checks the UserManager singleton while parsing, so code 2
                                    // gives CDN_NEED_GET for a privilege id above 0 and API
                                    // otherwise; a privilege id of 0 yields API.
                                    if (UserManager.getInstance().getPrivilegeId() > 0)
                                        categoryItem.setCdnState(StreamSource.CDN_NEED_GET);
                                    else
                                        categoryItem.setCdnState(StreamSource.API);
                                } else {
                                    categoryItem.setCdnState(StreamSource.CDN_NEED_GET);
                                }
                                categories.add(categoryItem);
                            }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            returnTag = -1;
        }
        return returnTag;
    }

    public String getParentCataName() {
        return parentCataName;
    }
    public ArrayList getCategories() {
        // Returns the live list and not a copy; after clear it is null.
        return categories;
    }

    public void clear() {
        json = null;
        if (categories != null) {
            categories.clear();
            categories = null;
        }
    }
}
