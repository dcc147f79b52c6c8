/*
 * Handles WeChat callbacks via the inherited Umeng WXCallbackActivity, adding nothing of its own.
 */
package com.midedex.xuheapp.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
    
}
