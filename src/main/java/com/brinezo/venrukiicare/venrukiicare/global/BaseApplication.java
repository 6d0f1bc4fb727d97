/*
 * Sets up process-wide services at app start and exposes them through static getters: the
 * application context, a main-thread Handler and a shared Volley request queue. onCreate fills
 * these statics, then starts push messaging, the crash handler and the speech utility. When memory
 * is trimmed, it clears the shared bitmap cache.
 */
package com.brinezo.venrukiicare.venrukiicare.global;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.iflytek.cloud.SpeechUtility;
import com.brinezo.venrukiicare.venrukiicare.net.BitmapCache;
import com.brinezo.venrukiicare.venrukiicare.util.CrashHandler;

public class BaseApplication extends Application {
    private static Context appContext;

    public static BaseApplication instance;
    public static RequestQueue requestQueue;

    public static BaseApplication getInstance() {
        if (instance == null) {
            instance = new BaseApplication();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The statics are assigned first so they are already set before any of the later
        // initializers run.
        appContext = this;
        instance = this;

        // This no-argument Handler is created inside onCreate, which runs on the main thread, so
        // it posts to the main looper.
        mainHandler = new Handler();

        // Volley请求队列
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        //极光推送
        JPushInterface.setDebugMode(false);    // 设置是否开启日志,发布时请关闭日志
        JPushInterface.init(this);            // 初始化 JPush

        initAppServices();

        SpeechUtility.createUtility(BaseApplication.this, "appid=YOUR_APP_ID");
    }

    private static Handler mainHandler;

    private void initAppServices() {
        // 崩溃处理
        CrashHandler.getInstance().init(this);
    }

    /**
     * Returns null until onCreate has run; the handler and request queue getters behave the same
     * way.
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The cache is cleared at every trim level, whatever the value of level.
        BitmapCache.getInstance().clearCache();
    }
}
