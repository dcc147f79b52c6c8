/*
 * Reads device facts for the app: `getAppVersion` takes the version name through the application
 * instance, and `getCurrentNetType` classifies the active network as wifi, 2g, 3g or 4g.
 */
package com.midedex.xuheapp.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.midedex.xuheapp.XuHeApplication;

/**
 * 手机信息工具类
 */
public class Mobile {

    /**
     * 当前版本名
     */
    public static String getAppVersion() {
        Context context = XuHeApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string, not null, when the package lookup fails.
            return "";
        }
    }

    /**
     * 当前网络类型：wifi、2g、3g、4g，无网络时为"null"
     */
    public static String getCurrentNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            // Returns the four-letter text "null", not a null reference, when there is no
            // connected network.
            return "null";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // GPRS, EDGE, CDMA, 1xRTT and iDEN map to "2g", and LTE maps to "4g". Every other subtype,
        // including an unknown one, falls into "3g".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                return "3g";
        }
    }
}
