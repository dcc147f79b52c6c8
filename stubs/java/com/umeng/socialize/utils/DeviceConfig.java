// Stand-in for the Umeng share SDK's device settings: the app context, set by the application at start.
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context;
}
