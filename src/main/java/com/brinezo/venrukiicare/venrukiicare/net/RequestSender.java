package com.brinezo.venrukiicare.venrukiicare.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.brinezo.venrukiicare.venrukiicare.dialog.LoadingDialogHelper;
import com.brinezo.venrukiicare.venrukiicare.global.BaseApplication;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 请求发送类
 *
 */
public class RequestSender {

    public static Context appContext;
    /**
     * Holds only the most recently sent request, whatever its tag; earlier requests are no longer
     * reachable from here.
     */
    public static StringRequest currentRequest;

    /**
     * get请求
     *
     * @param path     请求路径
     * @param tag 请求标记
     * @param handler  回调对象
     */
    public static void get(Context context, String path, String tag, ResponseHandler handler) {
        //避免发送多次相同的请求
        BaseApplication.getRequestQueue().cancelAll(tag);

        // Cancelling by tag first means only the latest request per tag delivers a result;
        // Volley does not call listeners of cancelled requests.
        currentRequest = new StringRequest(Request.Method.GET, path, handler.getSuccessListener(), handler.getErrorListener());
        currentRequest.setTag(tag);
        BaseApplication.getRequestQueue().add(currentRequest);
        BaseApplication.getRequestQueue().start();
    }

    /**
     * 发送post请求,并显示加载框
     *
     * @param path     请求路径
     * @param tag 请求标记
     * @param map      请求参数的键值对
     * @param handler  回调对象
     */
    public static void postWithLoading(Context context, String path, String tag, Map<String, String> map, ResponseHandler handler) {
        // Only this variant shows the loading dialog; both listeners dismiss it when the response
        // or error arrives.
        BaseApplication.getRequestQueue().cancelAll(tag);
        LoadingDialogHelper.showLoading(context, "正在加载...", false, new NoOpCallback());
        currentRequest = new FormRequest(Request.Method.POST, path, handler.getSuccessListener(), handler.getErrorListener(), map);
        currentRequest.setTag(tag);
        BaseApplication.getRequestQueue().add(currentRequest);
        BaseApplication.getRequestQueue().start();
    }

    /**
     * 发送post请求
     *
     * @param path     请求路径
     * @param tag 请求标记
     * @param map      请求参数的键值对
     * @param handler  回调对象
     */
    public static void post(Context context, String path, String tag, Map<String, String> map, ResponseHandler handler) {
        BaseApplication.getRequestQueue().cancelAll(tag);

        // Parameters go out as given, with no null replacement; use postFiltered when values may
        // be null.
        currentRequest = new FormRequestPlain(Request.Method.POST, path, handler.getSuccessListener(), handler.getErrorListener(), map);
        currentRequest.setTag(tag);
        BaseApplication.getRequestQueue().add(currentRequest);
        BaseApplication.getRequestQueue().start();
    }

    /**
     * 发送post请求,将Map中为null的值替换为空字符串
     *
     * @param path     请求路径
     * @param tag 请求标记
     * @param map      请求参数的键值对
     * @param handler  回调对象
     */
    public static void postFiltered(Context context, String path, String tag, Map<String, String> map, ResponseHandler handler) {
        BaseApplication.getRequestQueue().cancelAll(tag);

        // Null values in map are replaced with "" when Volley builds the body, and this changes
        // the caller's map.
        currentRequest = new FormRequestNullSafe(Request.Method.POST, path, handler.getSuccessListener(), handler.getErrorListener(), map);
        currentRequest.setTag(tag);
        BaseApplication.getRequestQueue().add(currentRequest);
        BaseApplication.getRequestQueue().start();
    }

    /**
     * Works in place and returns the same map; a null map throws. Replacing the value of an
     * existing key does not change the map's structure, so it is allowed while iterating.
     */
    static Map<String, String> removeNullValues(Map<String, String> map) {
        Set<Map.Entry<String, String>> set = map.entrySet();
        Iterator<Map.Entry<String, String>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry.getValue() == null) {
                map.put(entry.getKey(), "");
            }
        }
        return map;
    }
}
