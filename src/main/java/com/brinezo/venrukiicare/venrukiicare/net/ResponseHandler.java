/*
 * Base for per-request callbacks: RequestSender calls getSuccessListener and getErrorListener,
 * which wrap this handler in JsonSuccessListener and JsonErrorListener, and those call the
 * subclass's onSuccess or onError. The two listener fields are static, so every handler shares
 * them and the latest constructor or getter call wins.
 */
package com.brinezo.venrukiicare.venrukiicare.net;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 网络请求处理
 *
 */
public abstract class ResponseHandler {
    public static Response.Listener<String> successListener;
    public static Response.ErrorListener errorListener;
    public Context context;

    public ResponseHandler(Context context,Response.Listener<String> successListener, Response.ErrorListener errorListener) {
        this.context = context;
        ResponseHandler.successListener = successListener;
        ResponseHandler.errorListener = errorListener;
    }

    /**
     * 返回成功监听响应，需要子类处理
     *
     * @return
     */
    public Response.Listener<String> getSuccessListener() {
        successListener = new JsonSuccessListener(this);
        return successListener;
    }

    /**
     * 返回失败监听响应
     *
     * @return
     */
    public Response.ErrorListener getErrorListener() {
        errorListener = new JsonErrorListener(this);
        return errorListener;
    }

    public abstract void onSuccess(String data);

    public abstract void onError(VolleyError error);
}
