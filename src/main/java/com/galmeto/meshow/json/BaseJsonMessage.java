/*
 * Wraps a parsed JSONObject for message subclasses and reads typed values from it with fixed
 * fallbacks: -1 for missing or unreadable numbers and null for strings. Each getter first checks
 * for a null object and a missing key, then prints and swallows JSON errors, so callers test the
 * return value instead of catching.
 */
package com.galmeto.meshow.json;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonMessage {
    /**
     * json对象
     */
    protected JSONObject json;

    /**
     * 构造方法
     */
    public BaseJsonMessage(JSONObject json) {
        this.json = json;
    }
    
    /**
     * 获取消息类型
     *
     */
    public static int getMsgTag(JSONObject _json) {
        int tag = -1;
        if (_json != null && _json.has("MsgTag")) {
            String msgTag = null;
            try {
                msgTag = _json.getString("MsgTag");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (msgTag != null) {
                // The tag is read as a string and parsed here, so "5" gives 5; a value that is not
                // a decimal integer throws NumberFormatException out of this method, while a
                // missing key or null object gives -1.
                tag = Integer.parseInt(msgTag);
            }
        }
        return tag;
    }
    
    /**
     * 获取json对象中value对应的数值
     *
     * @param key 指定的关键字
     */
    protected final int getInt(String key) {
        int tag = -1;
        if (json != null && json.has(key)) {
            try {
                // A stored -1 and a failed read both return -1, so callers cannot tell the two
                // apart; getLong behaves the same way.
                tag = json.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tag;
    }



    /**
     * 获取指定json对象中value对应的字符串
     *
     * @param key 指定的关键字
     */
    protected final String getString(String key) {
        String text = null;
        if (json != null && json.has(key)) {
            try {
                text = json.getString(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    /**
     * 获取指定json对象中value对应的长整型
     *
     * @param key 指定的关键字
     */
    protected final long getLong(String key) {
        long value = -1;
        if (json != null && json.has(key)) {
            try {
                value = json.getLong(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * 指定关键字在json串中是否存在
     *
     * @param key 指定的关键字
     */
    protected final boolean hasKey(String key) {
        return json != null && json.has(key);
    }
}
