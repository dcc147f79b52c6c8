/*
 * Empty subclass of the Umeng Weibo share callback activity; all behavior is inherited.
 */
package com.midedex.xuheapp.sina;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
