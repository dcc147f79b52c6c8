// Stand-in for the Umeng share SDK's sign-in entry point. No platform is reached: a sign-in
// answers onCancel unless a test has set authAnswer, the user fields both calls then complete with.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** Set by a test: the platform's user fields (e.g. unionid, nickname...); null = the user cancels. */
    public static Map<String, String> authAnswer;

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 0, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 2, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final Map<String, String> data = authAnswer == null ? null : new HashMap<String, String>(authAnswer);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (data == null) {
                    listener.onCancel(platform, action);
                } else {
                    listener.onComplete(platform, action, data);
                }
            }
        });
    }
}
