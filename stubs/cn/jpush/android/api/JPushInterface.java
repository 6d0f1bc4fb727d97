// Stand-in for the JPush SDK's JPushInterface: there is no push service here, so it keeps the notification
// builders locally and answers alias changes with code 0 (success) on the main thread, as the SDK does.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class JPushInterface {
    private static final String TAG = "JPush";
    private static boolean debugMode;
    private static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<Integer, BasicPushNotificationBuilder>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Only logs, and only in debug mode; the SDK starts its push service here, and the other
     * lifecycle calls below likewise only log.
     */
    public static void init(Context context) {
        if (debugMode) Log.d(TAG, "init " + context.getPackageName());
    }

    public static void onResume(Context context) {
        if (debugMode) Log.d(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        if (debugMode) Log.d(TAG, "onPause " + context);
    }

    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        if (debugMode) Log.d(TAG, "setAlias " + newAlias);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always 0 here; the SDK can report failure codes.
                if (callback != null) callback.gotResult(0, newAlias, null);
            }
        });
    }

    public static void stopPush(Context context) {
        if (debugMode) Log.d(TAG, "stopPush " + context);
    }

    public static void resumePush(Context context) {
        if (debugMode) Log.d(TAG, "resumePush " + context);
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        builders.put(id, builder);
    }
}
