/*
 * Reads the "areaList" array of a coded response into ErrorInfo objects, storing areaId, area, add
 * and total in the error code, error message, retry count and max retry slots. Each call appends
 * to the list made in the constructor, and any exception turns the result into -1.
 */
package com.galmeto.meshow.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.meshow.model.ErrorInfo;

public final class AreaListParser extends BaseParser {
	
	private final String areaListKey = "areaList";
	private final String areaIdKey = "areaId";
	private final String areaKey = "area";
	private final String addKey = "add";
	private final String totalKey = "total";
	
	private ArrayList areas;
	
	@Override
	public final int parse(String dataStr) {
		int rc = -1;
		try {
			json = new JSONObject(dataStr);
			if (json.has("TagCode")) {
				String ret = json.getString("TagCode");
				rc = ret != null ? Integer.parseInt(ret) : -1;
				if (rc == 0) {
					if(json.has(areaListKey )){
						JSONArray jsonArray = json.getJSONArray(areaListKey );
						// Entries added before an exception stay in the list even though -1 is
						// returned; missing keys give 0 or null through optInt and optString.
						for(int i=0;i<jsonArray.length();i++){
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							ErrorInfo temp = new ErrorInfo();
							temp.setErrorCode(optInt(jsonObject,areaIdKey));
							temp.setErrorMessage(optString(jsonObject,areaKey));
							temp.setRetryCount(optInt(jsonObject,addKey));
							temp.setMaxRetry(optInt(jsonObject,totalKey));
							areas.add(temp);
						}
					}					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			rc = -1;
		}
		return rc;
	}
	
	public AreaListParser(){
		areas = new  ArrayList();
	}
	
	public final  ArrayList getAreas(){
		return areas;
	}


	public final void clear() {
		areas.clear();
		// After clear, getAreas returns null.
		areas = null;
	}

}
