/*
 * Shows the signed-in user's profile page: name, level, earnings, balance, avatar, sign-in state
 * and VIP expiry, all read from the shared static XuHeApplication.mUser. When the fragment stops
 * being hidden, onHiddenChanged opens LoginActivity if there is no token, or calls my_zone.
 * my_zone fetches the profile, replaces XuHeApplication.mUser, stores pay_pass in preferences and
 * then calls loaddata to redraw the views. initView registers this fragment as the click listener
 * for every tappable view, so onClick routes each tap to another screen, and the sign button goes
 * to sign, which posts a sign-in request and animates the points earned. initView must run first,
 * since every other method writes to the view fields it fills.
 */
package com.midedex.xuheapp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.activity.BuyVIPActivity;
import com.midedex.xuheapp.activity.LoginActivity;
import com.midedex.xuheapp.activity.MyActivityActivity;
import com.midedex.xuheapp.activity.MyAnswerActivity;
import com.midedex.xuheapp.activity.MyAnswerOrQuestionActivity;
import com.midedex.xuheapp.activity.MyBalanceActivity;
import com.midedex.xuheapp.activity.MyCollectActivity;
import com.midedex.xuheapp.activity.MyCourseActivity;
import com.midedex.xuheapp.activity.MyQuestionActivity;
import com.midedex.xuheapp.activity.MyRankingActivity;
import com.midedex.xuheapp.activity.MyteamActivity;
import com.midedex.xuheapp.activity.OfflineActivity;
import com.midedex.xuheapp.activity.OfflineCourseActivity;
import com.midedex.xuheapp.activity.OrderActivity;
import com.midedex.xuheapp.activity.PersonalDataActivity;
import com.midedex.xuheapp.activity.PlayActivity;
import com.midedex.xuheapp.activity.RichscanActivity;
import com.midedex.xuheapp.activity.SettingActivity;
import com.midedex.xuheapp.activity.ShareQrcodeActivity;
import com.midedex.xuheapp.bean.UserInfo;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.DateUtil;
import com.midedex.xuheapp.utils.Log;
import com.midedex.xuheapp.utils.PreferenceUtil;
import com.midedex.xuheapp.utils.UrlUtils;
import com.midedex.xuheapp.widget.HeadImageView;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;

public class MineFragment extends Fragment implements View.OnClickListener {
    /**
     * Log tag used when my_zone logs the refreshed user object.
     */
    private final String TAG = getClass().getSimpleName();
    private ImageView img_setting;
    private HeadImageView img_headimg;
    private TextView tv_username;
    private RelativeLayout layout_name;

    private TextView tv_userlevel;
    private Button btn_sign;
    private LinearLayout layout_offline_activity, layout_offline_course, layout_Promote_code, layout_myteam;
    private TextView tv_earnings, tv_balance, tv_sign;
    private RelativeLayout layout_myactivity, layout_mypoints, layout_mycourse, layout_scan, layout_myfavorite, layout_ordermanagement, layout_palysetting;
    private RelativeLayout layout_myanswer, layout_myquestion, layout_openvip;
    /**
     * Shared by most onClick branches and overwritten on each tap; several branches use their own
     * local Intent instead.
     */
    private Intent intent;
    private static final int SCANNING_REQUEST_CODE = 100;
    /**
     * Rebuilt on every sign() call. my_zone declares a local map of the same name that hides this
     * field.
     */
    private Map<String, String> map;
    /**
     * Loaded again on each successful sign-in and started on tv_sign.
     */
    private Animation animation;
    private LinearLayout layout_preIncoming, layout_myWallet;
    private TextView tv_viptime;
    private RelativeLayout layout_myqustion_myanswer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // initView wires every field before the view is returned.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(view);
        return view;
    }

    private String collect;

    /**
     * Copies fields of XuHeApplication.mUser into the views. It is called only from my_zone's
     * success path, after mUser has just been replaced, and it assumes initView has run and mUser
     * is non-null.
     */
    private void loaddata() {
        tv_username.setText(XuHeApplication.mUser.getNickname());
        tv_userlevel.setText("等级：" + XuHeApplication.mUser.getVip_level());
        // TextUtils.isEmpty treats null like "", so a missing income shows "￥0.00". Any other
        // value is shown as sent, with no formatting: "12.5" becomes "￥12.5".
        if (!TextUtils.isEmpty(XuHeApplication.mUser.getIncome_amt())) {
            tv_earnings.setText("￥" + XuHeApplication.mUser.getIncome_amt());
        } else {
            tv_earnings.setText("￥0.00");
        }

        if (!TextUtils.isEmpty(XuHeApplication.mUser.getTotal_amt())) {
            tv_balance.setText("￥" + XuHeApplication.mUser.getTotal_amt());
        } else {
            tv_balance.setText("￥0.00");
        }
        // invalidate drops Picasso's cached image for this URI before load. Without it, a new
        // avatar uploaded under the same URL would keep showing the old cached picture.
        Uri uri = Uri.parse(XuHeApplication.mUser.getAvatar());
        Picasso.with(getActivity()).invalidate(uri);
        Picasso.with(getActivity()).load(uri).into(img_headimg);
        // is_sign "0" enables the button with "sign in now" text, and "1" disables it with "signed
        // in" text. Any other value leaves the button as it was.
        if ("0".equals(XuHeApplication.mUser.getIs_sign())) {
            btn_sign.setEnabled(true);
            btn_sign.setText("立刻签到");
            // Only this branch sets a background. The "1" branch changes text and colour but keeps
            // the current background.
            btn_sign.setBackgroundResource(R.drawable.bg_button_signin_style);
            int color = getResources().getColor(R.color.colorPrimary);
            btn_sign.setTextColor(color);
        } else if ("1".equals(XuHeApplication.mUser.getIs_sign())) {
            btn_sign.setEnabled(false);
            btn_sign.setText("已签到");
            int color = getActivity().getResources().getColor(R.color.colorB3);
            btn_sign.setTextColor(color);
        }

        // A vip value of "0" clears the expiry line. Otherwise an end time of "0" is shown as
        // permanent, and any other end time is formatted by vipEnd.
        if (!"0".equals(XuHeApplication.mUser.getVip())) {
            if ("0".equals(XuHeApplication.mUser.getVip_end_time())) {
                tv_viptime.setText("到期时间: 永久");
            } else {
                tv_viptime.setText("到期时间: " + vipEnd());
            }
        } else {
            tv_viptime.setText("");
        }
    }

    /**
     * 获取我的信息
     */
    public void my_zone() {
        // The token is wrapped as a JSON object {"token": ...} that UrlUtils.my_zone turns into
        // the request URL. Hashtable throws NullPointerException on a null value, so the token
        // must be non-null; onHiddenChanged checks this before calling.
        Map<String, String> map = new Hashtable<>();
        map.put("token", XuHeApplication.token);
        String mapJson = JSONObject.toJSONString(map);
        RestClient.get(UrlUtils.my_zone(mapJson), getActivity(), new LoadingResponseHandler(getActivity(), true, null) {
            @Override
            protected void success(String result) {
                Log.d("my_zone", result);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    String code = jsonObject.getString("code");
                    // Only code "0" updates anything. Other codes are ignored silently, and a body
                    // without "code" throws JSONException, which is caught and printed.
                    if ("0".equals(code)) {
                        String data = jsonObject.getString("data");
                        UserInfo userInfo = JSON.parseObject(data, UserInfo.class);
                        // mUser is replaced before pay_pass is read. If "pay_pass" is absent,
                        // getString throws, so the new user object is kept but loaddata is skipped
                        // and the screen is not redrawn.
                        XuHeApplication.mUser = userInfo;
                        Log.d(TAG, XuHeApplication.mUser);

                        // Read from the raw "data" object with org.json rather than from the
                        // parsed UserInfo.
                        String pay_pass = jsonObject.getJSONObject("data").getString("pay_pass");

                        // An empty pay_pass is stored as "0", so after a successful call this
                        // preference is never empty.
                        if (TextUtils.isEmpty(pay_pass)) {
                            PreferenceUtil.putString("pay_pass", "0");
                        } else {
                            PreferenceUtil.putString("pay_pass", pay_pass);
                        }
                        loaddata();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Each cast must match the widget type in fragment_mine, or findViewById's result fails the
     * cast with ClassCastException.
     */
    private void initView(View view) {
        img_setting = (ImageView) view.findViewById(R.id.img_setting);
        img_headimg = (HeadImageView) view.findViewById(R.id.img_headimg);
        layout_name = (RelativeLayout) view.findViewById(R.id.layout_name);
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        tv_userlevel = (TextView) view.findViewById(R.id.tv_userlevel);

        btn_sign = (Button) view.findViewById(R.id.btn_sign);

        tv_earnings = (TextView) view.findViewById(R.id.tv_earnings);
        tv_balance = (TextView) view.findViewById(R.id.tv_balance);
        layout_Promote_code = (LinearLayout) view.findViewById(R.id.layout_Promote_code);
        layout_offline_activity = (LinearLayout) view.findViewById(R.id.layout_offline_activity);
        layout_offline_course = (LinearLayout) view.findViewById(R.id.layout_offline_course);
        layout_myteam = (LinearLayout) view.findViewById(R.id.layout_myteam);
        layout_openvip = (RelativeLayout) view.findViewById(R.id.layout_openvip);
        layout_mypoints = (RelativeLayout) view.findViewById(R.id.layout_mypoints);
        layout_myactivity = (RelativeLayout) view.findViewById(R.id.layout_myactivity);
        layout_mycourse = (RelativeLayout) view.findViewById(R.id.layout_mycourse);
        layout_scan = (RelativeLayout) view.findViewById(R.id.layout_scan);
        layout_myfavorite = (RelativeLayout) view.findViewById(R.id.layout_myfavorite);
        layout_ordermanagement = (RelativeLayout) view.findViewById(R.id.layout_ordermanagement);
        layout_palysetting = (RelativeLayout) view.findViewById(R.id.layout_palysetting);

        tv_sign = (TextView) view.findViewById(R.id.tv_sign);
        layout_preIncoming = (LinearLayout) view.findViewById(R.id.ll_pre_incoming);
        layout_myWallet = (LinearLayout) view.findViewById(R.id.ll_my_wallet);

        tv_viptime = (TextView) view.findViewById(R.id.tv_viptime);

        layout_myquestion = (RelativeLayout) view.findViewById(R.id.layout_myquestion);
        layout_myanswer = (RelativeLayout) view.findViewById(R.id.layout_myanswer);
        layout_myqustion_myanswer = (RelativeLayout) view.findViewById(R.id.layout_myqustion_myanswer);
        img_setting.setOnClickListener(this);
        img_headimg.setOnClickListener(this);
        layout_name.setOnClickListener(this);
        btn_sign.setOnClickListener(this);
        layout_Promote_code.setOnClickListener(this);
        layout_offline_activity.setOnClickListener(this);
        layout_offline_course.setOnClickListener(this);
        layout_myteam.setOnClickListener(this);
        layout_openvip.setOnClickListener(this);
        layout_mypoints.setOnClickListener(this);
        layout_myactivity.setOnClickListener(this);
        layout_mycourse.setOnClickListener(this);
        layout_scan.setOnClickListener(this);
        layout_myfavorite.setOnClickListener(this);
        layout_ordermanagement.setOnClickListener(this);
        layout_palysetting.setOnClickListener(this);

        layout_myquestion.setOnClickListener(this);
        layout_myanswer.setOnClickListener(this);

        layout_preIncoming.setOnClickListener(this);
        layout_myWallet.setOnClickListener(this);

        layout_myqustion_myanswer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall to default and do nothing.
        switch (v.getId()) {
            case R.id.layout_myactivity:
                intent = new Intent(getActivity(), MyActivityActivity.class);
                startActivity(intent);
                // overridePendingTransition must follow startActivity to apply the slide-in
                // animation. Branches without it use the default transition.
                getActivity().overridePendingTransition(R.anim.anim_start_in_right_left, R.anim.anim_start_out_right_left);
                break;
            case R.id.img_headimg:
            // The avatar and the name row share one branch and open the same personal-data screen.
            case R.id.layout_name:
                intent = new Intent(getActivity(), PersonalDataActivity.class);
                // Request code 11 is shared by personal data, settings and buy-VIP, so their
                // results cannot be told apart by code alone.
                startActivityForResult(intent, 11);
                break;
            // The braces scope a local intent that hides the field. FLAG_ACTIVITY_CLEAR_TOP is set
            // on it, and request code 1 is shared with the balance and login screens.
            case R.id.layout_scan: {
                Intent intent = new Intent();
                intent.setClass(getActivity(), RichscanActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.img_setting:
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivityForResult(intent, 11);
                break;
            case R.id.btn_sign:
                sign();
                break;
            case R.id.ll_pre_incoming:
            // The pre-income row and the wallet row both open the balance screen.
            case R.id.ll_my_wallet:
                Intent balanceIntent = new Intent(getActivity(), MyBalanceActivity.class);
                startActivityForResult(balanceIntent, 1);
                getActivity().overridePendingTransition(R.anim.anim_start_in_right_left, R.anim.anim_start_out_right_left);
                break;
            case R.id.layout_Promote_code:
                intent = new Intent(getActivity(), ShareQrcodeActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_offline_activity:
                intent = new Intent(getActivity(), OfflineActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_start_in_right_left, R.anim.anim_start_out_right_left);
                break;
            case R.id.layout_offline_course:
                intent = new Intent(getActivity(), OfflineCourseActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_start_in_right_left, R.anim.anim_start_out_right_left);
                break;
            case R.id.layout_myteam:
                intent = new Intent(getActivity(), MyteamActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_start_in_right_left, R.anim.anim_start_out_right_left);
                break;
            case R.id.layout_openvip:
                intent = new Intent(getActivity(), BuyVIPActivity.class);
                startActivityForResult(intent, 11);
                getActivity().overridePendingTransition(R.anim.anim_start_in_right_left, R.anim.anim_start_out_right_left);
                break;
            case R.id.layout_mypoints:
                intent = new Intent(getActivity(), MyRankingActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_start_in_right_left, R.anim.anim_start_out_right_left);
                break;
            case R.id.layout_mycourse:
                intent = new Intent(getActivity(), MyCourseActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_start_in_right_left, R.anim.anim_start_out_right_left);
                break;
            case R.id.layout_myqustion_myanswer:
                intent = new Intent(getActivity(), MyAnswerOrQuestionActivity.class);
                startActivity(intent);

                break;
            case R.id.layout_myfavorite:
                Intent collectIntent = new Intent(getActivity(), MyCollectActivity.class);
                startActivity(collectIntent);
                getActivity().overridePendingTransition(R.anim.anim_start_in_right_left, R.anim.anim_start_out_right_left);
                break;
            case R.id.layout_myquestion:
                Intent questionIntent = new Intent(getActivity(), MyQuestionActivity.class);
                startActivity(questionIntent);
                break;
            case R.id.layout_myanswer:
                Intent answerIntent = new Intent(getActivity(), MyAnswerActivity.class);
                startActivity(answerIntent);
                break;
            case R.id.layout_ordermanagement:
                Intent orderIntent = new Intent(getActivity(), OrderActivity.class);
                startActivity(orderIntent);
                getActivity().overridePendingTransition(R.anim.anim_start_in_right_left, R.anim.anim_start_out_right_left);
                break;
            case R.id.layout_palysetting:
                Intent playIntent = new Intent(getActivity(), PlayActivity.class);
                startActivity(playIntent);
                getActivity().overridePendingTransition(R.anim.anim_start_in_right_left, R.anim.anim_start_out_right_left);
                break;
            default:
                break;
        }
    }

    /**
     * 进行签到的请求
     */
    private void sign() {
        // The token is sent as the JSON object {"token": ...} built for UrlUtils.sign_in. Unlike
        // my_zone, the response "code" is never checked here.
        map = new HashMap<String, String>();
        map.put("token", XuHeApplication.token);
        String mapJson = JSONObject.toJSONString(map);
        RestClient.get(UrlUtils.sign_in(mapJson), getActivity(), new LoadingResponseHandler(getActivity(), true, null) {
            @Override
            protected void success(String result) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    // A missing "data" object or "score" key throws JSONException, which is caught
                    // and printed. In that case the button stays enabled and no animation runs.
                    org.json.JSONObject data = jsonObject.getJSONObject("data");
                    String score = data.getString("score");
                    animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_sign);
                    // The score is shown as sent. A score of "5" displays "+5".
                    tv_sign.setText("+" + score);
                    tv_sign.setVisibility(View.VISIBLE);
                    tv_sign.startAnimation(animation);
                    // Handler() binds to the calling thread's looper. After 1000 ms the runnable
                    // sets tv_sign to GONE.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tv_sign.setVisibility(View.GONE);
                        }
                    }, 1000);
                    // Disabling the button stops repeat taps from sending another request. It is
                    // only re-enabled when a later my_zone refresh reports is_sign "0".
                    btn_sign.setEnabled(false);
                    btn_sign.setText("已签到");
                    int color = getActivity().getResources().getColor(R.color.colorB3);
                    btn_sign.setTextColor(color);
                    // This runs right after the animation starts, so the view leaves this block
                    // INVISIBLE and becomes GONE when the delayed task runs.
                    tv_sign.setVisibility(View.INVISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment becomes visible. A null or empty token opens the login
        // screen with request code 1 instead of fetching the profile.
        if (!hidden) {
            if (!TextUtils.isEmpty(XuHeApplication.token)) {
                my_zone();
            } else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, 1);
            }
        }
    }

    // 是否已经登录
    protected boolean isLogin() {

        // Stricter than the token check in onHiddenChanged. It also requires a non-null mUser with
        // a non-empty username, and returns false if any of the three is missing.
        return !TextUtils.isEmpty(XuHeApplication.token) && XuHeApplication.mUser != null
                && !TextUtils.isEmpty(XuHeApplication.mUser.getUsername());
    }

    private String vipEnd() {
        // vip_end_time is taken as seconds and multiplied by 1000 to get milliseconds:
        // "1700000000" becomes 1700000000000. Only the first ten characters of DateUtil's string
        // are kept. A non-numeric value throws NumberFormatException, and the "0" case never
        // reaches here because loaddata handles it first.
        return DateUtil.getStringDateLong(Long.valueOf(XuHeApplication.mUser.getVip_end_time()) * 1000).substring(0, 10);
    }

}
