package com.galmeto.meshow.parser;

import android.text.TextUtils;

import com.galmeto.meshow.shop.Car;
import com.galmeto.meshow.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserCarsParser extends BaseParser {

    private final String logTag = "UserCarsParser";
    // 返回数据
    private ArrayList cars;

    public UserCarsParser(){
        
    }
    
    /**
     * Returns the list built by the last successful parse, or null before one.
     */
    public final ArrayList getCars() {
        return cars;
    }

    @Override
    public final int parse(String jsonData) {

        int rcCode = -1;

        try {
            json = new JSONObject(jsonData);
            // 获取TagCode
            if (json.has("TagCode")) {
                // 获取TagCode并尝试转换为Integer
                String tagCodeStr = json.getString("TagCode");
                if (tagCodeStr != null) {
                    rcCode = Integer.parseInt(tagCodeStr);
                } else {
                    rcCode = -1;
                }
                if(rcCode == 0){
                    // A fresh list is made on each success, so earlier results are dropped. An
                    // empty or absent CarList leaves it empty.
                    cars = new ArrayList();

                    String carStr = getString("CarList");

                    if (!TextUtils.isEmpty(carStr)) {
                        JSONArray carList = new JSONArray(carStr);
                        int total = carList.length();
                        JSONObject car;
                        
                        for (int i = 0; i < total; i++) {
                            
                            car = (JSONObject)carList.get(i);
                            Car item = new Car();
                            // A car without leftTime is kept with the default leftTime; only an
                            // explicit 0 skips it.
                            long leftTime;
                            if(car.has("leftTime")){
                                leftTime = car.getLong("leftTime");
                                if(leftTime == 0){
                                      continue; // 剩余时间 = 0, 表示为过期
                                }
                                
                                item.leftTime = leftTime;
                            }
                            if(car.has("ucId")){
                                item.ucId = car.getInt("ucId");
                            }
                            if(car.has("name")){
                            	item.name = car.getString("name");
                            }
                            if(car.has("nowPrice")){
                            	item.nowPrice = car.getLong("nowPrice");
                            }
                            if(car.has("origPrice")){
                            	item.origPrice = car.getLong("origPrice");
                            }
                            if(car.has("icon")){
                            	item.icon = car.getString("icon");
                            }
                            if(car.has("photo")){
                            	item.photo = car.getString("photo");
                            }
                            cars.add(item);
                        }
                    } else {
                        LogUtil.logError(logTag, "catsStr null");
                    }
                }
            }
        } catch (Exception e) {
            // A failure partway through the loop keeps the cars added so far and still returns the
            // parsed code.
            e.printStackTrace();
        }

        return rcCode;
    }
    

    public final void release() {
        json = null;
        // Clears in place, so a list obtained earlier from getCars() is emptied too.
        cars.clear();
    }
}
