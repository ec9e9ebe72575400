package com.galmeto.meshow.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析优惠券
 */
public final class CouponParser {

    /**
     * Reads the "coupons" array of a JSON object and returns one map per element. Any exception
     * ends parsing silently and returns the maps built so far. Malformed input gives an empty
     * list.
     */
    public static List parseCoupons(String strCoupons) {
        List coupons = new ArrayList();

        try {
            JSONObject jsonObj = new JSONObject(strCoupons);
            String sCoupons = getString("coupons", jsonObj);
            if (!TextUtils.isEmpty(sCoupons)) {
                JSONArray jCoupons = new JSONArray(sCoupons);
                int cCount = jCoupons.length();
                for (int i = 0; i < cCount; i++) {
                    // An element that is not an object throws here and stops the loop.
                    JSONObject jCoupon = (JSONObject) jCoupons.get(i);
                    HashMap coupon = new HashMap();
                    if (jCoupon.has("couponId")) {
                        coupon.put("couponId", jCoupon.getInt("couponId"));
                    }
                    if (jCoupon.has("et")) {
                        long coupnValid = jCoupon.getLong("et");
                        // An "et" of 0 is stored as 0. Any other value becomes a day number. Both
                        // are stored as Long.
                        if (coupnValid == 0) {
                            coupon.put("couponValid", coupnValid);
                        } else {
                            coupon.put("couponValid", toDayNumber(coupnValid));
                        }
                    }
                    if (jCoupon.has("cnt")) {
                        coupon.put("cnt", jCoupon.getInt("cnt"));
                    }
                    if (jCoupon.has("rate")) {
                        // The JSON "rate" is stored under the rechargeValue key.
                        coupon.put("rechargeValue", jCoupon.getInt("rate"));
                    }
                    coupons.add(coupon);
                }
            }
        } catch (Exception e) {

        }
        return coupons;
    }

    private static String getString(String name, JSONObject jObj) {
        if (jObj.has(name)) {
            try {
                return jObj.getString(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Whole days plus one. For example, 90,000,000 ms / 86,400,000 = 1, which gives 2.
     */
    private static long toDayNumber(long currTime) {
        long count = 0;
        try {
            count = currTime / (24*60*60*1000l) + 1;
        } catch (Exception e) {

        }
        return count;
    }
}
