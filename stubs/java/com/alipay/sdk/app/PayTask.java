// Stand-in for the Alipay SDK's pay call. Nothing is paid: pay() answers status resultStatus,
// 6001 (cancelled) unless a test has set another (9000 paid, 8000 pending).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Set by a test: the status the next payments answer. */
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + resultStatus + "};memo={};result={}";
    }
}
