package com.midedex.xuheapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.utils.DataCleanManager;
import com.midedex.xuheapp.utils.Mobile;
import com.midedex.xuheapp.utils.PreferenceUtil;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UpgradeAppHelper;

public class SettingActivity extends BaseActivity {
    private final String TAG = SettingActivity.class.getSimpleName();
    private RelativeLayout rl_settings_clear;
    private ImageView iv_switch_one;
    private ImageView iv_switch_two;
    private ImageView iv_switch_three;
    private RelativeLayout rl_settings_feedback;
    private RelativeLayout rl_settings_forus;
    private RelativeLayout rl_settings_version;
    private Button btn_exit;
    private Intent intent;
    private TextView tv_size;
    private TextView tv_vision;
    /**
     * In-memory copies of the stored switches. Clicks update each field and its preference
     * together, so the preferences are read only once, in findViewById.
     */
    private boolean is4GCache;
    private boolean is4GSee;
    private boolean isPush;

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settings);
        XuHeApplication.getInstance().addActivity(this);
    }

    @Override
    protected BaseActivity getAct() {
        return this;
    }

    @Override
    protected TopView getTopViews() {
        return new TopView(topbar_iv_back, topbar_tv_title);
    }

    @Override
    protected void findViewById() {
        rl_settings_clear = (RelativeLayout) this.findViewById(R.id.rl_settings_clear);
        tv_size = (TextView) this.findViewById(R.id.tv_size);
        iv_switch_one = (ImageView) this.findViewById(R.id.iv_switch_one);
        iv_switch_two = (ImageView) this.findViewById(R.id.iv_switch_two);
        iv_switch_three = (ImageView) this.findViewById(R.id.iv_switch_three);
        rl_settings_feedback = (RelativeLayout) this.findViewById(R.id.rl_settings_feedback);
        rl_settings_forus = (RelativeLayout) this.findViewById(R.id.rl_settings_forus);
        rl_settings_version = (RelativeLayout) this.findViewById(R.id.rl_settings_version);
        tv_vision = (TextView) this.findViewById(R.id.tv_vision);
        btn_exit = (Button) this.findViewById(R.id.btn_exit);

        // Defaults apply when a key was never written: both network switches start off and push
        // starts on.
        is4GCache = PreferenceUtil.getBoolean("is4GCache", false);
        is4GSee = PreferenceUtil.getBoolean("is4GSee", false);
        isPush = PreferenceUtil.getBoolean("isPush", true);

        // Green means on and the plain image means off; the click handler uses the same pairing.
        if (is4GCache) {
            iv_switch_one.setImageResource(R.mipmap.bg_switch_green);
        } else {
            iv_switch_one.setImageResource(R.mipmap.bg_switch);
        }
        if (is4GSee) {
            iv_switch_two.setImageResource(R.mipmap.bg_switch_green);
        } else {
            iv_switch_two.setImageResource(R.mipmap.bg_switch);
        }
        if (isPush) {
            iv_switch_three.setImageResource(R.mipmap.bg_switch_green);
        } else {
            iv_switch_three.setImageResource(R.mipmap.bg_switch);
        }
    }

    @Override
    protected void setListener() {
        rl_settings_clear.setOnClickListener(this);
        iv_switch_one.setOnClickListener(this);
        iv_switch_two.setOnClickListener(this);
        iv_switch_three.setOnClickListener(this);
        rl_settings_feedback.setOnClickListener(this);
        rl_settings_forus.setOnClickListener(this);
        rl_settings_version.setOnClickListener(this);
        btn_exit.setOnClickListener(this);

    }

    @Override
    protected void processLogic() {
        setTopTitle("设置");
        tv_vision.setText(Mobile.getAppVersion());
        try {
            // The size is turned into text by appending an empty string. If DataCleanManager
            // throws, the label keeps whatever text it had.
            tv_size.setText(DataCleanManager.getTotalCacheSize(this) + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onClickEvent(View v) {
        // A fresh Intent is made on every click, although only the feedback and about cases start
        // it.
        intent = new Intent();
        switch (v.getId()) {
            // 清除缓存
            case R.id.rl_settings_clear:
                DataCleanManager.clearAllCache(this);
                ToastUtils.show(this, "缓存已清除");
                try {
                    // The size is read again after clearing, so the label shows what remains.
                    tv_size.setText(DataCleanManager.getTotalCacheSize(this) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 开关1（2G,3G,4G缓存）
            case R.id.iv_switch_one:
                // Each switch case follows the same order: image, field, preference, then toast.
                // For example, tapping this switch while it is on shows the plain image, and the
                // field and the stored key both become false.
                if (is4GCache) {
                    iv_switch_one.setImageResource(R.mipmap.bg_switch);
                    is4GCache = false;
                    PreferenceUtil.putBoolean("is4GCache", is4GCache);
                    ToastUtils.show(this, "取消2G/3G/4G缓存");
                } else {
                    iv_switch_one.setImageResource(R.mipmap.bg_switch_green);
                    is4GCache = true;
                    PreferenceUtil.putBoolean("is4GCache", is4GCache);
                    ToastUtils.show(this, "允许2G/3G/4G缓存");
                }
                break;
            // 开关2（2G,3G,4G观看）
            case R.id.iv_switch_two:
                if (is4GSee) {
                    iv_switch_two.setImageResource(R.mipmap.bg_switch);
                    is4GSee = false;
                    PreferenceUtil.putBoolean("is4GSee", is4GSee);
                    ToastUtils.show(this, "取消2G/3G/4G观看");
                } else {
                    iv_switch_two.setImageResource(R.mipmap.bg_switch_green);
                    is4GSee = true;
                    PreferenceUtil.putBoolean("is4GSee", is4GSee);
                    ToastUtils.show(this, "允许2G/3G/4G观看");
                }
                break;
            // 开关3（消息推送）
            case R.id.iv_switch_three:
                if (isPush) {
                    iv_switch_three.setImageResource(R.mipmap.bg_switch);
                    isPush = false;
                    PreferenceUtil.putBoolean("isPush", isPush);
                    // Besides storing the flag, JPush is told to stop or resume right away.
                    JPushInterface.stopPush(context);
                    ToastUtils.show(this, "取消推送");
                } else {
                    iv_switch_three.setImageResource(R.mipmap.bg_switch_green);
                    isPush = true;
                    PreferenceUtil.putBoolean("isPush", isPush);
                    JPushInterface.resumePush(context);
                    ToastUtils.show(this, "开启推送");
                }
                break;
            // 反馈与建议
            case R.id.rl_settings_feedback:
                intent.setClass(context, FeedbackActivity.class);
                startActivity(intent);
                break;
            // 关于我们
            case R.id.rl_settings_forus:
                intent.setClass(context, ForusActivity.class);
                startActivity(intent);
                break;
            //  当前版本
            case R.id.rl_settings_version:
                UpgradeAppHelper.checkAppVersion(context,false);
                break;
            // 退出
            case R.id.btn_exit:
                dialog();
                break;
        }
    }

    /**
     * Builds a confirm dialog. Only the positive button logs out; the negative one just dismisses
     * the dialog.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定退出吗?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Logging out removes the stored token and profile ("userinfo") and clears both
                // static session fields before the login screen opens. Code that reads
                // XuHeApplication.mUser afterwards must handle null. Only this activity is finished here.
                PreferenceUtil.removeString("token");
                PreferenceUtil.removeString("userinfo");
                XuHeApplication.mUser = null;
                XuHeApplication.token = null;
                intent = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(intent);
                SettingActivity.this.finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }
}
