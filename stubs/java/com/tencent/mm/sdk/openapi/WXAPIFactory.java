// Stand-in for the WeChat SDK: a WeChat that is installed and recent, whose pay screen is the app's
// own <package>.wxapi.WXPayEntryActivity. It answers errCode payErrCode: -2 (cancelled) unless a
// test has set another (0 = paid).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
    /** Set by a test: the errCode the next answers carry. */
    public static int payErrCode = -2;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                return 0x21020001;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Intent intent = new Intent().setClassName(context.getPackageName(),
                        context.getPackageName() + ".wxapi.WXPayEntryActivity");
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp = new BaseResp();
                resp.errCode = payErrCode;
                handler.onResp(resp);
                return true;
            }
        };
    }
}
