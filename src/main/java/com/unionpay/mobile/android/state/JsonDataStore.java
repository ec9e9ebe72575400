/*
 * Keeps values of any type in a string-keyed map but reads them back only as JSON objects.
 */
package com.unionpay.mobile.android.state;

import java.util.HashMap;

import org.json.JSONObject;

public final class JsonDataStore implements DataStore {
    private HashMap mData = new HashMap();

    public JsonDataStore() {
    }

    @Override
    public final void put(String k, Object obj) {
        this.mData.put(k, obj);
    }

    public final JSONObject getJsonObject(String k) {
        Object v = this.mData.get(k);
        // An absent key and a value of another type both give null.
        return (v == null || !(v instanceof JSONObject)) ? null : (JSONObject) v;
    }
}
