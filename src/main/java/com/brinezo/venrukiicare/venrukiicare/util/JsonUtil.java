/*
 * Thin Gson and org.json wrappers; most methods turn a parse or serialization exception into a
 * null result, but toList lets Gson's exception propagate.
 */
package com.brinezo.venrukiicare.venrukiicare.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 序列化工具类,将对象转换为json字符串,或者将json字符串转换为对象
 *
 */
public class JsonUtil {

    public static String toJson(Map<?, ?> map) {
        String json = null;
        try {
            //Map对象转换为json字符串
            json = new Gson().toJson(map);
        } catch (Exception e) {
            return null;
        }
        return json;
    }


    /**
     * json字符串转换为java对象
     *
     * @param strJson
     * @param objectClass
     * @param <T>
     * @return
     */
    public static <T> T fromJson(String strJson, Class<T> objectClass) {
        Gson gson = new Gson();
        T result = null;
        try {
            result = gson.fromJson(strJson, objectClass);
        } catch (Exception e) {
            return null;
        }
        return result;
    }

    /**
     * json串转换为HashMap对象
     *
     * @param jsonStr
     * @return
     */
    public static HashMap<String, Object> toHashMap(String jsonStr) {
        Gson gson = new Gson();
        // The token subclass keeps the generic map type, which HashMap.class alone would lose;
        // Gson reads untyped numbers into Double by default.
        Type type = new HashMapTypeToken().getType();
        HashMap<String, Object> map = null;
        try {
            map = gson.fromJson(jsonStr, type);
        } catch (Exception e) {
            return null;
        }
        return map;
    }

    /**
     * 将Json串转换为List
     *
     * @param json
     * @param listType 列表的类型
     * @return
     */
    public static List<?> toList(String json, Type listType) {
        // Malformed input throws here instead of returning null.
        return new Gson().fromJson(json, listType);
    }

    /**
     * 获取json字符串中的key对应的value值
     *
     * @param json
     * @param key
     * @return 如果json为空返回null;
     * 如果json中找不到key,则返回""
     * 找到则返回String类型的Value值
     */
    public static String getJsonValue(String json, String key) {
        String jsonValue = null;

        if (!TextUtils.isEmpty(json)) {
            // Plain substring test over the whole text: a key appearing only inside a value still
            // reaches parsing, where optString finds no top-level field and gives an empty string.
            if (!json.contains(key)) {
                return "";
            }

            try {
                JSONObject jsonObject;
                jsonObject = new JSONObject(json);
                // optString converts non-string values: {"a":1} with key a gives "1"; a
                // JSONException leaves the result null.
                jsonValue = jsonObject.optString(key, "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonValue;
    }
}
