// Stand-in for the JPush push SDK: no push service; the device has no registration id. The two
// constants name the broadcast a push receiver listens for and its custom-fields JSON extra.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_OPENED = "standin.push.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "standin.push.EXTRA";

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }
}
