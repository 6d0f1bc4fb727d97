// Stand-in for the JPush SDK's BasicPushNotificationBuilder: the look of a push notification (icon, defaults).
package cn.jpush.android.api;

import android.content.Context;

/**
 * Both fields are only stored here; the SDK applies them to the notifications it shows.
 */
public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationDefaults;

    private final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }
}
