// Stand-in for the UnionPay plug-in's key-value store interface that JsonDataStore implements.
package com.unionpay.mobile.android.state;

public interface DataStore {
    void put(String key, Object value);
}
